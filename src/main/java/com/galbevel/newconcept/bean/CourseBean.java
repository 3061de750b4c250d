/*
 * Carries one lesson: ids, titles, questions, two audio URLs, and start and end times for the
 * title, question and last segment, each in an en_ and an am_ variant. getAudioUrl,
 * getTitleStart/End, getQuestionSatrt/End and getLastStart read
 * App.Companion.getPronunciationType() on every call. They pick the am_ field when it returns 1
 * and the en_ field otherwise, so a change of that setting applies without rebuilding the bean.
 * Sentences, words and book context are attached after construction through setters and
 * updateBookInfo.
 */
package com.galbevel.newconcept.bean;

import com.galbevel.newconcept.App;

import java.io.Serializable;
import java.util.ArrayList;

public final class CourseBean implements Serializable {
    public CourseBean(Integer id, Integer book_id, Integer no,
                      String en_title, String cn_title, String en_audio, String am_audio, Float en_title_start,
                      Float en_title_end, Float am_title_start, Float am_title_end, String en_question,
                      String cn_question, Float en_question_start, Float am_question_start, Float en_question_end,
                      Float am_question_end, Float en_last_start, float am_last_start) {
        super();
        this.id = id;
        this.book_id = book_id;
        this.no = no;
        this.en_title = en_title;
        this.cn_title = cn_title;
        this.en_audio = en_audio;
        this.am_audio = am_audio;
        this.en_title_start = en_title_start;
        this.en_title_end = en_title_end;
        this.am_title_start = am_title_start;
        this.am_title_end = am_title_end;
        this.en_question = en_question;
        this.cn_question = cn_question;
        this.en_question_start = en_question_start;
        this.am_question_start = am_question_start;
        this.en_question_end = en_question_end;
        this.am_question_end = am_question_end;
        this.en_last_start = en_last_start;
        this.am_last_start = am_last_start;
    }
    /**
     * The constructor sets these fields once. The sentence list, word list and four book fields
     * below are the only state that can change later.
     */
    private final Integer id ;
    private final Integer book_id ;
    private final Integer no ;
    private final String en_title;
    private final String cn_title ;
    private final String en_audio ;
    private final String am_audio ;
    private final Float en_title_start ;
    private final Float en_title_end ;
    private final Float am_title_start ;
    private final Float am_title_end ;
    private final String en_question;
    private final String cn_question;
    private final Float en_question_start;
    private final Float am_question_start ;
    private final Float en_question_end;
    private final Float am_question_end;
    private final Float en_last_start ;
    /**
     * am_last_start is a primitive float, so it always holds a number, while its en_ partner is a
     * Float and may be null.
     */
    private final float am_last_start ;
    /**
     * 句子列表
     */
    private ArrayList<SentenceBean> sentences;
    /**
     * 生词
     */
    private ArrayList<WordBean> words;
    /**
     * 书籍封面
     */
    private String book_cover="";
    /**
     * 书籍名字
     */
    private String book_name = "";
    /**
     * 当前的课程序号
     */
    private Integer current_index=-1;
    /**
     * 课程数量
     */
    private Integer course_count=0;

    public final String getAm_audio() {
        return this.am_audio;
    }

    public final float getAm_last_start() {
        return this.am_last_start;
    }

    public final Float getAm_question_end() {
        return this.am_question_end;
    }

    public final Float getAm_question_start() {
        return this.am_question_start;
    }

    public final Float getAm_title_end() {
        return this.am_title_end;
    }

    public final Float getAm_title_start() {
        return this.am_title_start;
    }

    public final String getAudioUrl() {
        // Example: with type 1 this returns am_audio; with 0, 2 or any other value it returns
        // en_audio.
        return App.Companion.getPronunciationType() == 1 ? this.am_audio : this.en_audio;
    }

    public final String getBook_cover() {
        return this.book_cover;
    }

    public final Integer getBook_id() {
        return this.book_id;
    }

    public final String getBook_name() {
        return this.book_name;
    }

    public final String getCn_question() {
        return this.cn_question;
    }

    public final String getCn_title() {
        return this.cn_title;
    }

    public final Integer getCourse_count() {
        return this.course_count;
    }

    public final Integer getCurrent_index() {
        return this.current_index;
    }

    public final String getEn_audio() {
        return this.en_audio;
    }

    public final Float getEn_last_start() {
        return this.en_last_start;
    }

    public final String getEn_question() {
        return this.en_question;
    }

    public final Float getEn_question_end() {
        return this.en_question_end;
    }

    public final Float getEn_question_start() {
        return this.en_question_start;
    }

    public final String getEn_title() {
        return this.en_title;
    }

    public final Float getEn_title_end() {
        return this.en_title_end;
    }

    public final Float getEn_title_start() {
        return this.en_title_start;
    }

    public final Integer getId() {
        return this.id;
    }

    public final Float getLastStart() {
        // Float.valueOf boxes am_last_start so both branches return Float. The am branch never
        // yields null, but the en branch can.
        return App.Companion.getPronunciationType() == 1 ? Float.valueOf(this.am_last_start) : this.en_last_start;
    }

    public final Integer getNo() {
        return this.no;
    }

    public final Float getQuestionEnd() {
        return App.Companion.getPronunciationType() == 1 ? this.am_question_end : this.en_question_end;
    }

    /**
     * Chooses the question start time by the same rule as getAudioUrl, evaluated again at each
     * call.
     */
    public final Float getQuestionSatrt() {
        return App.Companion.getPronunciationType() == 1 ? this.am_question_start : this.en_question_start;
    }

    /**
     * Returns the stored list, or null before setSentences, so edits through it change this
     * course.
     */
    public final ArrayList<SentenceBean> getSentences() {
        return this.sentences;
    }

    public final Float getTitleEnd() {
        return App.Companion.getPronunciationType() == 1 ? this.am_title_end : this.en_title_end;
    }

    public final Float getTitleStart() {
        return App.Companion.getPronunciationType() == 1 ? this.am_title_start : this.en_title_start;
    }

    public final ArrayList<WordBean> getWords() {
        return this.words;
    }

    public final void setBook_cover(String book_cover) {
        this.book_cover = book_cover;
    }

    public final void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public final void setCourse_count(Integer course_count) {
        this.course_count = course_count;
    }

    public final void setCurrent_index(Integer current_index) {
        this.current_index = current_index;
    }

    public final void setSentences(ArrayList<SentenceBean> sentences) {
        this.sentences = sentences;
    }

    public final void setWords(ArrayList<WordBean> words) {
        this.words = words;
    }

    /**
     * Sets all four book fields in one call. Nulls are not checked and replace the empty-string,
     * -1 and 0 defaults.
     */
    public final void updateBookInfo(String book_cover, String book_name, Integer current_index, Integer course_count) {
        this.book_cover = book_cover;
        this.book_name = book_name;
        this.current_index = current_index;
        this.course_count = course_count;
    }
}
