/*
 * Holds one course's titles together with two parallel sets of audio links and timing points, and
 * chooses between the sets through Constants.audioType. Each getter returns the am_ field when
 * that value equals 1 and the en_ field for any other value. Words and book details are not
 * constructor fields; they start at defaults, and updateBookInfo sets the four book fields
 * together.
 */
package com.galbevel.network.bean

import com.galbevel.network.Constants

import java.io.Serializable

class CourseBean(
    val id: Int?,
    val book_id: Int?,
    val no: Int?,
    val en_title: String?,
    val cn_title: String?,
    val en_audio: String?,
    val am_audio: String?,
    val en_title_start: Float?,
    val en_title_end: Float?,
    val am_title_start: Float?,
    val am_title_end: Float?,
    val en_question: String?,
    val cn_question: String?,
    val en_question_start: Float?,
    val am_question_start: Float?,
    val en_question_end: Float?,
    val am_question_end: Float?,
    val en_last_start: Float?,
    val am_last_start: Float?,
    val update_time: Int?
) : Serializable {


    /**
     * Not a constructor field, so it stays null until assigned after creation.
     */
    var words: ArrayList<WordBean>? = null

    var book_cover: String? = ""

    var book_name: String? = ""

    /**
     * Starts at -1 until updateBookInfo overwrites it.
     */
    var current_index: Int? = -1

    var course_count: Int? = 0

    /**
     * Reads Constants.audioType on each call rather than at construction, as do all the getters
     * below.
     */
    fun getAudioUrl(): String? {
        if (Constants.audioType == 1) {
            return am_audio
        } else {
            return en_audio
        }
    }

    fun getTitleStart(): Float? {
        if (Constants.audioType == 1) {
            return am_title_start
        } else {
            return en_title_start
        }
    }

    fun getTitleEnd(): Float? {
        if (Constants.audioType == 1) {
            return am_title_end
        } else {
            return en_title_end
        }
    }

    fun getQuestionSatrt(): Float? {
        if (Constants.audioType == 1) {
            return am_question_start
        } else {
            return en_question_start
        }
    }

    fun getQuestionEnd(): Float? {
        if (Constants.audioType == 1) {
            return am_question_end
        } else {
            return en_question_end
        }
    }

    fun getLastStart(): Float? {
        if (Constants.audioType == 1) {
            return am_last_start
        } else {
            return en_last_start
        }
    }

    /**
     * Overwrites all four fields, even with null, so callers must pass the current values of any
     * fields they mean to keep.
     */
    fun updateBookInfo(bookCover: String?, bookName: String?, currentIndex: Int?, courseCount: Int?) {
        this.book_cover = bookCover
        this.book_name = bookName
        this.current_index = currentIndex
        this.course_count = courseCount
    }

}
