/*
 * Describes one book: name, cover, id, order, subtitle, lesson count and two colour beans. It is
 * Serializable so it can be passed whole. Each @SerializedName annotation binds a field to the
 * Gson JSON key of the same name. Only the two CourseTitleBgBean fields are checked for null, both
 * in the constructor and in their setters; every other field accepts null.
 */
package com.galbevel.newconcept.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class BookBean implements Serializable {


    public BookBean(String name, String thumb, Integer id, Integer order, String subtitle,
                    String lesson_num,CourseTitleBgBean bg_color, CourseTitleBgBean bg_color_dark) {
        // Both colour beans are checked before any field is assigned. A null for either one
        // throws, naming the parameter.
        Intrinsics.checkNotNullParameter(bg_color, "bg_color");
        Intrinsics.checkNotNullParameter(bg_color_dark, "bg_color_dark");
        this.name = name;
        this.thumb = thumb;
        this.id = id;
        this.order = order;
        this.subtitle = subtitle;
        this.lesson_num = lesson_num;
        this.bg_color = bg_color;
        this.bg_color_dark = bg_color_dark;
    }


    /**
     * 书名
     */
    @SerializedName("name")
    private String name;

    /**
     * 封面
     */
    @SerializedName("thumb")
    private String thumb;
    /**
     * Like order, id is a boxed Integer and may be null, so callers must check it before unboxing.
     */
    @SerializedName("id")
    private Integer id;
    /**
     * 排序
     */
    @SerializedName("order")
    private Integer order;

    /**
     * 副标题
     */
    @SerializedName("subtitle")
    private String subtitle;
    /**
     * 课程数量
     */
    @SerializedName("lesson_num")
    private String lesson_num;

    /**
     * 主色
     */
    @SerializedName("bg_color")
    private CourseTitleBgBean bg_color;
    /**
     * 暗色模式主色
     */
    @SerializedName("bg_color_dark")
    private CourseTitleBgBean bg_color_dark;

    /**
     * Returns the stored reference itself, so changing its startColor or endColor also changes
     * this book's colour.
     */
    public final CourseTitleBgBean getBg_color() {
        return bg_color;
    }

    public final CourseTitleBgBean getBg_color_dark() {
        return bg_color_dark;
    }

    public final Integer getId() {
        return id;
    }

    /**
     * lesson_num is kept as a String, not a number, so callers must parse it before doing any
     * arithmetic with it.
     */
    public final String getLesson_num() {
        return lesson_num;
    }

    public final String getName() {
        return name;
    }

    public final Integer getOrder() {
        return order;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final String getThumb() {
        return thumb;
    }

    public final void setBg_color(CourseTitleBgBean bgBean) {
        // Uses the same guard as the constructor, so a null argument throws and the previous bean
        // is kept.
        Intrinsics.checkNotNullParameter(bgBean, "<set-?>");
        this.bg_color = bgBean;
    }

    public final void setBg_color_dark(CourseTitleBgBean bgBean) {
        Intrinsics.checkNotNullParameter(bgBean, "<set-?>");
        this.bg_color_dark = bgBean;
    }

    public final void setId(Integer id) {
        this.id = id;
    }

    public final void setLesson_num(String lesson_num) {
        this.lesson_num = lesson_num;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setOrder(Integer order) {
        this.order = order;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
