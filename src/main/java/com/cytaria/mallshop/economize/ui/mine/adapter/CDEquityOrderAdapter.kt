/*
 * Renders one equity purchase record per row. The row shows a rounded image, the type name, order
 * number, amount and payment time. The order type decides whether the row reads as a recharge
 * order or a card-code order. The status string picks the status label. Every date shown has each
 * '-' replaced by '.'.
 */
package com.cytaria.mallshop.economize.ui.mine.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.Record
import com.cytaria.mallshop.economize.view.RemoteRoundCornerImageView
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import com.cytaria.mallshop.economize.util.DensityUtils

class CDEquityOrderAdapter(var mContext: Context) :
    BaseQuickAdapter<Record, BaseViewHolder>(R.layout.cd_item_equity_order) {
    override fun convert(holder: BaseViewHolder, item: Record) {
        // The default image, error image and corner transformation are set before loadImage is
        // called, with corners rounded by 4 on all sides and no margin.
        val riv_img = holder.getView<RemoteRoundCornerImageView>(R.id.id_5i5lahwe)
        riv_img.setDefaultImageResource(R.mipmap.icon_defualt_80)
        riv_img.setErrorImageResource(R.mipmap.u542fu52a8u56feu6807u7f3a)
        riv_img.setTransformation(RoundedCornersTransformation(4, 0, RoundedCornersTransformation.CornerType.ALL))
        riv_img.loadImage(item.imgUrl, DensityUtils.dp2px(mContext, 110.0))

        holder.setText(R.id.id_z46919z8, item.typeName)
        holder.setText(R.id.id_ajowujgx, "订单号：${item.orderNo}")

        // Payment time is written only when it is non-null and non-empty.
        item.completeTime?.let {
            if (it.isNotEmpty())
                holder.setText(R.id.id_rzwtmjwe, "支付时间：${it.replace("-", ".")}")
        }

        holder.setText(R.id.id_s2bundhr, "¥${item.amount}")

        // orderType 0 is treated as a recharge order and shows the recharge account. Any other
        // value is a card-code order that shows the expiry time instead, but only when that time
        // is non-empty.
        if (item.orderType == 0) {
            holder.setText(R.id.id_qchh6nde, "充值订单")
            holder.setText(R.id.id_hpvnsaim, "充值账号：${item.account}")
        } else {
            holder.setText(R.id.id_qchh6nde, "卡密订单")
            item.validTime?.let {
                if (it.isNotEmpty())
                    holder.setText(R.id.id_hpvnsaim, "到期时间：${it.replace("-", ".")}")
            }
        }

        // Only the three known status strings set the label. Any other value, including null,
        // leaves the label as it is.
        when (item.orderStatus) {
            "SUCCESS" -> {
                holder.setText(R.id.id_m0easg6v, "购买成功")
            }
            "FAILURE" -> {
                holder.setText(R.id.id_m0easg6v, "购买失败")
            }
            "RECHARGE" -> {
                holder.setText(R.id.id_m0easg6v, "充值中")
            }
        }
    }
}
