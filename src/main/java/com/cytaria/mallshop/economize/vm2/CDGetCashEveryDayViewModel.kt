/*
 * Holds the LiveData for one daily cash screen: the received-cash list, a result, withdrawal data
 * and error text. Each public method hands a suspend block and an exception handler to the
 * inherited launch.
 */
package com.cytaria.mallshop.economize.vm2

import androidx.lifecycle.MutableLiveData
import com.cytaria.mallshop.economize.api.CDApiException
import com.cytaria.mallshop.economize.bean.TtlxjData
import com.cytaria.mallshop.economize.bean.withdrawBean
import app.cash.repository.CashRepository
import com.cytaria.mallshop.economize.ui.cash.Base.BaseViewModule

class CDGetCashEveryDayViewModel : BaseViewModule() {
    /**
     * Built lazily on first access and then reused, so getReceiveCashList makes no repository
     * until it runs.
     */
    internal val repository by lazy { CashRepository() }
    val receiveCashList = MutableLiveData<TtlxjData>()
    val resultLiveData = MutableLiveData<Any>()
    val withdrawLiveData = MutableLiveData<withdrawBean>()

    /**
     * 错误提示
     */
    val errorMessage = MutableLiveData<String>()

    /**
     * @param uid 用户唯一标识
     */
    fun loadCashEveryDay(uid: String) {
        launch(AddVideoCountSuspendLambda(this, uid), LoadCashEveryDayExceptionBlock())
    }

    /**
     * 提现
     */
    fun cashWithdraw(
        uid: String, rmb: String,
        alipayAccount: String, alipayRealname: String
    ) {
        // Only CDApiException messages reach errorMessage; this handler drops every other
        // exception type.
        launch(CashWithdrawSuspendLambda(this, uid, rmb, alipayAccount, alipayRealname), exceptionBlock = { e ->
            when (e) {
                is CDApiException -> {
                    errorMessage.value = e.message
                }
            }
        })
    }

    /**
     * 领取现金
     */
    fun getReceiveCashList(
        uid: String
    ) {
        launch({
            val ttlxjList = async {
                repository.fetchReceiveCashList(uid)
            }
            // await suspends until the fetch returns. Setting value directly needs this block to
            // run on the main thread, because LiveData.setValue fails elsewhere.
            receiveCashList.value = ttlxjList.await()
        }, ReceiveCashListExceptionBlock())
    }
}
