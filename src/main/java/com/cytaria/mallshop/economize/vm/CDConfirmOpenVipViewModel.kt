/*
 * Runs the network calls for confirming a VIP purchase and publishes their results through the
 * LiveData fields the UI observes. Each public method hands launchRequest a block. Most blocks are
 * separate closure classes built with this model and the argument. getVipWxPay writes its block
 * inline.
 */
package com.cytaria.mallshop.economize.vm

import androidx.lifecycle.MutableLiveData
import app.cash.repository.ConfirmOpenVipRepository
import com.cytaria.mallshop.economize.bean.AliPayResponse
import com.cytaria.mallshop.economize.bean.MemberOrderDetailInfo
import com.cytaria.mallshop.economize.bean.OrderNoRequest
import com.cytaria.mallshop.economize.bean.OrderPayRequest
import com.cytaria.mallshop.economize.bean.PayConfigInfo
import com.cytaria.mallshop.economize.bean.VipPriceBean
import com.cytaria.mallshop.economize.bean.WxOrderResponse
import com.cytaria.mallshop.economize.bean.base.ResultData
import com.cytaria.mallshop.economize.vm.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Kept internal so closure classes in this module can read it, as
 * CDConfirmOpenVipViewModelClosure2x1 does through closure.model.repository.
 */
class CDConfirmOpenVipViewModel constructor(
    internal val repository:
    ConfirmOpenVipRepository
) :
    BaseViewModel() {
    val vipPrice = MutableLiveData<VipPriceBean>()

    val aliPayResult = MutableLiveData<AliPayResponse>()

    val wxPayResult = MutableLiveData<WxOrderResponse>()

    val memberOrderDetail = MutableLiveData<MemberOrderDetailInfo>()
    val payConfig = MutableLiveData<PayConfigInfo>()

    /**
     * 获取vip价格
     */
    fun loadVipPrice() = launchRequest(CDConfirmOpenVipViewModelClosure4(this))

    /**
     * 生成订单编号
     *
     * @param request
     */
    fun queryOrderNo(request: OrderNoRequest) =
        launchRequest(CDConfirmOpenVipViewModelClosure3(this, request))

    /**
     * 查询支付配置
     *
     * @param configKey
     */
    fun payConfig(configKey: String) =
        launchRequest(CDConfirmOpenVipViewModelClosure5(this, configKey))

    /**
     * 微信支付
     *
     * @param request
     */
    fun getVipWxPay(request: OrderPayRequest) = launchRequest {
        // withContext runs the repository call on the IO dispatcher, then resumes in the launching
        // coroutine's context before the LiveData is set.
        val result = withContext(Dispatchers.IO) {
            repository.getVipWxPay(request)
        }
        // Only a Success result updates wxPayResult. Any other ResultData leaves the previous
        // value unchanged, so observers get no callback.
        if (result is ResultData.Success) {
            wxPayResult.value = result.data
        }
    }

    /**
     * 支付宝下单
     *
     * @param request
     */
    fun getVipAliPay(request: OrderPayRequest) =
        launchRequest(CDConfirmOpenVipViewModelClosure2(this, request))
}
