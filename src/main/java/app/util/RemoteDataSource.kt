/*
 * Each public method names one CDApiService endpoint and hands it to call, filling in the
 * arguments callers do not give: the saved token, the fixed page size and empty strings for absent
 * filters. Map arguments go through present first, which drops null values. The class keeps no
 * state of its own, so every call reads the token afresh.
 */
package app.util

import com.blankj.utilcode.util.SPUtils
import com.cytaria.mallshop.economize.api.CDApiResult
import com.cytaria.mallshop.economize.api.CDApiService
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.api.NEW_URL
import com.cytaria.mallshop.economize.bean.FootprintReportRequest
import com.cytaria.mallshop.economize.bean.OrderNoRequest
import com.cytaria.mallshop.economize.bean.OrderPayRequest
import com.cytaria.mallshop.economize.bean.PlateActivityRequest
import com.cytaria.mallshop.economize.bean.TurnChainJdRequest
import com.cytaria.mallshop.economize.bean.base.ResultData

/**
 * The repositories' one data source: each method calls the matching CDApiService endpoint and wraps
 * the reply in a ResultData (code 200 -> Success, 401 -> againLogin, other codes -> ErrorMessage,
 * a thrown exception -> Error).
 */
class RemoteDataSource {

    /**
     * Each call builds a new CDRetrofitClient for NEW_URL and runs the block with its service as
     * receiver, so method bodies read as plain service calls; an Exception from either step
     * becomes Error.
     */
    private suspend fun <T> call(block: suspend CDApiService.() -> CDApiResult<out T?>): ResultData<T> = try {
        val result = CDRetrofitClient(NEW_URL).service.block()
        // Only the code picks the branch, so a 200 reply with null data still becomes
        // Success(null).
        when (result.code) {
            200 -> ResultData.Success(result.data)
            401 -> ResultData.againLogin(result.msg)
            else -> ResultData.ErrorMessage(result.msg)
        }
    } catch (e: Exception) {
        ResultData.Error(e)
    }

    /**
     * Read on every call, so a token saved after login applies from the next request.
     */
    private fun token(): String = SPUtils.getInstance().getString("token")

    /**
     * A null map becomes empty and null values are dropped, so {a=1, b=null} reaches the service
     * as {a=1}; the cast only narrows the values to non-null, which the filter has ensured.
     */
    @Suppress("UNCHECKED_CAST")
    private fun Map<String, Any?>?.present(): Map<String, Any> = orEmpty().filterValues { it != null } as Map<String, Any>

    // 会员支付
    suspend fun getVipWxPay(request: OrderPayRequest) = call { getVipWxPay(request) }
    suspend fun getVipAliPay(request: OrderPayRequest) = call { getVipAliPay(request) }
    suspend fun getMemberOrderDetail(request: OrderNoRequest) = call { getMemberOrderDetail(request) }
    suspend fun getVipPrice() = call { getVipPrice() }
    suspend fun getPayConfigInfoList(configKey: String) = call { getPayConfigInfoList(configKey) }

    // 问题反馈
    suspend fun feedback(map: Map<String, Any?>) = call<String> { submitProblem(map.present()) }

    // 登录
    suspend fun getToken(params: Map<String, Any?>) = call { getToken(params.present()) }
    /**
     * Null strings are sent as empty ones and a null map as an empty map, here and in getSms,
     * wxAuth and login.
     */
    suspend fun mobileOneClickAuth(params: Map<String, Any?>?, loginType: String?, loginToken: String?) =
        call { mobileOneClickAuth(params.present(), loginType.orEmpty(), loginToken.orEmpty()) }
    suspend fun getSms(params: Map<String, Any?>?, phone: String?, from: String?) =
        call { getSMS(params.present(), phone.orEmpty(), from.orEmpty()) }
    suspend fun wxAuth(params: Map<String, Any?>?, code: String?) = call { wxAuth(params.present(), code.orEmpty()) }
    /**
     * The service takes phone and code before the map.
     */
    suspend fun login(params: Map<String, Any?>?, phone: String?, code: String?) =
        call { login(phone.orEmpty(), code.orEmpty(), params.present()) }

