/*
 * Fetches the cash screen's activity list inside the fragment's lifecycle coroutine, and only when
 * the response code is 200 and the list is non-empty does it reveal the activities block and bind
 * a new adapter to its RecyclerView. Each item click first calls CDLoginUtils.clear() and
 * OneClickLoginHelper.preLoginAndAuth, then branches on the clicked item's linkId to either open
 * hourly coins or return the page to the top. Every exception thrown in the coroutine is caught
 * and ignored, so a failed request leaves the section as it was.
 */
package com.cytaria.mallshop.economize.ui.cash

import android.view.View
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.ui.cash.adapter.CDCashActivitiesAdapter
import com.cytaria.mallshop.economize.util.CDLoginUtils
import app.core2.OneClickLoginHelper
import app.settings.UserInfoStore
import kotlinx.coroutines.launch

/**
 * 加载活动数据
 */
fun CDCashFragment.getActivitiesData() {
    lifecycleScope.launch {
        try {
            // The request carries the "token" value stored in SPUtils, the current user's id as a
            // string and the literal "1".
            val activitiesList = CDRetrofitClient(2).service.getTaskList(
                SPUtils.getInstance().getString("token"),
                UserInfoStore.getInstance().userInfo.id.toString(),
                "1"
            )
            if (activitiesList.code == 200) {
                // A null data list throws here, and the empty catch below absorbs it.
                if (activitiesList.data!!.isNotEmpty()) {
                    view!!.findViewById<LinearLayout>(R.id.ly_activities).visibility = View.VISIBLE
                    view!!.findViewById<RecyclerView>(R.id.rl_activities).layoutManager =
                        LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
                    // A fresh adapter is created on every successful load and kept in the
                    // fragment's activitiesAdapter field.
                    activitiesAdapter = CDCashActivitiesAdapter(requireContext())
                    view!!.findViewById<RecyclerView>(R.id.rl_activities).adapter = activitiesAdapter
                    activitiesAdapter!!.setNewInstance(activitiesList.data!!)
                    activitiesAdapter!!.addChildClickViewIds(R.id.btReceive)
                    activitiesAdapter!!.setOnItemClickListener { position ->
                        // 登录并获取淘宝授权信息
                        CDLoginUtils.clear()
                        // When preLoginAndAuth returns false, the click ends here and no linkId
                        // action runs.
                        if (!OneClickLoginHelper.preLoginAndAuth(requireActivity(), 1)) {
                            return@setOnItemClickListener
                        }
                        // The item is read from the list captured from this response; a linkId
                        // matching neither branch does nothing.
                        when (activitiesList.data!![position].linkId) {
                            //跳转整点金币
                            "red_packet" -> {
                                toHourCoin()
                            }
                            //滚动到顶部
                            "timing_gold" -> {
                                // fling(0) is issued before smoothScrollTo(0, 0) so the page
                                // scrolls smoothly back to its top.
                                view!!.findViewById<NestedScrollView>(R.id.sv_view).fling(0)
                                view!!.findViewById<NestedScrollView>(R.id.sv_view).smoothScrollTo(0, 0)

                            }
                        }

                    }

                }
            }
        } catch (_: Exception) {
        }
    }
}
