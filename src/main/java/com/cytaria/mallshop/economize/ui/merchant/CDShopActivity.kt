/*
 * Lists the merchants returned by getShopList and opens a merchant's goods list on tap. initView
 * builds the list and the adapter. initData dereferences shopAdapter with !!, so it must run after
 * initView. It starts one request on the main dispatcher and fills the adapter when the response
 * code is 200. The job is kept so onDestroy can cancel a request still running.
 */
package com.cytaria.mallshop.economize.ui.merchant

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.bean.ShopBean
import com.cytaria.mallshop.economize.ui.base.BaseActivity
import com.cytaria.mallshop.economize.ui.merchant.adapter.CDShopAdapter
import com.cytaria.mallshop.economize.util.isInternetAvailable
import app.core2.OneClickLoginHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 店铺: the virtual merchants (getShopList); a shop opens its goods in CDShopGoodsListActivity.
 */
class CDShopActivity : BaseActivity() {

    var shopAdapter: CDShopAdapter? = null
    /**
     * The request started by initData, held only so onDestroy can cancel it.
     */
    private var launch: Job? = null

    override fun setLayoutId(): Int {
        return R.layout.cd_activity_shop
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_left_title).text = "店铺"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        shopAdapter = CDShopAdapter(this)
        findViewById<RecyclerView>(R.id.rv_content).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_content).adapter = shopAdapter
        shopAdapter!!.setOnItemClickListener { _, _, position ->
            val item = shopAdapter!!.data[position]
            val intent = Intent(this, CDShopGoodsListActivity::class.java)
            intent.putExtra("title", item.merchantName)
            intent.putExtra("merchantId", item.merchantId)
            startActivity(intent)
        }
    }

    override fun initData() {
        // Without a connection only a toast is shown and no request is made.
        if (!isInternetAvailable()) {
            OneClickLoginHelper.showLongToast("网络连接失败")
            return
        }
        // The scope runs on the main dispatcher, so the adapter can be updated straight after the
        // suspend call returns.
        launch = CoroutineScope(Dispatchers.Main).launch {
            try {
                val result = CDRetrofitClient(2).service.getShopList()
                // setNewInstance replaces the adapter's list with the response data. Any other
                // code leaves the list as it was, and an exception from the call is caught with
                // nothing shown, so the list stays empty.
                if (result.code == 200) {
                    shopAdapter!!.setNewInstance(result.data as MutableList<ShopBean>?)
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        launch?.cancel()
    }
}
