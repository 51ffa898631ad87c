/*
 * Holds one shared PersistentCookieJar that keeps cookies in a SetCookieCache in memory and saves
 * them to SharedPreferences, so they outlast the process.
 */
package app.core2

import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.cytaria.mallshop.economize.app.CDMyApplication

object CookieManager2 {
    /**
     * CDMyApplication.CONTEXT is read when this object is first accessed, so it must be set by
     * then.
     */
    private val cookiePersistor = SharedPrefsCookiePersistor(CDMyApplication.CONTEXT)
    private val cookieJar =
        PersistentCookieJar(SetCookieCache(), cookiePersistor)

    /**
     * 获取 CookieJar
     */
    fun getCookieJar() = cookieJar
}
