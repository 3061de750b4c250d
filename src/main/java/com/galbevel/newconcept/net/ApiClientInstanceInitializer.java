/*
 * Returns the shared ApiClient that ApiClient.Holder.INSTANCE gives, as a Kotlin no-argument
 * function object used through its single INSTANCE.
 */
package com.galbevel.newconcept.net;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class ApiClientInstanceInitializer extends Lambda<ApiClient> implements Function0<ApiClient> {
    public static final ApiClientInstanceInitializer INSTANCE = new ApiClientInstanceInitializer();

    ApiClientInstanceInitializer() {
        // 0 is the function's arity, since invoke takes no arguments.
        super(0);
    }

    @Override
    public final ApiClient invoke() {
        return ApiClient.Holder.INSTANCE.getInstance();
    }
}
