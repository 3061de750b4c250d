/*
 * Pairs the last and next lessons as two non-nullable CourseBean values.
 */
package com.galbevel.network.bean

class CourseInfoBean(
    var last_lesson: CourseBean,
    var next_lesson: CourseBean
)
