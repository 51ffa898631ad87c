/*
 * Runs as a suspend block in a coroutine scope: one network call, whose result is wired into the
 * activity's RecyclerView, adapter field and search container. The AtomicReference holding the
 * response is shared with the click listener, which reads that same response when an item is
 * tapped.
 */
package com.cytaria.mallshop.economize.ui.enjoy

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.api.CDApiResult
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.bean.MallPageResponse
import com.cytaria.mallshop.economize.ui.enjoy.adapter.CDSearchEnjoyAdapter
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicReference

// Loads the recommended channels as the hot list shown before any search; taps open the channel's
// link (CDSearchEnjoyActivityGetEnjoySearchKeyWordHotClosure1x1). Failures leave the list hidden.
class CDSearchEnjoyActivityGetEnjoySearchKeyWordHotClosure(
    val activity: CDSearchEnjoyActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val hotSearchKeyWord = AtomicReference<CDApiResult<java.util.ArrayList<MallPageResponse>>?>()
        try {
            // The response is stored in the shared reference first, so the listener made below
            // reads this exact result.
            hotSearchKeyWord.set(CDRetrofitClient(2).service.getChannelRecommend())
            val data = hotSearchKeyWord.get()!!.data
            // All three must hold: code 200, a non-null list, and at least one entry. An empty
            // list leaves the section unshown, just like an error does.
            if (hotSearchKeyWord.get()!!.code == 200 && data != null && data.size > 0) {
                activity.findViewById<RecyclerView>(R.id.ry_search).layoutManager =
                    LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                // Each run stores a new adapter on the activity, replacing any earlier one.
                activity.searchEnjoyAdapter = CDSearchEnjoyAdapter(activity)
                activity.findViewById<RecyclerView>(R.id.ry_search).adapter = activity.searchEnjoyAdapter
                activity.searchEnjoyAdapter!!.setNewInstance(data)
                activity.searchEnjoyAdapter!!.setOnItemClickListener(
                    CDSearchEnjoyActivityGetEnjoySearchKeyWordHotClosure1x1(this, hotSearchKeyWord)
                )
                // The container is made visible only after the list has its data and its listener.
                activity.findViewById<LinearLayout>(R.id.ll_search).visibility = View.VISIBLE
            }
        } catch (ignore: Exception) {
        }
    }
}
