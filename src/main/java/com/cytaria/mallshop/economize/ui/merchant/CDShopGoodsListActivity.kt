/*
 * Shows one merchant's goods two to a row and opens a good's detail on tap. initView reads the
 * merchant id from the intent into merchantId. Both the request in initData and the click handler
 * reuse that field. The request runs on the main dispatcher. A 200 response puts the goodsList of
 * its data into the adapter, and onDestroy cancels the request if it is still running.
 */
package com.cytaria.mallshop.economize.ui.merchant

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.bean.Goods1
import com.cytaria.mallshop.economize.bean.MerchantDetailRequest
import com.cytaria.mallshop.economize.ui.base.BaseActivity
import com.cytaria.mallshop.economize.ui.merchant.adapter.CDShopGoodsDetailAdapter
import com.cytaria.mallshop.economize.util.isInternetAvailable
import app.core2.OneClickLoginHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * One shop's goods (getMerchantDetail for the "merchantId" extra, titled by "title"); an item
 * opens CDShopGoodDetailActivity.
 */
class CDShopGoodsListActivity : BaseActivity() {

    var goodsAdapter: CDShopGoodsDetailAdapter? = null
    private var merchantId: String? = null
    private var launch: Job? = null

    override fun setLayoutId(): Int {
        return R.layout.cd_activity_shop
    }

    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra leaves merchantId null; it is then sent in the request and forwarded to
        // the detail screen unchanged.
        merchantId = intent.getStringExtra("merchantId")
        findViewById<TextView>(R.id.tv_left_title).text = intent.getStringExtra("title")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        goodsAdapter = CDShopGoodsDetailAdapter(this)
        findViewById<RecyclerView>(R.id.rv_content).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.rv_content).adapter = goodsAdapter
        goodsAdapter!!.setOnItemClickListener { _, _, position ->
            val intent = Intent(this, CDShopGoodDetailActivity::class.java)
            // The detail screen gets the merchant id and the tapped good's goodsId, taken from
            // data by position.
            intent.putExtra("merchantId", merchantId)
            intent.putExtra("goodsId", goodsAdapter!!.data[position].goodsId)
            startActivity(intent)
        }
    }

    override fun initData() {
        if (!isInternetAvailable()) {
            OneClickLoginHelper.showLongToast("网络连接失败")
            return
        }
        launch = CoroutineScope(Dispatchers.Main).launch {
            try {
                val request = MerchantDetailRequest()
                // The request carries only the merchant id.
                request.merchantId = merchantId
                val result = CDRetrofitClient(2).service.getMerchantDetail(request)
                if (result.code == 200) {
                    // Null data or a null goodsList hands null to setNewInstance. Any other code
                    // leaves the grid unchanged, and exceptions are caught with nothing shown.
                    goodsAdapter!!.setNewInstance(result.data?.goodsList as MutableList<Goods1>?)
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops the coroutine at its suspend point, so a late response is not applied
        // to the adapter of a destroyed screen.
        launch?.cancel()
    }
}
