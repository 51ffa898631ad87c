/*
 * Sets the cookie jar taken from CookieStore.videoPlayStarted on an OkHttp client builder, and
 * lazily creates a service for the given host type.
 */
package app.network.cookie

import app.config.remote.AdResponse.CDHourCoinViewModel
import app.config.remote.AdResponse.CookieStore
import app.config.remote.AdResponse.DrawAdManager
import okhttp3.OkHttpClient

class CookieJarConfigurer(hostType: Int) : DrawAdManager() {

    /**
     * Built on the first getService call; every later call returns that same instance.
     */
    private val service by lazy { createService(CDHourCoinViewModel::class.java, hostType) }

    override fun configure(builder: OkHttpClient.Builder) {
        builder.cookieJar(CookieStore.videoPlayStarted.getCookieJar())
    }

    fun getService(): CDHourCoinViewModel = service
}
