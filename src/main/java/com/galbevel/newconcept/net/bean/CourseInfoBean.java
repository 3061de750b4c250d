/*
 * Holds a course's last and next lesson as one object. The getters return whatever was stored
 * last, and each setter replaces one side only.
 */
package com.galbevel.newconcept.net.bean;

import com.galbevel.newconcept.bean.CourseBean;

import kotlin.jvm.internal.Intrinsics;

/**
 * Pairs two CourseBean values, last_lesson and next_lesson. Each constructor argument and setter
 * value is checked for null (Intrinsics.checkNotNullParameter) before being stored.
 */
public final class CourseInfoBean {
    private CourseBean last_lesson;
    private CourseBean next_lesson;

    public CourseInfoBean(CourseBean last_lesson, CourseBean next_lesson) {
        Intrinsics.checkNotNullParameter(last_lesson, "last_lesson");
        Intrinsics.checkNotNullParameter(next_lesson, "next_lesson");
        this.last_lesson = last_lesson;
        this.next_lesson = next_lesson;
    }

    public final CourseBean getLast_lesson() {
        return this.last_lesson;
    }

    public final CourseBean getNext_lesson() {
        return this.next_lesson;
    }

    /**
     * A null value throws inside the check before the assignment, so the lesson stored earlier
     * stays in place. setNext_lesson behaves the same way.
     */
    public final void setLast_lesson(CourseBean courseBean) {
        Intrinsics.checkNotNullParameter(courseBean, "<set-?>");
        this.last_lesson = courseBean;
    }

    public final void setNext_lesson(CourseBean courseBean) {
        Intrinsics.checkNotNullParameter(courseBean, "<set-?>");
        this.next_lesson = courseBean;
    }
}
