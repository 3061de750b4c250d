package com.galbevel.newconcept.net;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class ApiClient$Companion$instance$2 extends Lambda<ApiClient> implements Function0<ApiClient> {
    public static final ApiClient$Companion$instance$2 INSTANCE = new ApiClient$Companion$instance$2();

    ApiClient$Companion$instance$2() {
        super(0);
    }

    @Override
    public final ApiClient invoke() {
        return ApiClient.Holder.INSTANCE.getINSTANCE();
    }
}
