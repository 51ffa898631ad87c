/*
 * Binds each OrderListBean to an order row with the product image, name, order number, order time,
 * amount paid, expected commission, platform name and icon, commission status, and a button that
 * copies the order number. The platform shown comes from mPlatformType, a single value for the
 * whole adapter that convert reads when it binds a row. As a result, setPlatformType only affects
 * rows bound after it is called. convert runs on every bind of a recycled row, which is why each
 * optional view is set in both branches.
 */
package com.cytaria.mallshop.economize.ui.mine.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.OrderListBean
import com.cytaria.mallshop.economize.view.RemoteImageView
import com.cytaria.mallshop.economize.view.RemoteRoundCornerImageView

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import app.core2.getPlatformIcon
import app.core2.getPlatformName
import app.core2.OneClickLoginHelper.showLongToast
import com.cytaria.mallshop.economize.util.DensityUtils.dpToPx

class CDMallOrderAdapter(mContext: Context,platformType:String) : BaseQuickAdapter<OrderListBean, BaseViewHolder>(R.layout.item_mall_order) {
   var mContext=mContext
   var mPlatformType=platformType

    /**
     * Maps returnedCommissionType to a status label: 0 is pending commission, 1 is completed and 2
     * is expired. Null or any other value falls to the else branch, so getStatus(null) and
     * getStatus(7) both return the same label as 0.
     */
    fun getStatus(type: Int?): String {
        when (type) {
            0->{ return "待返佣"}
            1->{ return "已完成"}
            2->{ return "已失效"}
            else->{return "待返佣"}}
    }

    fun setPlatformType(platformType: String) {
        mPlatformType = platformType
    }
    override fun convert(holder: BaseViewHolder, item: OrderListBean)
        {
            //获取控件
            val view: RemoteImageView = holder.getView<RemoteRoundCornerImageView>(R.id.iv_mallOrderGoods)
            //设置图片
            view.setDefaultImageResource(R.mipmap.ic_default_head)
            //设置失败图片
            view.setErrorImageResource(R.mipmap.ic_image_error)
            //设置形状
            view.setTransformation(RoundedCornersTransformation(4, 0, RoundedCornersTransformation.CornerType.ALL))
            //加载图片
            view.loadImage(item.goodsImgUrl, dpToPx(mContext, 110.0))
            //设置商品名称
            holder.setText(R.id.tv_mallOrderGoodsName,item.goodsName)
            //设置订单号
            holder.setText(R.id.tv_mallOrderNumber,"订单号：" + item.orderId)
            //设置下单时间
            holder.setText(R.id.tv_mallOrderTime,"下单时间：" + item.orderTime)
            //设置实付
            holder.setText(R.id.tv_mallOrderAmount,"付款" + item.amount + "元")
            //预估返佣
            if (item.userCommission.isNullOrEmpty()){
                // Rows are recycled, so the empty case hides the commission layout and the other
                // case shows it again. Setting only one side would let a row keep the previous
                // item's visibility.
                holder.setGone(R.id.ly_mallOrderExpected,true)
            }
            else{
                //设置佣金
                holder.setText(R.id.tv_mallOrderExpected,item.userCommission+"元")
                //显示布局
                holder.setVisible(R.id.ly_mallOrderExpected,true)
            }
            //设置平台名称
            holder.setText(R.id.tv_mallOrderPlatformName, getPlatformName(mContext,mPlatformType))
            //获取平台图标
            val viewPlatform = holder.getView<RemoteImageView>(R.id.iv_mallOrderPlatformIcon)
            //设置平台图标
            viewPlatform.setImageResource(getPlatformIcon(mContext,mPlatformType))
            //设置状态
            holder.setText(R.id.tv_mallOrderStatus,getStatus(item.returnedCommissionType))
            //复制订单号
            holder.getView<TextView>(R.id.tv_mallOrderDuplication).setOnClickListener(object : View.OnClickListener {
                // The listener is replaced on every bind and captures this item, so a recycled
                // view copies the order number of the row it now shows.
                override fun onClick(v: View?) {
                    val clipboardManager: ClipboardManager = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // The clip holds item.orderId as plain text under a fixed label, and the toast
                    // is shown after setPrimaryClip returns.
                    val clipData: ClipData = ClipData.newPlainText("Label", item.orderId)
                    clipboardManager.setPrimaryClip(clipData)
                    showLongToast("复制成功")

                }
            })


        }

}
