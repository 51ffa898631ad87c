/*
 * Runnable that builds a WebView on the app context and stores its default user agent string under
 * "uua" in the shared map.
 */
package app.core.net.useragent

import android.webkit.WebView
import com.talrevo.base.ybase.YBastApp
import java.util.concurrent.atomic.AtomicReference

class UserAgentTask2(private val ref: AtomicReference<MutableMap<String, String>?>) : Runnable {
    override fun run() {
        // The map must be set before run; a null reference throws here.
        val map = ref.get()!!
        val webView = WebView(YBastApp.yApp)
        val uua: String = webView.settings.userAgentString
        map["uua"] = uua
    }
}
