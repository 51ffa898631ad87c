/*
 * Wraps a RemoteDataSource so callers reach the goods-detail, link-conversion,
 * similar-recommendation, token, footprint and collection requests through one object. Each
 * suspend method passes its arguments to the same-named RemoteDataSource method, awaits it, and
 * returns the ResultData it got, so both success and failure reach the caller unchanged. The data
 * source is the only state, so no call depends on another having run first.
 */
package app.cash.repository

import app.util.RemoteDataSource
import com.cytaria.mallshop.economize.bean.FootprintReportRequest
import com.cytaria.mallshop.economize.bean.GoodDetailBean
import com.cytaria.mallshop.economize.bean.JdGoodListBean
import com.cytaria.mallshop.economize.bean.TurnChainJdRequest
import com.cytaria.mallshop.economize.bean.TurnChainResponse
import com.cytaria.mallshop.economize.bean.UserBean
import com.cytaria.mallshop.economize.bean.base.ResultData

/**
 * remoteDataSource is a public val, so callers can also reach the data source directly without
 * going through these methods.
 */
class GoodsDetailRepository(val remoteDataSource: RemoteDataSource) {
    /**
     * Unlike the other turnChain methods, this one yields a list of TurnChainResponse on success,
     * and that list may be empty.
     */
    suspend fun turnChainKL(goodsid: String): ResultData<ArrayList<TurnChainResponse>> {
        val result = remoteDataSource.turnChainKL(goodsid)
        if (result is ResultData.Success) {
        }
        return result
    }
    /**
     * sku is a List<Long> here, while the other similar-recommend methods take a String, or an Int
     * in kLSimilarRecommend; index is forwarded as given.
     */
    suspend fun jDSimilarRecommend(index: Int, sku:List<Long>): ResultData<ArrayList<JdGoodListBean>> {
        val result = remoteDataSource.jDSimilarRecommend(index, sku)
        if (result is ResultData.Success) {
        }
        return result
    }

    /**
     * params is an untyped map, so key names and value types are checked only by the data source,
     * never by the compiler.
     */
    suspend fun getToken(params :Map<String,Any>): ResultData<UserBean> {
        val result = remoteDataSource.getToken(params)
        if (result is ResultData.Success) {
        }
        return result
    }
    /**
     * footprintReport, cancelCollection and collectionGood take the same FootprintReportRequest
     * and return ResultData<Any>, so a success carries no typed payload.
     */
    suspend fun footprintReport(params: FootprintReportRequest):ResultData<Any>{
        val result = remoteDataSource.footprintReport(params)
        if (result is ResultData.Success) {
        }
        return result
    }
    suspend fun turnChainWPH(goodsid: String): ResultData<TurnChainResponse> {
        val result = remoteDataSource.turnChainWPH(goodsid)
        if (result is ResultData.Success) {
        }
        return result
    }
    suspend fun cancelCollection(params: FootprintReportRequest):ResultData<Any>{
        val result = remoteDataSource.cancelCollection(params)
        if (result is ResultData.Success) {
        }
        return result
    }
    suspend fun wPHSimilarRecommend(index: Int, sku:String): ResultData<ArrayList<JdGoodListBean>> {
        val result = remoteDataSource.wPHSimilarRecommend(index, sku)
        if (result is ResultData.Success) {
        }
        return result
    }
    suspend fun turnChainTB(goodsid: String): ResultData<TurnChainResponse> {
        val result = remoteDataSource.turnChainTB(goodsid)
        if (result is ResultData.Success) {
        }
        return result
    }
    /**
     * appEnum and skuId are both plain strings passed in this order; swapping them still compiles
     * but sends each value in the other's place.
     */
    suspend fun getGoodDetail(appEnum: String, skuId: String): ResultData<GoodDetailBean> {
        val result = remoteDataSource.getGoodDetail(appEnum,skuId)
        if (result is ResultData.Success) {
        }
        return result
    }
    /**
     * This is the only turnChain method that takes a request object; the others take a single
     * string id.
     */
    suspend fun turnChainJd(request: TurnChainJdRequest):ResultData<TurnChainResponse>{
        val result = remoteDataSource.turnChainJd(request)
        if (result is ResultData.Success) {
        }
        return result
    }
    suspend fun tBSimilarRecommend(index: Int, sku:String): ResultData<ArrayList<JdGoodListBean>> {
        val result = remoteDataSource.tBSimilarRecommend(index, sku)
        if (result is ResultData.Success) {
        }
        return result
    }
    suspend fun collectionGood(params: FootprintReportRequest):ResultData<Any>{
        val result = remoteDataSource.collectionGood(params)
        if (result is ResultData.Success) {
        }
        return result
    }
    suspend fun turnChainTB0(goodsid: String): ResultData<TurnChainResponse> {
        val result = remoteDataSource.turnChainTB0(goodsid)
        if (result is ResultData.Success) {
        }
        return result
    }
    suspend fun pDDSimilarRecommend(index: Int, sku:String): ResultData<ArrayList<JdGoodListBean>> {
        val result = remoteDataSource.pDDSimilarRecommend(index, sku)
        if (result is ResultData.Success) {
        }
        return result
    }
    suspend fun turnChainPDD(pddCode: String): ResultData<TurnChainResponse> {
        val result = remoteDataSource.turnChainPDD(pddCode)
        if (result is ResultData.Success) {
        }
        return result
    }
    /**
     * Takes no arguments; a Success holds whatever string the data source returns.
     */
    suspend fun tkAuthorizeUrl(): ResultData<String>{
        val result = remoteDataSource.tkAuthorizeUrl()
        if (result is ResultData.Success) {
        }
        return result
    }
    /**
     * sku is an Int here, so an id larger than Int.MAX_VALUE cannot be passed through this method.
     */
    suspend fun kLSimilarRecommend(index: Int, sku:Int): ResultData<ArrayList<JdGoodListBean>> {
        val result = remoteDataSource.kLSimilarRecommend(index, sku)
        if (result is ResultData.Success) {
        }
        return result
    }
}
