/*
 * Handles taps on the hot-keyword list. It reads the API result stored in the shared
 * AtomicReference when the tap happens, and opens the tapped entry's link with navigateByLinkType,
 * using owner's activity.
 */
package com.cytaria.mallshop.economize.ui.enjoy

import android.view.View
import app.core2.navigateByLinkType
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.cytaria.mallshop.economize.api.CDApiResult
import com.cytaria.mallshop.economize.bean.MallPageResponse
import java.util.concurrent.atomic.AtomicReference

class CDSearchEnjoyActivityGetEnjoySearchKeyWordHotClosure1x1(
    val owner: CDSearchEnjoyActivityGetEnjoySearchKeyWordHotClosure,
    val hotSearchKeyWord: AtomicReference<CDApiResult<java.util.ArrayList<MallPageResponse>>?>
) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The reference must already hold a result when an item is tapped, because a null value
        // makes the !! throw.
        val mot = hotSearchKeyWord.get()!!.data
        if (mot != null && mot.size > 0) {
            // Entries with no linkUrl are ignored, so no navigation happens for them.
            if (!hotSearchKeyWord.get()!!.data!!.get(position).linkUrl.isNullOrEmpty()) {
                navigateByLinkType(
                    owner.activity,
                    hotSearchKeyWord.get()!!.data!!.get(position).linkType,
                    hotSearchKeyWord.get()!!.data!!.get(position).linkUrl,
                    hotSearchKeyWord.get()!!.data!!.get(position).bizChannelName,
                    false, true
                )
            }
        }

    }
}
