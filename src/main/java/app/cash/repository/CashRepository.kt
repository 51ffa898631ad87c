/*
 * Each method builds a fresh client with argument 2, calls one service endpoint and returns the
 * reply unwrapped by apiData(); the methods share no state and need no call order.
 */
package app.cash.repository

import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.bean.TtlxjData
import com.cytaria.mallshop.economize.bean.withdrawBean

/**
 * Cash 兑现相关的网络仓库。每次请求都新建一个 [CDRetrofitClient] 取得服务。
 */
class CashRepository {

    suspend fun fetchReceiveCashList(customerId: String): TtlxjData =
        CDRetrofitClient(2).service.getReceiveCashList(customerId).apiData()

    suspend fun recordVideoCount(customerId: String): Boolean =
        CDRetrofitClient(2).service.addVideoCount(customerId).apiData()

    /**
     * Passes the four arguments to cashWithdraw in the same order they are declared here.
     */
    suspend fun requestCashWithdraw(
        customerId: String,
        prizeId: String,
        alipayAccount: String,
        name: String,
    ): withdrawBean = CDRetrofitClient(2).service.cashWithdraw(customerId, prizeId, alipayAccount, name).apiData()
}
