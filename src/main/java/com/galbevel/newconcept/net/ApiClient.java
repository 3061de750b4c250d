/*
 * Holds one process-wide Retrofit-backed ApiService. Callers reach the shared client through
 * Companion.getInstance, which reads a lazily created ApiClient, and they must call init before
 * getService. init builds the HTTP stack and stores the service, and getService throws until that
 * has happened.
 */
package com.galbevel.newconcept.net;

import kotlin.Lazy;
import kotlin.LazyKt;

import retrofit2.Retrofit;

import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

public final class ApiClient {
    public static final Companion Companion = new Companion(null);
    /**
     * Filled on the first getInstance call; LazyKt.lazy's default mode runs the initializer once,
     * under a lock.
     */
    private static final Lazy<ApiClient> instanceDelegate = LazyKt.lazy(ApiClientInstanceInitializer.INSTANCE);
    public ApiService service;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        public final ApiClient getInstance() {
            return instanceDelegate.getValue();
        }
    }

    public final ApiService getService() {
        ApiService apiService = this.service;
        if (apiService != null) {
            return apiService;
        }
        // Reading the service before init throws Kotlin's UninitializedPropertyAccessException, so
        // the null return below is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("service");
        return null;
    }

    private ApiClient() {
    }

    public ApiClient(DefaultConstructorMarker constructorMarker) {
        this();
    }

    /**
     * Each call builds a new OkHttp client with a 20 s read timeout and a 10 s connect timeout,
     * sends requests through CommonParamInterceptor, and replaces any previously stored service.
     */
    public final void init() {
        CommonParamInterceptor mCommonParamInterceptor = new CommonParamInterceptor();
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(20, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(mCommonParamInterceptor)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiService.Companion.getBASE_URL())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiService createService = retrofit.create(ApiService.class);
        Intrinsics.checkNotNullExpressionValue(createService, "retrofit.create(ApiService::class.java)");
        setService(createService);
    }

    public final void setService(ApiService apiService) {
        Intrinsics.checkNotNullParameter(apiService, "<set-?>");
        this.service = apiService;
    }

    /**
     * Eagerly builds an ApiClient when the class is first loaded; init must still be called on it
     * before getService works.
     */
    static final class Holder {
        public static final Holder INSTANCE = new Holder();
        private static final ApiClient instance = new ApiClient(null);

        private Holder() {
        }

        public final ApiClient getInstance() {
            return instance;
        }
    }
}
