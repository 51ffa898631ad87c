/*
 * Fetches paged coin records, today's and total coin amounts, a rob-coin list and a reward-task
 * rob-coin result by handing the token to a service from CDRetrofitClient(2) and returning
 * apiData() of each response. Every method builds a new client on each call, and all of them are
 * suspend functions.
 */
package app.cash.repository

import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.bean.RobCoinBean
import com.cytaria.mallshop.economize.bean.UserCoinListBean

class HourCoinRepository {

    /**
     * currentPage and pageSize go to the service unchanged.
     */
    suspend fun hourCoinRecord(token: String, currentPage: Int,pageSize: Int): UserCoinListBean {
        val service = CDRetrofitClient(2).service
        return service.hourCoinRecord(token, currentPage, pageSize).apiData()
    }

    suspend fun getTodayCoin(token: String):String {
        val service = CDRetrofitClient(2).service
        return service.getTodayCoin(token).apiData()
    }

    /**
     * itemId is passed through unchanged.
     */
    suspend fun getRewardTaskRobCoin(token: String,itemId: Int):String{
        val service=CDRetrofitClient(2).service
        return service.getRewardTaskRobCoin(token, itemId).apiData()
    }

    suspend fun getTotalCoin(token: String):String{
        val service=CDRetrofitClient(2).service
        return service.getTotalCoin(token).apiData()
    }

    suspend fun getRobCoinList(token: String): List<RobCoinBean> {
        val service=CDRetrofitClient(2).service
        return service.getRobCoinList(token).apiData()
    }

}
