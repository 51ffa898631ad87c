/*
 * Requests an Alipay cash withdrawal through the repository and publishes the result.
 */
package com.cytaria.mallshop.economize.vm2

/**
 * @desc 提现，成功后更新提现结果
 */
class CashWithdrawSuspendLambda(
    private val viewModel: CDGetCashEveryDayViewModel,
    private val uid: String,
    private val rmb: String,
    private val alipayAccount: String,
    private val alipayRealname: String
) : suspend () -> Unit {
    override suspend fun invoke() {
        val response = viewModel.async { viewModel.repository.requestCashWithdraw(uid, rmb, alipayAccount, alipayRealname) }.await()
        // A null response leaves withdrawLiveData untouched, so observers get no update.
        response?.let {
            viewModel.withdrawLiveData.value = it
        }
    }
}
