/*
 * A concrete client that gives the shared builder a cookie jar and creates one CDApiService for
 * the host type passed in, on the first access to service.
 */
package com.cytaria.mallshop.economize.api

import app.core2.CookieManager2
import okhttp3.OkHttpClient

class CDRetrofitClient(hostType: Int) : CDBaseRetrofitClient() {
    override fun handleBuilder(builder: OkHttpClient.Builder) {
        builder.cookieJar(CookieManager2.getCookieJar())
    }
    val service : CDApiService by lazy {
        getService(CDApiService::class.java,hostType)
    }
}
