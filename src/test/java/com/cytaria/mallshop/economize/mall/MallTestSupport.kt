package com.cytaria.mallshop.economize.mall

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.settings.UserInfoStore
import com.blankj.utilcode.util.SPUtils
import com.cytaria.mallshop.economize.AppTest
import org.robolectric.shadows.ShadowToast
import stubs.server.AppServer
import stubs.server.User

/** The mall tests' waits: generous, as the shared machine is often slow. */
internal fun await(cond: () -> Boolean) = AppTest.waitFor(30000, cond)

/** AppTest.signIn with the longer wait. */
internal fun signIn(server: AppServer, phone: String = "13800138000"): User {
    val u = server.login(phone)
    SPUtils.getInstance().put("token", server.tokenOf(u))
    var done = false
    UserInfoStore.requestUserBean { done = true }
    await { done }
    return u
}

/** Row [i] of a list, laid out on a phone-sized area. */
internal fun row(rv: RecyclerView, i: Int): View {
    rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST))
    rv.layout(0, 0, 1080, 6000)
    return rv.findViewHolderForAdapterPosition(i)!!.itemView
}

/** The text of the latest toast (AndroidUtilCode's ToastUtils shows its text in a view of its own). */
internal fun toastText(): String? {
    fun find(v: View?): String? = when (v) {
        is TextView -> v.text.toString()
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else -> null
    }
    return ShadowToast.getLatestToast()?.let { ShadowToast.getTextOfLatestToast() ?: find(it.view) }
}

/** The view [id] of the screen itself, not one of the same id inside a list row. */
internal fun screenView(root: View, id: Int): View {
    fun find(v: View): View? = when {
        v.id == id -> v
        v is RecyclerView -> null
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else -> null
    }
    return find(root)!!
}