    // 商品详情
    suspend fun getGoodDetail(mallType: String, goodsId: String) = call { getGoodDetail(goodsId, mallType) }
    suspend fun tkAuthorizeUrl() = call { tkAuthorizeUrl() }
    /**
     * The turnChain calls send the saved token ahead of the goods key; turnChainKL sends its id as
     * a one-entry map under the key goodsId.
     */
    suspend fun turnChainTB(goodsId: String) = call { getTurnChainTB(token(), goodsId) }
    suspend fun turnChainTB0(goodsId: String) = call { getTurnChainTB0(token(), goodsId) }
    suspend fun turnChainJd(request: TurnChainJdRequest) = call { getTurnChainJd(token(), request) }
    suspend fun turnChainPDD(goodsSign: String) = call { getTurnChainPDD(token(), goodsSign) }
    suspend fun turnChainWPH(goodsId: String) = call { getTurnChainWPH(token(), goodsId) }
    suspend fun turnChainKL(goodsId: String) = call { getTurnChainKL(token(), mapOf("goodsId" to goodsId)) }
    /**
     * Reuses the category goods endpoint with empty filters and the SKU ids copied into an
     * ArrayList; this call and the similar-recommend calls below always ask for PAGE_SIZE (20)
     * items of page index.
     */
    suspend fun jDSimilarRecommend(index: Int, skuIds: List<Long>) =
        call { getJDCategoryGoodList(index, PAGE_SIZE, "", "", "", "", ArrayList(skuIds)) }
    suspend fun tBSimilarRecommend(index: Int, goodsId: String) = call { getTBSimilarRecommend(index, PAGE_SIZE, goodsId) }
    suspend fun pDDSimilarRecommend(index: Int, goodsSign: String) = call { getPDDSimilarRecommend(index, PAGE_SIZE, goodsSign) }
    suspend fun wPHSimilarRecommend(index: Int, goodsId: String) = call { getWPHSimilarRecommend(index, PAGE_SIZE, goodsId) }
    suspend fun kLSimilarRecommend(index: Int, categoryId: Int) = call { getKLSimilarRecommend(index, PAGE_SIZE, categoryId) }
    /**
     * With Any as the type argument these return ResultData<Any>, whatever body the endpoint
     * declares; of the three, only footprintReport sends the token.
     */
    suspend fun footprintReport(request: FootprintReportRequest) = call<Any> { footprintReport(token(), request) }
    suspend fun collectionGood(request: FootprintReportRequest) = call<Any> { collectionGood(request) }
    suspend fun cancelCollection(request: FootprintReportRequest) = call<Any> { cancelCollection(request) }

    // 商城
    suspend fun queryActivity(bannerType: Int, location: Int) = call { queryActivity(bannerType, location) }
    suspend fun getBanner(bannerType: Int, location: Int) = call { getBanner(bannerType, location) }
    /**
     * Packs both ints into a PlateActivityRequest body, where queryActivity and getBanner pass
     * them as separate arguments.
     */
    suspend fun getPlateActivity(bannerType: Int, location: Int) = call {
        getPlateActivity(PlateActivityRequest().also { it.bannerType = bannerType; it.location = location })
    }
    /**
     * Null becomes an empty map; no value filtering is needed because the values are already
     * non-null.
     */
    suspend fun queryActivityPopupWindow(map: Map<String, Any>?) = call { queryActivityPopupWindow(map.orEmpty()) }
    suspend fun getHomePage() = call { getHomePage() }
    suspend fun getMallPage() = call { getMallPage() }
    suspend fun getSwitchActivity() = call { getSwitchActivity() }
    /**
     * With no uuid, the saved token is sent in its place.
     */
    suspend fun getUnreadMessageFlag(uuid: String?) = call { getUnreadMessageFlag(uuid ?: token()) }
    suspend fun getMallSearchKeyWordHot(current: Int, size: Int, keyWordType: Int) =
        call { getMallSearchKeyWordHot(current, size, keyWordType) }
    suspend fun fetchMsFrequencyTabs() = call { msFrequency() }
    suspend fun msGoodsList(flashSaleId: String?, pageIndex: Int, pageSize: Int) = call { msGoodsList(flashSaleId, pageIndex, pageSize) }
    suspend fun getTb0BuyGoodList(pageIndex: Int, pageSize: Int) = call { getTb0BuyGoodList(pageIndex, pageSize) }
    suspend fun getTbCategoryList() = call { getTbCategoryList() }
    suspend fun getTbCategoryGoodList(pageIndex: Int, pageSize: Int, cat: String?) =
        call { getTbCategoryGoodList(cat.orEmpty(), pageIndex, pageSize) }
    suspend fun getJDCategoryList() = call { getJDCategoryList() }
    /**
     * Sends cid in the second filter slot of the endpoint that jDSimilarRecommend uses, with the
     * other filters empty and no SKU ids.
     */
    suspend fun getJDCategoryGoodList(pageIndex: Int, pageSize: Int, cid: String?) =
        call { getJDCategoryGoodList(pageIndex, pageSize, "", cid.orEmpty(), "", "", ArrayList()) }
    suspend fun getPddCategoryGoodList(pageIndex: Int, pageSize: Int, category: String?) =
        call { getPDDCategoryGoodList(pageIndex, pageSize, category.orEmpty()) }
    suspend fun getWPHCategoryList() = call { getWPHCategoryList() }
    suspend fun getWPHCategoryGoodList(pageIndex: Int, pageSize: Int, jxCode: String?, sourceType: Int, channelType: String?) =
        call { getWPHCategoryGoodList(pageIndex, pageSize, jxCode.orEmpty(), sourceType, channelType.orEmpty()) }
    suspend fun getKLCategoryList() = call { getKLCategoryList() }
    suspend fun fetchKLCategoryGoodList2(pageIndex: Int, pageSize: Int, categoryId: String?) =
        call { getKLCategoryGoodList(pageIndex, pageSize, categoryId.orEmpty()) }
    suspend fun querySelectedGoods(pageIndex: Int, pageSize: Int) = call { querySelectedGoods(pageIndex, pageSize) }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
