/*
 * Shows the message as a long toast using the application context each time it runs.
 */
package app.util

import android.widget.Toast
import com.cytaria.mallshop.economize.app.CDMyApplication

class ToastRunnable(private val message: String) : Runnable {
    override fun run() {
        // Toast.makeText needs a thread with a Looper, so run this on the main thread.
        Toast.makeText(CDMyApplication.CONTEXT, message, Toast.LENGTH_LONG).show()
    }
}
