/*
 * OkHttp interceptor that rebuilds each outgoing request with the fixed header map before passing
 * it down the chain.
 */
package com.cytaria.mallshop.economize.api

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 公共请求头: adds every entry of the client's common header map to each request, replacing a
 * header of the same name.
 */
class CDHttpCommonInterceptor(private val commonHeadParams: Map<String, Any>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        for ((name, value) in commonHeadParams) {
            // Values are sent through toString(), so the number 3 becomes the header value "3".
            builder.header(name, value.toString())
        }
        return chain.proceed(builder.build())
    }
}
