/*
 * Control runs from initView, which reads the extras and sets the click handlers, to initData,
 * which asks the view model for the detail, and on to startObserve, whose observers react to each
 * answer. A detail answer stores goodDetail, fills the views and sends the footprint. The collect
 * and buy buttons do nothing until goodDetail is set and the login check passes. Buying picks a
 * conversion call by platformType, and each conversion answer opens the first usable link in the
 * in-app browser.
 */
package com.cytaria.mallshop.economize.ui.mall

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import app.core2.OneClickLoginHelper
import com.bumptech.glide.Glide
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.FootprintReportRequest
import com.cytaria.mallshop.economize.bean.GoodDetailBean
import com.cytaria.mallshop.economize.bean.TurnChainJdRequest
import com.cytaria.mallshop.economize.bean.TurnChainResponse
import com.cytaria.mallshop.economize.ui.base.CDBaseVMActivity
import com.cytaria.mallshop.economize.ui.wb.WebHelper
import com.cytaria.mallshop.economize.util.isInternetAvailable
import com.cytaria.mallshop.economize.vm.CDGoodsDetailViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * 商品详情 of one mall item. Extras: "goodid", "categoryId" (Int or String) and "platformType"
 * (tb, jd, pdd, wph, kl). Loads the detail, reports the visit as a footprint, toggles the
 * favourite, and buys through the platform's converted link in the in-app browser.
 */
class CDGoodDetailActivity : CDBaseVMActivity<CDGoodsDetailViewModel>() {

    var goodid: String = "0"
    var categoryId: Int = 0
    var platformType: String? = null
    /**
     * Null until the first detail arrives; report() and the button handlers depend on it.
     */
    var goodDetail: GoodDetailBean? = null
    /**
     * Holds the shown favourite state and decides between cancel and add on the next tap.
     */
    var isCollection = false

    override fun setLayoutId(): Int {
        return R.layout.cd_activity_good_detail
    }

    override fun initVM(): CDGoodsDetailViewModel {
        return getViewModel()
    }

    override fun initView(savedInstanceState: Bundle?) {
        goodid = "${intent.getStringExtra("goodid")}"
        // Accepts an Int or a String extra: 12 and "12" both give 12, while a non-number or a
        // missing extra gives 0.
        categoryId = intent.extras?.get("categoryId")?.toString()?.toIntOrNull() ?: 0
        platformType = intent.getStringExtra("platformType")
        findViewById<TextView>(R.id.tv_left_title).text = "商品详情"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_collect).setOnClickListener {
            // The tap goes ahead only when a detail is loaded and preLoginAndAuth returns true;
            // otherwise it is dropped.
            if (goodDetail != null && OneClickLoginHelper.preLoginAndAuth(this, 0)) {
                if (isCollection) mViewModel.cancelCollection(report()) else mViewModel.collectionGood(report())
            }
        }
        findViewById<TextView>(R.id.tv_buy).setOnClickListener {
            if (goodDetail != null && OneClickLoginHelper.preLoginAndAuth(this, 0)) buy()
        }
    }

    override fun initData() {
        // Without a network, only a toast is shown and this page makes no retry.
        if (isInternetAvailable()) {
            mViewModel.loadGoodsDetail(goodid, platformType)
        } else {
            OneClickLoginHelper.showLongToast("网络连接失败")
        }
    }

    override fun startObserve() {
        mViewModel.run {
            goodDetailLiveData.observe(this@CDGoodDetailActivity) {
                goodDetail = it
                setViewData(it)
                // Every detail delivery sends a footprint, not only the first.
                footprintReport(report())
            }
            // The label changes only after the view model answers, not on the tap itself.
            collectionGoodLiveData.observe(this@CDGoodDetailActivity) { showCollection(true) }
            cancelCollectionResult.observe(this@CDGoodDetailActivity) { showCollection(false) }
            turnChainTbLiveData.observe(this@CDGoodDetailActivity) { showWeb(it, "淘宝") }
            turnChainJdResult.observe(this@CDGoodDetailActivity) { showWeb(it, "京东") }
            turnChainPddLiveData.observe(this@CDGoodDetailActivity) { showWeb(it, "拼多多") }
            turnChainWphLiveData.observe(this@CDGoodDetailActivity) { showWeb(it, "唯品会") }
        }
    }

    fun setViewData(data: GoodDetailBean) {
        Glide.with(this).load(data.goodsMainPicture ?: data.goodsThumbnailUrl).into(findViewById(R.id.iv_good))
        findViewById<TextView>(R.id.tv_good_name).text = data.goodsName
        // price is preferred, then channelPrice; with both null, the text is just "¥".
        findViewById<TextView>(R.id.tv_price).text = "¥${data.price ?: data.channelPrice ?: ""}"
        findViewById<TextView>(R.id.tv_coupon).text =
            if (data.couponAmount.isNullOrEmpty()) "" else "券 ¥${data.couponAmount}"
        findViewById<TextView>(R.id.tv_rebate).text =
            if (data.rebateAmount.isNullOrEmpty()) "" else "返 ¥${data.rebateAmount}"
        // A null collectionFlag counts as not collected.
        showCollection(data.collectionFlag == true)
    }

    private fun showCollection(collected: Boolean) {
        isCollection = collected
        findViewById<TextView>(R.id.tv_collect).text = if (collected) "已收藏" else "收藏"
    }

    private fun report(): FootprintReportRequest {
        // Called only once goodDetail is set: the click handlers check for it, and the observer
        // assigns it before calling.
        val data = goodDetail!!
        return FootprintReportRequest().apply {
            // The qualifier is needed because the request has its own categoryId, which would
            // otherwise shadow the activity's.
            categoryId = this@CDGoodDetailActivity.categoryId
            channelPrice = data.channelPrice
            couponAmount = data.couponAmount
            goodsId = goodid
            goodsMainImage = data.goodsMainPicture
            goodsName = data.goodsName
            mallType = platformType
            rebateAmount = data.rebateAmount
            saleNum = data.saleNum
            tkVipPrice = data.tkVipPrice
        }
    }

    private fun buy() {
        // platformType is compared with string resources. A null or unmatched type opens the
        // detail's couponBuy link, or destUrl when couponBuy is null.
        when (platformType) {
            resources.getString(R.string.platform_taobao_parmas) -> mViewModel.turnChainTb(goodid)
            resources.getString(R.string.platform_jd_parmas) -> mViewModel.turnChainJd(TurnChainJdRequest().apply { materialId = goodid })
            resources.getString(R.string.platform_pdd_parmas) -> mViewModel.turnChainPdd(goodid)
            resources.getString(R.string.platform_wph_parmas) -> mViewModel.turnChainWph(goodid)
            else -> WebHelper.showMallWeb(this, goodDetail?.couponBuy ?: goodDetail?.destUrl, goodDetail?.goodsName ?: "")
        }
    }

    private fun showWeb(chain: TurnChainResponse, title: String) {
        // The link fields are tried in this fixed order and the first non-null, non-empty one
        // wins. For example, with couponClickUrl empty and shortURL set, shortURL is opened.
        val url = listOf(chain.couponClickUrl, chain.shortURL, chain.clickURL, chain.mobileShortUrl, chain.mobileUrl,
            chain.ulUrl, chain.shortLink, chain.shareLink, chain.itemUrl, chain.originalLink).firstOrNull { !it.isNullOrEmpty() }
        // When every field is null or empty, nothing opens.
        if (url != null) {
            WebHelper.showMallWeb(this, url, title)
        }
    }
}
