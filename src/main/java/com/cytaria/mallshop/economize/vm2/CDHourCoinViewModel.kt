/*
 * Holds hour-coin data in LiveData fields and starts each request through the inherited launch
 * call, passing it a job built from this view model and the caller's arguments; two methods pass
 * an empty lambda as the second argument.
 */
package com.cytaria.mallshop.economize.vm2

import androidx.lifecycle.MutableLiveData
import com.cytaria.mallshop.economize.bean.RobCoinBean
import com.cytaria.mallshop.economize.bean.UserCoinListBean
import app.cash.repository.HourCoinRepository
import com.cytaria.mallshop.economize.ui.cash.Base.BaseViewModule

class CDHourCoinViewModel : BaseViewModule() {

    private val repositoryLazy = lazy { HourCoinRepository() }
    /**
     * Built on first read only, so no repository exists until a job reaches it; internal so task
     * classes in this package can reach it.
     */
    internal val repository by repositoryLazy

    val robCoinList = MutableLiveData<List<RobCoinBean>>()
    val totalCoin = MutableLiveData<String>()
    val todayCoin = MutableLiveData<String>()
    val userCoinLive = MutableLiveData<UserCoinListBean>()
    val coinMessage = MutableLiveData<String>()

    init {
        MutableLiveData<Any>()
        MutableLiveData<Any>()
    }

    fun fetchTotalCoin(userId: String) {
        launch(TotalCoinCoroutine(this, userId), {})
    }

    fun fetchTodayCoin(uid: String) {
        launch(TodayCoinTask(this, uid), TodayCoinCoroutine())
    }

    fun rewardRobCoin(userId: String, amount: Int) {
        launch(RewardRobCoinJob(this, userId, amount), RewardRobCoinEpilogue())
    }

    fun recordCoinTransfer(uid: String, targetId: String, amount: Int, type: Int) {
        launch(HourCoinRecordJob(this, uid, amount, type), HourCoinRecordCoroutine())
    }

    fun queryUserCoins(userId: String) {
        launch(RobCoinListJob(this, userId), {})
    }
}
