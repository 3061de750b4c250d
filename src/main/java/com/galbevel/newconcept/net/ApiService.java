/*
 * Declares the server's HTTP endpoints as a Retrofit interface, which ApiClient.init turns into a
 * live implementation. Every method returns an unexecuted Call whose JSON body Gson decodes into a
 * BaseResponse wrapping the named bean or list. Requests pass through CommonParamInterceptor,
 * which adds shared query parameters and a signature to GET calls and form-encoded POST calls.
 */
package com.galbevel.newconcept.net;

import retrofit2.Call;

import com.galbevel.newconcept.bean.AppUpdateBean;
import com.galbevel.newconcept.bean.BookBean;
import com.galbevel.newconcept.bean.CourseBean;
import com.galbevel.newconcept.bean.DailySentenceBean;
import com.galbevel.newconcept.bean.IrregularWordGroup;
import com.galbevel.newconcept.bean.PhoneticExamEntity;
import com.galbevel.newconcept.bean.PlatformWordInfo;
import com.galbevel.newconcept.bean.QuestionBean;
import com.galbevel.newconcept.bean.SentenceBean;
import com.galbevel.newconcept.bean.SentenceExamEntity;
import com.galbevel.newconcept.bean.TranslateWordBean;
import com.galbevel.newconcept.bean.WordBean;
import com.galbevel.newconcept.bean.WordGroupBean;
import com.galbevel.newconcept.bean.WordInfo;
import com.galbevel.newconcept.bean.WordPlatformBean;
import com.galbevel.newconcept.net.bean.ConfigBean;
import com.galbevel.newconcept.net.bean.CourseInfoBean;
import com.galbevel.newconcept.net.data.BaseResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

public interface ApiService {
    public static final Companion Companion = ApiService.Companion.INSTANCE;

    public static final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }

        /**
         * Read on each call, so the system property newconcept.baseUrl overrides the default only
         * if it is set before ApiClient.init runs. Retrofit rejects a base URL that does not end
         * in a slash.
         */
        public final String getBASE_URL() {
            return System.getProperty("newconcept.baseUrl", "https://www.api-server.example/");
        }
    }

    @GET("word/you_dao_word/info")
    Call<BaseResponse<TranslateWordBean>> wordInfo(@Query("word") String word);

    @GET("api/app/newversion")
    Call<BaseResponse<AppUpdateBean>> getNewVersion();

    @GET("api/app/dailySentence")
    Call<BaseResponse<DailySentenceBean>> getDailySentence();

    @GET("api/app/config")
    Call<BaseResponse<ConfigBean>> adConfig(@Query("platform") int platform);

    /**
     * Form-encoded, so the body is a FormBody, the only POST body the interceptor signs. These
     * fields are folded into the signature but stay in the body.
     */
    @POST("api/feedback/info")
    @FormUrlEncoded
    Call<BaseResponse<String>> feedback(@Field("content") String content, @Field("contact") String contact);

    @POST("api/correction/info")
    @FormUrlEncoded
    Call<BaseResponse<String>> correct(@Field("content") String content, @Field("lesson_id") String lesson_id);

    @GET("word/dict_word/info")
    Call<BaseResponse<WordInfo>> searchWord(@Query("word") String word);

    /**
     * A leading slash makes Retrofit resolve the path from the host root and drop any path in the
     * base URL, while relative paths like the others keep it.
     */
    @GET("/word/online_dict_word/info")
    Call<BaseResponse<PlatformWordInfo>> getPlatformWordPage(@Query("type") String type, @Query("word") String word);

    @GET("/word/online_dict_word/platform_list")
    Call<BaseResponse<List<WordPlatformBean>>> getWordPlatform();

    @GET("api/book/list/")
    Call<BaseResponse<List<BookBean>>> getBooksData();

    /**
     * Paged listing where page and limit go into the query string as given; lessonAllList below
     * fetches a book's lessons without paging.
     */
    @GET("api/lesson/list")
    Call<BaseResponse<List<CourseBean>>> getBookCourses(@Query("book_id") int book_id, @Query("page") int page, @Query("limit") int limit);

    @GET("api/lesson/info")
    Call<BaseResponse<CourseInfoBean>> getLessonInfo(@Query("id") int id);

    @GET("api/irregular_word/alllist")
    Call<BaseResponse<List<IrregularWordGroup>>> getIrregularWords();

    @GET("api/lesson/alllist")
    Call<BaseResponse<List<CourseBean>>> lessonAllList(@Query("book_id") int book_id);

    @GET("api/question/list")
    Call<BaseResponse<List<QuestionBean>>> getQuestions();

    @GET("api/exam/sentence")
    Call<BaseResponse<List<SentenceExamEntity>>> getSentenceExam(@Query("lesson_id") int lesson_id);

    @GET("api/exam/word")
    Call<BaseResponse<List<PhoneticExamEntity>>> getWordExam(@Query("lesson_id") int lesson_id);

    /**
     * Unlike the other lesson_id parameters this one is a String, sent in the query as given.
     */
    @GET("api/word/list")
    Call<BaseResponse<List<WordBean>>> getWords(@Query("lesson_id") String lesson_id, @Query("page") int page, @Query("limit") int limit);

    @GET("api/sentence/list")
    Call<BaseResponse<List<SentenceBean>>> getSentences(@Query("lesson_id") int lesson_id, @Query("page") int page, @Query("limit") int limit);

    @GET("api/word/alllist/")
    Call<BaseResponse<List<WordGroupBean>>> getAllWords(@Query("book_id") int book_id);

}
