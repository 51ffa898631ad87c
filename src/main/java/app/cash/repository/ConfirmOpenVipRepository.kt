/*
 * Forwards VIP purchase requests to a remote data source and hands back its ResultData unchanged.
 * Each suspend method calls the same-named method on the injected source and returns the result.
 * The class holds no state beyond that source, so its calls need no set order.
 */
package app.cash.repository

import app.util.RemoteDataSource
import com.cytaria.mallshop.economize.bean.AliPayResponse
import com.cytaria.mallshop.economize.bean.MemberOrderDetailInfo
import com.cytaria.mallshop.economize.bean.OrderNoRequest
import com.cytaria.mallshop.economize.bean.OrderPayRequest
import com.cytaria.mallshop.economize.bean.PayConfigInfo
import com.cytaria.mallshop.economize.bean.VipPriceBean
import com.cytaria.mallshop.economize.bean.WxOrderResponse
import com.cytaria.mallshop.economize.bean.base.ResultData

class ConfirmOpenVipRepository constructor(private val remoteDataSource: RemoteDataSource) {
    /**
     * The success check leaves the value untouched, so failures and successes both reach the
     * caller, which must tell them apart.
     */
    suspend fun getVipWxPay(orderPayRequest: OrderPayRequest): ResultData<WxOrderResponse> {
        val result = remoteDataSource.getVipWxPay(orderPayRequest)
        // A successful result needs no extra handling here
        if (result is ResultData.Success) {
        }
        return result
    }

    suspend fun getVipAliPay(orderPayRequest: OrderPayRequest): ResultData<AliPayResponse> {
        val result = remoteDataSource.getVipAliPay(orderPayRequest)
        if (result is ResultData.Success) {
        }
        return result
    }

    /**
     * The order number request is passed through unchanged; no lookup result is cached between
     * calls.
     */
    suspend fun getMemberOrderDetail(orderNoRequest: OrderNoRequest): ResultData<MemberOrderDetailInfo> {
        val result = remoteDataSource.getMemberOrderDetail(orderNoRequest)
        if (result is ResultData.Success) {
        }
        return result
    }

    suspend fun getVipPrice(): ResultData<VipPriceBean> {
        val result = remoteDataSource.getVipPrice()
        if (result is ResultData.Success) {
        }
        return result
    }

    /**
     * payPositionType is forwarded as given, with no validation, so an empty string goes to the
     * source.
     */
    suspend fun getPayConfigInfoList(payPositionType: String): ResultData<PayConfigInfo> {
        val result = remoteDataSource.getPayConfigInfoList(payPositionType)
        if (result is ResultData.Success) {
        }
        return result
    }
}
