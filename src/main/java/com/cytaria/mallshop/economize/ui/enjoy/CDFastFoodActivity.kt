/*
 * Shows a titled screen of entries fetched from a remote service. initView sets up the top bar,
 * title and back button, then initData calls moviesList. When the device is online, moviesList
 * starts a coroutine on the main thread that fetches the list, binds the first two entries to two
 * image views with click handlers, and hands the rest to a two-column grid adapter. The
 * coroutine's Job is kept in launch so onDestroy can cancel it.
 */
package com.cytaria.mallshop.economize.ui.enjoy

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core2.OneClickLoginHelper
import app.core2.openUrlInMall
import com.bumptech.glide.Glide
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.bean.MallPageResponse
import com.cytaria.mallshop.economize.ui.base.BaseActivity
import com.cytaria.mallshop.economize.ui.mall.adapter.CDFastFoodFunctionAdapter
import com.cytaria.mallshop.economize.ui.wb.WebHelper
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import com.cytaria.mallshop.economize.util.isInternetAvailable
import com.cytaria.mallshop.economize.view.AutoGridLayoutManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CDFastFoodActivity : BaseActivity() {

    /**
     * Holds the Job from the latest online request. It stays null if moviesList never got past the
     * connectivity check, which is why onDestroy uses a safe call.
     */
    private var launch: Job? = null

    var pageIndex = 1

    /**
     * Receives every entry from index 2 onward. addAll appends, so calling moviesList again adds
     * to the existing items instead of replacing them.
     */
    var fastFoodLists: MutableList<MallPageResponse> = ArrayList()

    /**
     * Created only once a response with at least two entries arrives, and null until then.
     */
    var fastFoodFunctionAdapter: CDFastFoodFunctionAdapter? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_fast_food
    }

    override fun initView(savedInstanceState: Bundle?) {
        CDStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        CDStatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "外卖红包天天领"

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initData() {
        moviesList()
    }

    /**
     * Checks connectivity first: when offline it only shows a long toast and sends no request. The
     * coroutine runs on Dispatchers.Main, so the code after the suspending getMovies call can
     * touch views, Glide and findViewById directly.
     */
    fun moviesList() {
        if (isInternetAvailable()) {
            launch = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val response = CDRetrofitClient(2).service.getMovies(5)
                    // The screen is filled only when the code is 200 and the data list is non-null
                    // with at least two entries. Any other code, a null, empty or single-entry
                    // list, or an exception caught below leaves the views as they were.
                    if (response.code == 200) {
                        if (response.data != null && response.data!!.isNotEmpty()) {
                            // For example, with five entries, indices 0 and 1 go to the two images
                            // and indices 2 to 4 go to the grid. With exactly two entries the grid
                            // gets an empty range.
                            if (response.data!!.size >= 2) {
                                // The first two entries are shown as banner images, the rest go into the grid
                                val fastFoodListsTitle = response.data!!.slice(0..1)

                                Glide.with(this@CDFastFoodActivity)
                                    .load(fastFoodListsTitle[0].logo)
                                    .into(findViewById<ImageView>(R.id.iv_fast_food1))
                                Glide.with(this@CDFastFoodActivity)
                                    .load(fastFoodListsTitle[1].logo)
                                    .into(findViewById<ImageView>(R.id.iv_fast_food2))

                                // The first image's handler picks its target by linkType: 2 opens
                                // linkUrl through WebHelper.showMallWeb with true, 3 passes it to
                                // openUrlInMall with false, and any other value does nothing.
                                CDRxUtils.doubleClick(
                                    findViewById(R.id.iv_fast_food1),
                                    object : CDRxUtils.OnEvent {
                                        override fun onEventClick() {
                                            if (fastFoodListsTitle[0].linkType == 2) {
                                                WebHelper.showMallWeb(
                                                    this@CDFastFoodActivity,
                                                    fastFoodListsTitle[0].linkUrl,
                                                    fastFoodListsTitle[0].bizChannelName,
                                                    true,
                                                )
                                            } else if (fastFoodListsTitle[0].linkType == 3) {
                                                openUrlInMall(
                                                    this@CDFastFoodActivity,
                                                    fastFoodListsTitle[0].linkUrl!!,
                                                    fastFoodListsTitle[0].bizChannelName,
                                                    false
                                                )
                                            }
                                        }
                                    }
                                )

                                // Same dispatch as the first image, but reading entry 1.
                                CDRxUtils.doubleClick(
                                    findViewById(R.id.iv_fast_food2),
                                    object : CDRxUtils.OnEvent {
                                        override fun onEventClick() {
                                            if (fastFoodListsTitle[1].linkType == 2) {
                                                WebHelper.showMallWeb(
                                                    this@CDFastFoodActivity,
                                                    fastFoodListsTitle[1].linkUrl,
                                                    fastFoodListsTitle[1].bizChannelName,
                                                    true,
                                                )
                                            } else if (fastFoodListsTitle[1].linkType == 3) {
                                                openUrlInMall(
                                                    this@CDFastFoodActivity,
                                                    fastFoodListsTitle[1].linkUrl!!,
                                                    fastFoodListsTitle[1].bizChannelName,
                                                    false
                                                )
                                            }
                                        }
                                    }
                                )

                                // The range 2 until size excludes size itself, so the last index
                                // read is size - 1.
                                fastFoodLists.addAll(
                                    response.data!!.slice(
                                        2 until response.data!!.size
                                    )
                                )

                                // The layout manager and adapter are attached only after data
                                // arrives, so the RecyclerView has neither while the request is
                                // pending or if it fails.
                                findViewById<RecyclerView>(R.id.rcv_fast_food).layoutManager = AutoGridLayoutManager(this@CDFastFoodActivity, 2)
                                fastFoodFunctionAdapter = CDFastFoodFunctionAdapter(this@CDFastFoodActivity)
                                findViewById<RecyclerView>(R.id.rcv_fast_food).adapter = fastFoodFunctionAdapter
                                // The adapter is given the fastFoodLists list that was just
                                // filled.
                                fastFoodFunctionAdapter!!.setNewInstance(fastFoodLists)
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }

        } else {
            OneClickLoginHelper.showLongToast("网络连接失败")
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops the request coroutine, so it does not go on to touch this
        // activity's views after it is destroyed.
        launch?.cancel()
    }
}
