/*
 * Shows a list of shop orders. initView sets up the title bar, back button, a vertical
 * RecyclerView and an adapter with an empty-state view, and initData then loads the orders through
 * CDRetrofitClient and passes them to that adapter. The request runs in a coroutine on the main
 * dispatcher. Its Job is kept so onDestroy can cancel it. orderList dereferences the adapter with
 * !!, so it needs initView to have run first.
 */
package com.cytaria.mallshop.economize.ui.merchant

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.bean.ShopBean
import com.cytaria.mallshop.economize.bean.ShopOrderBean
import com.cytaria.mallshop.economize.ui.base.BaseActivity
import com.cytaria.mallshop.economize.ui.merchant.adapter.CDShopOrderAdapter
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import com.cytaria.mallshop.economize.util.isInternetAvailable
import app.core2.OneClickLoginHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CDShopOrderActivity : BaseActivity() {

    var shopOrderAdapter: CDShopOrderAdapter? = null
    /**
     * Job of the latest order request. Each orderList call replaces it, and onDestroy cancels it.
     */
    private var launch: Job? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_index_shop_order
    }

    override fun initData() {
        orderList()
    }

    var shopLists: MutableList<ShopBean> = mutableListOf()

    /**
     * Checks connectivity first: with no network it only shows a long toast and starts no request.
     * A response whose code is not 200 leaves the adapter's current list as it was.
     */
    fun orderList() {
        if (isInternetAvailable()) {
            launch = CoroutineScope(Dispatchers.Main).launch {
                try {
                    CDRetrofitClient(2)
                        .service
                        .getShopOrderList()
                        .let { result ->
                            if (result.code == 200) {
                                // Replaces the adapter's whole list with the response data.
                                shopOrderAdapter!!.setNewInstance(result.data as MutableList<ShopOrderBean>?)
                                // Registers tv_hint in each row for child clicks, so the listener
                                // set below receives its taps.
                                shopOrderAdapter!!.addChildClickViewIds(R.id.tv_hint)
                                // Item child clicks are registered but not handled yet
                                shopOrderAdapter!!.setOnItemChildClickListener { _, _, _ -> }
                            }
                        }
                } catch (e: Exception) {
                }
            }
        } else {
            OneClickLoginHelper.showLongToast("网络连接失败")
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        CDStatusBarUtil.setPaddingSmart(this, rlTop)
        CDStatusBarUtil.darkMode(this)

        var tv_title: TextView = findViewById(R.id.tv_title)
        tv_title.text = "超优订单"
        val iv_back: ImageView = findViewById(R.id.iv_back)
        iv_back.setOnClickListener {
            finish()
        }
        initListener()
        this.let {
            val layoutManager = LinearLayoutManager(it)
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            var findViewById = findViewById<RecyclerView>(R.id.rcv_shop)
            findViewById.layoutManager = layoutManager
            // Created here and kept in the field, so orderList can fill it later.
            shopOrderAdapter = CDShopOrderAdapter(it)
            var adapterfindViewById = findViewById<RecyclerView>(R.id.rcv_shop)
            adapterfindViewById.adapter = shopOrderAdapter
            // Inflated with no parent view. The adapter shows it whenever its list is empty.
            val empty = LayoutInflater.from(it).inflate(R.layout.cd_layout_empty, null)
            val tvEmpty = empty.findViewById<TextView>(R.id.tv_empty)
            tvEmpty.text = "订单空空如也"
            val emptyIv = empty.findViewById<ImageView>(R.id.empty_iv)
            emptyIv.setImageResource(R.mipmap.empty_ic)
            shopOrderAdapter!!.setEmptyView(empty)
        }
    }

    private fun initListener() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a pending request so its result is not applied after the screen is destroyed.
        launch?.cancel()
    }
}
