/*
 * Shows a checkout screen for one goods item and submits its payment order. initView reads the
 * goods from the launching intent's "data" extra, renders its image, name, first spec and price,
 * and wires the buttons. The address screen returns a ShopAddressBean through onActivityResult
 * under request code 100, which fills addressData. The pay button stops until addressData is set,
 * then submitOrder builds a MerchantDetailRequest from both beans, posts it in a main-thread
 * coroutine and passes the returned string to LoginHub, whose success callback opens
 * CDShopOrderActivity and closes this screen.
 */
package com.cytaria.mallshop.economize.ui.merchant

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.bean.MerchantDetailRequest
import com.cytaria.mallshop.economize.bean.ShopAddressBean
import com.cytaria.mallshop.economize.bean.ShopGoodsBean
import com.cytaria.mallshop.economize.ui.base.BaseActivity
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import com.cytaria.mallshop.economize.util.isInternetAvailable
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.android.synthetic.main.activity_cd_shop_order_pay.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.core2.OneClickLoginHelper
import com.cytaria.mallshop.economize.util.DensityUtils
import sdk.auth.core.base.api.LoginHub

class CDShopOrderPayActivity : BaseActivity() {

    /**
     * Goods being bought, set once in initView; every later use asserts it non-null, so this
     * screen must be started with a "data" extra.
     */
    var data: ShopGoodsBean? = null
    /**
     * Job of the latest submitOrder coroutine; each submit replaces it.
     */
    lateinit var launch: Job
    /**
     * Chosen recipient; null until onActivityResult receives one, which is why the pay click
     * checks it before calling submitOrder.
     */
    var addressData: ShopAddressBean? = null

    private fun submitOrder() {
        if (isInternetAvailable()) {
            var vo = MerchantDetailRequest()
            vo.merchantId = data!!.merchantId
            vo.goodsId = data!!.goodsId
            // Only the first spec is sent; with an empty list goodsSpecs keeps the request's
            // default.
            if (data!!.goodsSpecs.isNotEmpty()) {
                vo.goodsSpecs = data!!.goodsSpecs[0]
            }
            // Quantity and pay type are fixed at "1" for every order.
            vo.buyCount = "1"
            vo.payType = "1"
            vo.recipientName = addressData!!.name
            vo.recipientPhone = addressData!!.phone
            // Joined with no separator, matching how onActivityResult displays the address.
            vo.recipientAddress =
                addressData!!.address + addressData!!.detailAddress

            //Retrofit网络请求
            launch = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val result = CDRetrofitClient(2).service.goodsPay(vo)
                    // Any other code shows the server's msg and stays on this screen.
                    if (result.code == 200) {
                        // The cast throws if data is null or not a String, and the catch
                        // below then shows a failure message.
                        val payRequest: String = result.data as String
                        //请求成功，处理后续逻辑
                        LoginHub.default.login(this@CDShopOrderPayActivity, payRequest, object : LoginHub.LoginCallback {
                            // Finishing after starting the order screen removes this screen from
                            // the back stack.
                            override fun success(s: String?) {
                                val intent = Intent(this@CDShopOrderPayActivity, CDShopOrderActivity::class.java)
                                startActivity(intent)
                                finish()
                            }

                            // Auth failure and plain failure do nothing, so the user stays here
                            // with no message.
                            override fun authFail() {}

                            override fun fail(s: String?) {}
                        })
                    } else {
                        ToastUtils.showLong(result.msg)
                    }
                } catch (e: Exception) {
                    // Reached by any exception in the request or the cast, with one generic retry
                    // message.
                    ToastUtils.showLong("支付失败，请重试")
                }
            }
        } else {
            OneClickLoginHelper.showLongToast("网络连接失败")
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_cd_shop_order_pay
    }

    override fun initView(savedInstanceState: Bundle?) {

        CDStatusBarUtil.setPaddingSmart(this, rl_top)
        CDStatusBarUtil.darkMode(this)
        tv_title.text = "订单支付"
        // If the extra is missing, the data!! assertions below throw.
        data = intent.getParcelableExtra<ShopGoodsBean>("data")

        iv_good_img.setDefaultImageResource(R.mipmap.iv_merchant_default)
        iv_good_img.setErrorImageResource(R.mipmap.icon_load_error_icon)
        // Corner radius 4 and margin 0, applied to all four corners.
        iv_good_img.setTransformation(
            RoundedCornersTransformation(
                4, 0,
                RoundedCornersTransformation.CornerType.ALL
            )
        )

        // 74 dp is converted to pixels before it is passed to load.
        iv_good_img.load(data!!.goodsImg, DensityUtils.dp2px(this, 74.0))
        tv_shop_name.text = data!!.goodsName
        if (data!!.goodsSpecs.isNotEmpty()) {
            tv_specification.text = "规格:${data!!.goodsSpecs[0]}"
        }

        // For currentPrice "12.50" the text is "¥12.50": span 0..1 sizes "¥", and span 3..6 (dot
        // index to length 5 + 1) sizes ".50", leaving "12" at the view's own size.
        if (!data!!.currentPrice.isNullOrEmpty()) {
            var price = "¥" + data!!.currentPrice
            val spannableString = SpannableString(price)
            //参数 0 表示起始位置，参数 1 表示结束位置
            spannableString.setSpan(AbsoluteSizeSpan(28), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (spannableString.indexOf(".") != -1) {
                spannableString.setSpan(
                    AbsoluteSizeSpan(28), spannableString.indexOf("."),
                    data!!.currentPrice!!.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            tv_price.text = spannableString
            tv_price1.text = spannableString
        }

        // Set without the empty check above, so it is always written.
        tv_shop_name_base.text = "¥" + data!!.currentPrice

        iv_back.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                finish()
            }
        })

        CDRxUtils.doubleClick(tv_pay, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                if (addressData == null) {
                    ToastUtils.showLong("请添加收获地址")
                    return
                }
            submitOrder()
            }
        })

        CDRxUtils.doubleClick(rl_address, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                    val intent = Intent(this@CDShopOrderPayActivity, CDShopAddAddressActivity::class.java)
                intent.putExtra("data", addressData)
                    // Request code 100 must match the check in onActivityResult.
                    startActivityForResult(intent, 100);
            }
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // Here data is the result Intent parameter, which shadows the goods field.
            addressData = data!!.getParcelableExtra<ShopAddressBean>("data")
            // Hides the add-address prompt and shows the filled address block.
            ll_add_address.visibility = View.GONE
            ll_address.visibility = View.VISIBLE
            tv_name.text = addressData!!.name
            tv_phone.text = addressData!!.phone
            tv_address.text = addressData!!.address+addressData!!.detailAddress
        }
    }

    override fun initData() {

    }

}
