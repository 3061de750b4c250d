/*
 * Builds one shared ApiService. The instance is created lazily, and init must run before service
 * is read. init wires an OkHttp client to the base URL and to Gson conversion.
 */
package com.galbevel.network

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class ApiClient private constructor() {

    /**
     * Reading this before init throws UninitializedPropertyAccessException, and each call to init
     * replaces it with a new client.
     */
    lateinit var service: ApiService

    private object Holder { val INSTANCE = ApiClient() }

    companion object {
        val instance: ApiClient by lazy { Holder.INSTANCE }
    }

    fun init() {
        val commonParamInterceptor = CommonParamInterceptor()
        // Logging interceptor is configured but not attached to the client
        val interceptor = HttpLoggingInterceptor()
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
        // Reads may wait 20 seconds and connects 10, and every request passes through
        // CommonParamInterceptor.
        val client: OkHttpClient = OkHttpClient.Builder()
            .readTimeout(20, TimeUnit.SECONDS)
            .connectTimeout(10, TimeUnit.SECONDS)
            .addInterceptor(commonParamInterceptor)
            .build()
        val retrofitBuilder = Retrofit.Builder()
        retrofitBuilder.baseUrl(ApiService.BASE_URL)
        retrofitBuilder.client(client)
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create())

        this.service = retrofitBuilder.build().create(ApiService::class.java)
    }
}
