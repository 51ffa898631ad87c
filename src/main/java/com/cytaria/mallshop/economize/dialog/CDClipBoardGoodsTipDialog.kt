/*
 * Fills a dialog fragment with one clipboard product: its picture, sale count, name, rebate,
 * coupon, member price and a struck-through reference price with the platform name and icon.
 * Callers create it with newInstance and hand over the bean with setData before the view exists.
 * viewCreated then reads the bean once to fill the layout named by getLayoutId. The two bottom
 * buttons dismiss the dialog and report the choice through mDialogListener.
 */
package com.cytaria.mallshop.economize.dialog

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.core2.OneClickLoginHelper
import app.core2.getPlatformIcon
import app.core2.getPlatformName
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.JdGoodListBean
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.view.RemoteImageView
import com.cytaria.mallshop.economize.view.RemoteRoundCornerImageView
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import com.cytaria.mallshop.economize.util.DensityUtils

/**
 * 剪切板商品弹框
 */
class CDClipBoardGoodsTipDialog : CDCommonDialog() {

    /**
     * Stays null until setData is called; while it is null, viewCreated binds only the close
     * button and leaves the rest of the layout unfilled.
     */
    var jdGoodListBean: JdGoodListBean? = null

    companion object {
        fun newInstance(): CDClipBoardGoodsTipDialog {
            val args = Bundle()
            val fragment = CDClipBoardGoodsTipDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Must run before the view is created, because viewCreated reads the bean only once and later
     * calls change nothing on screen.
     */
    fun setData(data: JdGoodListBean) {
        this.jdGoodListBean = data
    }
    @SuppressLint("SetTextI18n")
    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        jdGoodListBean?.let {
            requireView().findViewById<RemoteRoundCornerImageView>(R.id.iv_good_img).setDefaultImageResource(R.mipmap.icon_goods_default)
            requireView().findViewById<RemoteRoundCornerImageView>(R.id.iv_good_img).setErrorImageResource(R.mipmap.icon_goods_error)
            requireView().findViewById<RemoteRoundCornerImageView>(R.id.iv_good_img).apply {
                // Applies corner radius 4 with margin 0 on all corners; loadImage then gets the
                // main picture and 110 dp converted to pixels.
                setTransformation(
                    RoundedCornersTransformation(
                        4,
                        0,
                        RoundedCornersTransformation.CornerType.ALL
                    )
                )
                loadImage(
                    it.goodsMainPicture,
                    DensityUtils.dp2px(
                        requireContext(),
                        110.0
                    )
                )
            }
            // A null count hides the row; otherwise a count of 120 shows as 已售120.
            if (it.saleNum == null) {
                requireView().findViewById<TextView>(R.id.tv_sale_num).apply {
                    visibility = View.GONE
                }
            } else {
                requireView().findViewById<TextView>(R.id.tv_sale_num).apply {
                    text = "已售${it.saleNum}"
                }
            }
            requireView().findViewById<TextView>(R.id.tv_good_name).apply {
                text = it.goodsName
            }
            requireView().findViewById<TextView>(R.id.tv_rebate_amount).apply {
                text = "¥${it.rebateAmount}"
            }
            // Unless OneClickLoginHelper.isEmptyOrZero flags the coupon amount, it shows as ¥ plus
            // the amount; otherwise the whole ly_coupon block is hidden.
            if (!OneClickLoginHelper.isEmptyOrZero(it.couponAmount)){
                requireView().findViewById<TextView>(R.id.tv_coupon_amount).apply {
                    text = "¥${it.couponAmount}"
                }
            }else{
                requireView().findViewById<LinearLayout>(R.id.ly_coupon).apply {
                    visibility = View.GONE
                }
            }
            requireView().findViewById<TextView>(R.id.tv_price).apply {
                text = "¥${it.tkVipPrice}"
            }

            requireView().findViewById<TextView>(R.id.tv_channel_price).apply {
                paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            }
            requireView().findViewById<TextView>(R.id.tv_channel_price).apply {
                text = "¥${it.channelPrice}"
            }

            // The text shown is ¥, the channel price, the platform name and 参考价. A null or empty
            // channelType falls back to the platform_taobao string. So a price of 59 with no
            // channel shows ¥59, then the name getPlatformName gives for that string, then 参考价.
            requireView().findViewById<TextView>(R.id.tv_channel_price).apply {
                text = "¥${it.channelPrice}${getPlatformName(this@CDClipBoardGoodsTipDialog.context!!, if (it.channelType.isNullOrEmpty()) getString(R.string.platform_taobao) else it.channelType!!)}参考价"
            }

            // Uses the same fallback as the price text, so the icon matches the platform name.
            requireView().findViewById<RemoteImageView>(R.id.iv_platform_type).apply {
                setImageResource(getPlatformIcon(this@CDClipBoardGoodsTipDialog.context!!, if (it.channelType.isNullOrEmpty()) getString(R.string.platform_taobao) else it.channelType!!))
            }

            requireView().findViewById<TextView>(R.id.tv_view_detail).apply {
                // The dialog closes before the optional listener gets onInputConfirm with no
                // argument, so without a listener a tap only dismisses.
                CDRxUtils.doubleClick(this, object : CDRxUtils.OnEvent {
                    override fun onEventClick() {
                        dismiss()
                        mDialogListener?.onInputConfirm()
                    }
                })
            }

            // Reports onConfirm instead, so the listener can tell the two buttons apart.
            requireView().findViewById<TextView>(R.id.tv_search_more).apply {
                CDRxUtils.doubleClick(this, object : CDRxUtils.OnEvent {
                    override fun onEventClick() {
                        dismiss()
                        mDialogListener?.onConfirm()
                    }
                })
            }

        }

    }

    override fun getLayoutId(): Int {
        return R.layout.cd_dialog_clipboard_goods_tip
    }

    override fun isCancelable(): Boolean {
        return true

    }

    override fun setWidthScale(): Float {
        return 0.8f
    }
}
