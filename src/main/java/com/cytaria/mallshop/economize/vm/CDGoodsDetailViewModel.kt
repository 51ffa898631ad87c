/*
 * Keeps one LiveData field per goods-detail request for the screen to observe, and one public
 * method per request. Each method wraps its arguments, together with this view model, in a request
 * object and starts it with launchRequest. The request objects reach the server through the
 * internal repository property and write into these fields. BaseViewModel runs them in
 * viewModelScope and logs any exception, so a failed request leaves its field at the last value.
 * Every call starts a new coroutine and returns its Job, so calls may overlap and a caller can
 * cancel one; nothing here de-duplicates repeated calls.
 */
package com.cytaria.mallshop.economize.vm

import androidx.lifecycle.MutableLiveData
import app.cash.repository.GoodsDetailRepository
import com.cytaria.mallshop.economize.bean.FootprintReportRequest
import com.cytaria.mallshop.economize.bean.GoodDetailBean
import com.cytaria.mallshop.economize.bean.JdGoodListBean
import com.cytaria.mallshop.economize.bean.TurnChainJdRequest
import com.cytaria.mallshop.economize.bean.TurnChainResponse
import com.cytaria.mallshop.economize.bean.UserBean
import com.cytaria.mallshop.economize.vm.base.BaseViewModel

/**
 * 商品详情: each method launches one request body (CDGoodsDetailViewModelClosure*), which writes its
 * LiveData below only when the request succeeds.
 */
class CDGoodsDetailViewModel(internal val repository: GoodsDetailRepository) : BaseViewModel() {
    val token = MutableLiveData<UserBean>()
    val goodDetailLiveData = MutableLiveData<GoodDetailBean>()
    val similarGoods = MutableLiveData<ArrayList<JdGoodListBean>>()
    val similarRecommendLiveData = MutableLiveData<ArrayList<JdGoodListBean>>()
    val similarRecommendResult = MutableLiveData<ArrayList<JdGoodListBean>>()
    val tbSimilarRecommendResult = MutableLiveData<ArrayList<JdGoodListBean>>()
    val pddSimilarRecommendLiveData = MutableLiveData<ArrayList<JdGoodListBean>>()
    /**
     * These three carry Any, so an observer can tell that the call succeeded but must cast the
     * value to read the reply.
     */
    val collectionGoodLiveData = MutableLiveData<Any>()
    val cancelCollectionResult = MutableLiveData<Any>()
    val footprintReportLiveData = MutableLiveData<Any>()
    val tkAuthorizeUrlLiveData = MutableLiveData<String>()
    val turnChainJdResult = MutableLiveData<TurnChainResponse>()
    val turnChainTbLiveData = MutableLiveData<TurnChainResponse>()
    val turnChainTb0LiveData = MutableLiveData<TurnChainResponse>()
    val turnChainPddLiveData = MutableLiveData<TurnChainResponse>()
    val turnChainWphLiveData = MutableLiveData<TurnChainResponse>()

    /**
     * The page index and sku ids are passed to the request object unchanged; an empty list is not
     * checked here.
     */
    fun jdSimilarRecommend(pageIndex: Int, skuIds: List<String>) = launchRequest(CDGoodsDetailViewModelClosure2(this, pageIndex, skuIds))
    fun getToken(headers: Map<String, Any>) = launchRequest(CDGoodsDetailViewModelClosure3(this, headers))
    fun footprintReport(bean: FootprintReportRequest) = launchRequest(CDGoodsDetailViewModelClosure4(this, bean))
    fun turnChainWph(goodsId: String) = launchRequest(CDGoodsDetailViewModelClosure5(this, goodsId))
    fun cancelCollection(bean: FootprintReportRequest) = launchRequest(CDGoodsDetailViewModelClosure6(this, bean))
    fun wphSimilarRecommend(pageIndex: Int, goodsId: String) = launchRequest(CDGoodsDetailViewModelClosure7(this, pageIndex, goodsId))
    /**
     * Unlike turnChainTb0, the goods id may be null, and it is passed on as null.
     */
    fun turnChainTb(goodsId: String?) = launchRequest(CDGoodsDetailViewModelClosure8(this, goodsId))
    /**
     * Both arguments may be null; they are passed on without checks.
     */
    fun loadGoodsDetail(goodsId: String?, mallType: String?) = launchRequest(CDGoodsDetailViewModelClosure9(this, goodsId, mallType))
    fun turnChainJd(bean: TurnChainJdRequest) = launchRequest(CDGoodsDetailViewModelClosure10(this, bean))
    fun tbSimilarRecommend(pageIndex: Int, goodsId: String) = launchRequest(CDGoodsDetailViewModelClosure11(this, pageIndex, goodsId))
    fun collectionGood(bean: FootprintReportRequest) = launchRequest(CDGoodsDetailViewModelClosure12(this, bean))
    fun turnChainTb0(goodsId: String) = launchRequest(CDGoodsDetailViewModelClosure13(this, goodsId))
    fun pddSimilarRecommend(pageIndex: Int, goodsId: String) = launchRequest(CDGoodsDetailViewModelClosure14(this, pageIndex, goodsId))
    fun turnChainPdd(goodsId: String) = launchRequest(CDGoodsDetailViewModelClosure15(this, goodsId))
    fun tkAuthorizeUrl() = launchRequest(CDGoodsDetailViewModelClosure16(this))
    /**
     * Takes a numeric category id, where the other similar-goods calls take a goods id.
     */
    fun klSimilarRecommend(pageIndex: Int, categoryId: Int) = launchRequest(CDGoodsDetailViewModelClosure17(this, pageIndex, categoryId))
}
