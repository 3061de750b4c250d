/*
 * Declares the Retrofit endpoints that the client turns into HTTP calls. Each method returns a
 * Call that has not run yet, and Gson decodes its JSON body into a BaseResponse wrapping the
 * payload type. Paths are resolved against BASE_URL, GET parameters go into the query string, and
 * the two POST methods send form-encoded fields. Callers choose whether to execute or enqueue each
 * Call.
 */
package com.galbevel.network

import com.galbevel.network.bean.AppUpdateBean
import com.galbevel.network.bean.BookBean
import com.galbevel.network.bean.ConfigBean
import com.galbevel.network.bean.CourseBean
import com.galbevel.network.bean.CourseInfoBean
import com.galbevel.network.bean.DailySentenceBean
import com.galbevel.network.bean.IrregularWordGroup
import com.galbevel.network.bean.PhoneticExamEntity
import com.galbevel.network.bean.QuestionBean
import com.galbevel.network.bean.SentenceBean
import com.galbevel.network.bean.SentenceExamEntity
import com.galbevel.network.bean.TranslateWordBean
import com.galbevel.network.bean.WordBean
import com.galbevel.network.bean.WordGroupBean
import com.galbevel.network.bean.WordInfo
import com.galbevel.network.data.BaseResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {
    @GET("api/book/list/")
    fun getBooksData(
    ): Call<BaseResponse<MutableList<BookBean>>>

    @GET("api/lesson/alllist")
    fun lessonAllList(
        @Query("book_id") bookId: Int
    ): Call<BaseResponse<MutableList<CourseBean>>>

    /**
     * Paged form of lessonAllList: page and limit pass through unchanged, so their numbering is
     * whatever the server expects.
     */
    @GET("api/lesson/list")
    fun getBookCourses(
        @Query("book_id") bookId: Int,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): Call<BaseResponse<MutableList<CourseBean>>>

    @GET("api/app/config")
    fun adConfig(
        @Query("platform") platform: Int
    ): Call<BaseResponse<ConfigBean>>


    @GET("api/word/alllist/")
    fun getAllWords(@Query("book_id") bookId: Int,
    ): Call<BaseResponse<MutableList<WordGroupBean>>>

    /**
     * lessonId is a String here, while getSentences and the exam endpoints take an Int lesson id.
     */
    @GET("api/word/list")
    fun getWords(@Query("lesson_id") lessonId: String,
                 @Query("page") page: Int,
                 @Query("limit") limit: Int
    ): Call<BaseResponse<MutableList<WordBean>>>


    /**
     * Unlike most endpoints, these paths start with word/ rather than api/. The payload is
     * declared nullable, so callers must handle missing data.
     */
    @GET("word/you_dao_word/info")
    fun wordInfo(@Query("word") word: String,
    ): Call<BaseResponse<TranslateWordBean?>>

    @GET("word/dict_word/info")
    fun searchWord(@Query("word") word: String,
    ): Call<BaseResponse<WordInfo?>>

    @GET("api/irregular_word/alllist")
    fun getIrregularWords(): Call<BaseResponse<MutableList<IrregularWordGroup>>>

    @GET("api/lesson/info")
    fun getLessonInfo(
        @Query("id") id: Int
    ): Call<BaseResponse<CourseInfoBean?>>


    @GET("api/sentence/list")
    fun getSentences(
        @Query("lesson_id") lessonId: Int,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): Call<BaseResponse<MutableList<SentenceBean>>>

    /**
     * The payload list is nullable, so a response without exam data yields null rather than an
     * empty list.
     */
    @GET("api/exam/word")
    fun getWordExam(
        @Query("lesson_id") lessonId: Int,
    ): Call<BaseResponse<MutableList<PhoneticExamEntity>?>>

    @GET("api/exam/sentence")
    fun getSentenceExam(
        @Query("lesson_id") lessonId: Int,
    ): Call<BaseResponse<MutableList<SentenceExamEntity>?>>

    @GET("api/app/newversion")
    fun getNewVersion(): Call<BaseResponse<AppUpdateBean>>

    @GET("api/app/dailySentence")
    fun getDailySentence(): Call<BaseResponse<DailySentenceBean>>

    @FormUrlEncoded
    @POST("api/correction/info")
    fun correct(
        @Field("content") content: String,
        @Field("lesson_id") lessonId: String
    ): Call<BaseResponse<String>>

    @FormUrlEncoded
    @POST("api/feedback/info")
    fun feedback(
        @Field("content") content: String,
        @Field("contact") contact: String
    ): Call<BaseResponse<String>>

    @GET("api/question/list")
    fun getQuestions(): Call<BaseResponse<MutableList<QuestionBean>>>

    /**
     * A computed getter returning a constant. Retrofit requires the base URL to end with a slash
     * so that relative paths resolve beneath it.
     */
    companion object {
        val BASE_URL: String
            get() = "https://www.studyserver.example/"
    }
}
