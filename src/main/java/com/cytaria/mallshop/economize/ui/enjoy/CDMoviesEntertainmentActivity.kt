/*
 * Builds a screen with a header and back button, then loads one list from the service into a
 * four-column grid. initData starts the load. Both pull gestures of the refresh layout are off, so
 * the list is fetched once and never paged. The request runs in a coroutine kept in launch, which
 * onDestroy cancels.
 */
package com.cytaria.mallshop.economize.ui.enjoy

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core2.OneClickLoginHelper
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.bean.MallPageResponse
import com.cytaria.mallshop.economize.ui.base.BaseActivity
import com.cytaria.mallshop.economize.ui.mall.adapter.CDMoviesFunctionAdapter
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import com.cytaria.mallshop.economize.util.isInternetAvailable
import com.cytaria.mallshop.economize.view.AutoGridLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 *@description:影视娱乐
 */
class CDMoviesEntertainmentActivity : BaseActivity() {
    /**
     * Created only after a successful response, so it stays null when the request fails.
     */
    var moviesFunctionAdapter: CDMoviesFunctionAdapter? = null
    /**
     * Lets onDestroy cancel the request; each new call replaces the reference.
     */
    private var launch: Job? = null

    var pageIndex = 1

    /**
     * Filled from each successful response, never cleared, and handed to the adapter as its data.
     */
    var moviesLists: MutableList<MallPageResponse> = mutableListOf()

    override fun setLayoutId(): Int {
        return R.layout.activity_movies
    }

    override fun initData() {
        moviesList()
    }

    override fun initView(savedInstanceState: Bundle?) {
        CDStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        CDStatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "影视娱乐"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)

    }

    fun moviesList() {
        if (isInternetAvailable()) {
            // This scope is not bound to the lifecycle, so only onDestroy stops the coroutine.
            launch = CoroutineScope(Dispatchers.Main).launch {
                try {
                    // Any exception here, including a null data at the !! below, ends in the empty
                    // catch and leaves the grid empty.
                    val moviesBean = CDRetrofitClient(2).service.getMovies(4)
                    // A code other than 200 leaves the list and RecyclerView untouched.
                    if (moviesBean.code == 200) {
                        moviesLists.addAll(moviesBean.data!!)
                        findViewById<RecyclerView>(R.id.rcv_movies).layoutManager =
                            AutoGridLayoutManager(this@CDMoviesEntertainmentActivity, 4)
                        moviesFunctionAdapter =
                            CDMoviesFunctionAdapter(this@CDMoviesEntertainmentActivity)
                        findViewById<RecyclerView>(R.id.rcv_movies).adapter = moviesFunctionAdapter
                        moviesFunctionAdapter!!.setNewInstance(moviesLists)
                    }
                } catch (error: Exception) {
                }
            }
        } else {
            // There is no retry, so the screen stays empty.
            OneClickLoginHelper.showLongToast("网络连接失败")
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops a pending request so it does not touch the views of a destroyed activity.
        launch?.cancel()
    }
}
