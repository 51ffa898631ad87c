/*
 * Shows one goods item of a merchant: the merchantId and goodsId extras of the launching Intent
 * are sent in a detail request, and the reply fills the header views and a vertical list of detail
 * images. fetchData relies on the adapter that initView creates. The reply object is kept in data
 * and passed on to CDShopOrderPayActivity when buy is tapped. The request runs in a coroutine
 * whose Job is stored so onDestroy can cancel it.
 */
package com.cytaria.mallshop.economize.ui.merchant

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.core2.OneClickLoginHelper
import com.google.android.material.appbar.AppBarLayout
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.api.CDApiResult
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.bean.MerchantDetailRequest
import com.cytaria.mallshop.economize.bean.ShopGoodsBean
import com.cytaria.mallshop.economize.ui.base.BaseActivity
import com.cytaria.mallshop.economize.ui.merchant.adapter.CDShopGoodsDetailImgAdapter
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import com.cytaria.mallshop.economize.util.isInternetAvailable
import com.cytaria.mallshop.economize.view.RemoteRoundCornerImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CDShopGoodDetailActivity : BaseActivity(){
    /**
     * Job of the running detail request, set in fetchData and cancelled in onDestroy.
     */
    private var launch: Job? = null
    private var merchantId: String?=null
    private var goodsId: String?=null
    var shopGoodsDetailImgAdapter: CDShopGoodsDetailImgAdapter? = null
    /**
     * Last detail reply with code 200; it stays null until such a reply arrives and is sent as the
     * "data" extra to the pay screen.
     */
    var data : ShopGoodsBean? = null
    override fun setLayoutId(): Int {
        return R.layout.activity_shop_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        CDStatusBarUtil.setPaddingSmart(
            this,
            findViewById<LinearLayout>(R.id.rl_top)
        )
        CDStatusBarUtil.setPaddingSmart(this, findViewById<Toolbar>(R.id.toolbar))
        // Either id is null when the caller leaves it out, and it goes into the request unchecked.
        merchantId = intent.getStringExtra("merchantId")
        goodsId = intent.getStringExtra("goodsId")
        initListener()
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.ry_detail).layoutManager = layoutManager
        shopGoodsDetailImgAdapter =
            CDShopGoodsDetailImgAdapter(this)
        val rv = findViewById<RecyclerView>(R.id.ry_detail)
        rv.adapter = shopGoodsDetailImgAdapter

        val tv_buy = findViewById<TextView>(R.id.tv_buy)
        // Reads data at tap time, so a tap before the reply arrives sends a null extra.
        CDRxUtils.doubleClick(tv_buy,object  : CDRxUtils.OnEvent{
            override fun onEventClick() {
                val intent = Intent(this@CDShopGoodDetailActivity, CDShopOrderPayActivity::class.java)
                intent.putExtra("data", data)
                startActivity(intent)

            }

        })

        // 工具栏透明度随AppBar折叠程度变化
        findViewById<AppBarLayout>(R.id.appbar_layout).addOnOffsetChangedListener(
            object : AppBarLayout.OnOffsetChangedListener{
                override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
                    // Alpha is the absolute offset divided by the total scroll range: an offset of
                    // -300 in a range of 600 gives 0.5, and full collapse gives 1.
                    findViewById<Toolbar>(R.id.toolbar).alpha =
                        java.lang.Float.valueOf(Math.abs(i)
                            .toFloat()) / appBarLayout.totalScrollRange
                }

            })
    }

    private fun initListener() {
        findViewById<LinearLayout>(R.id.ly_back).setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        fetchData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The scope below is not tied to the activity lifecycle, so cancelling here keeps the
        // coroutine from writing to views after destruction.
        if (launch != null) launch!!.cancel()
    }

    fun fetchData() {
        // With no connection only a toast is shown and nothing is requested.
        if (isInternetAvailable()) {
            val merchantDetailBean = MerchantDetailRequest()
            merchantDetailBean.merchantId = merchantId
            merchantDetailBean.goodsId = goodsId

            // The scope runs on the main dispatcher, which lets the reply be written straight into
            // the views.
            launch = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val service = CDRetrofitClient(2).service
                    val res: CDApiResult<ShopGoodsBean?> = service.getShopDetail(merchantDetailBean)
                    // A code other than 200 leaves the views and data unchanged, and any exception
                    // is swallowed by the empty catch, so a failure shows nothing.
                    if (res.code == 200) {
                        data = res.data as ShopGoodsBean?
                        data?.let {
                            Glide.with(this@CDShopGoodDetailActivity).load(it.goodsImg).into(findViewById<RemoteRoundCornerImageView>(R.id.bv_goog_img))
                            val tvPrice = findViewById<TextView>(R.id.tv_price)
                            tvPrice.text = it.originPrice
                            val tvTkPrice = findViewById<TextView>(R.id.tv_tkVipPrice)
                            tvTkPrice.text = it.memberPrice
                            // A count of 12 reads 已售12件, and a null count hides the label.
                            if (it.goodsMonthlySales != null){
                                val tvSaleNum = findViewById<TextView>(R.id.tv_sale_num)
                                tvSaleNum.text = "已售"+it.goodsMonthlySales+"件"
                            }else{
                                val tvSaleNum = findViewById<TextView>(R.id.tv_sale_num)
                                tvSaleNum.visibility =View.GONE
                            }

                            val tvName = findViewById<TextView>(R.id.tv_goodsName)
                            tvName.text = it.goodsName

                            // Only the first spec is shown, and an empty list leaves the label's
                            // layout text.
                            if (!it.goodsSpecs.isEmpty()){
                                val tvSpecs = findViewById<TextView>(R.id.tv_specification)
                                tvSpecs.text = "规格    "+it.goodsSpecs[0]
                            }
                            val tvPlaceDelivery = findViewById<TextView>(R.id.tv_place_delivery)
                            tvPlaceDelivery.text = "发货    "+it.placeDelivery+" | 快递：免运费"
                        }
                        // This sits outside the let, so a null reply throws on the cast and is
                        // swallowed by the catch. The goodsDetail list becomes the adapter's image
                        // list.
                        shopGoodsDetailImgAdapter!!.setNewInstance(((res.data as ShopGoodsBean).goodsDetail as MutableList<String>))
                    }
                } catch (_: Exception) {
                }
            }
        }else {
            // The toast text is fixed and does not depend on the ids.
            OneClickLoginHelper.showLongToast("网络连接失败")
        }
    }
}
