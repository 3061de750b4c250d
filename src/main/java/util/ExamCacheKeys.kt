package util

import android.content.Context

/** The keys of the exam results in storage.ExamStorage: one per lesson and exam kind. */
object ExamCacheKeys {
    fun wordExamKey(context: Context?, lessonId: Int): String = "word_exam_$lessonId"

    fun sentenceExamKey(context: Context?, lessonId: Int): String = "sentence_exam_$lessonId"
}
