/*
 * Binds one shop row per ShopBean: the shop's image and name, a horizontal strip of label texts
 * filled by CDShopTagAdapter, and a horizontal strip of goods thumbnails filled by
 * CDShopIconAdapter. Tapping any thumbnail opens CDShopGoodsListActivity for that shop, so the
 * inner adapters only display data while this adapter handles navigation.
 */
package com.cytaria.mallshop.economize.ui.merchant.adapter

import android.content.Context
import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.Goods
import com.cytaria.mallshop.economize.bean.ShopBean
import com.cytaria.mallshop.economize.ui.merchant.CDShopGoodsListActivity
import com.cytaria.mallshop.economize.util.DensityUtils
import com.cytaria.mallshop.economize.view.RemoteCircleImageView

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/*
    店铺适配器
* */
class CDShopAdapter(var mContext: Context):BaseQuickAdapter<ShopBean, BaseViewHolder>(R.layout.item_cd_shop){

    override fun convert(holder: BaseViewHolder, item: ShopBean) {
        val head_icon = holder.getView<RemoteCircleImageView>(R.id.iv_icon)
        head_icon.setDefaultImageResource(R.mipmap.default_goods_icon)
        head_icon.setErrorImageResource(R.mipmap.img_error)
        // The glide-transformations corner transformation rounds all four corners with radius 4
        // and margin 0, and is set before loadImage is called.
        head_icon.setTransformation(RoundedCornersTransformation(4, 0, RoundedCornersTransformation.CornerType.ALL))
        head_icon.loadImage(item.merchantImg, DensityUtils.dp2px(mContext,43.toDouble()))

        holder.setText(R.id.tv_shop_name, item.merchantName)

        val rv_tag = holder.getView<RecyclerView>(R.id.rv_tag)
        // A new layout manager and inner adapter are created on every bind, so a recycled row is
        // given fresh lists for the current shop instead of keeping the previous ones.
        val mLinearLayoutManager = LinearLayoutManager(mContext)
        mLinearLayoutManager.orientation = RecyclerView.HORIZONTAL //横向
        rv_tag.layoutManager = mLinearLayoutManager
        val mAdapter = CDShopTagAdapter(context)
        rv_tag.adapter = mAdapter
        mAdapter.setNewInstance(item.lableList as MutableList<String>?)

        // This is called only after the adapter and data are set. suppressLayout freezes the tag
        // strip's layout and blocks its scrolling, so the labels stay where they were laid out.
        rv_tag.suppressLayout(true)

        val rv_list = holder.getView<RecyclerView>(R.id.rv_list)
        val mLinearLayoutManager1 = LinearLayoutManager(mContext)
        mLinearLayoutManager1.orientation = RecyclerView.HORIZONTAL //横向
        rv_list.layoutManager = mLinearLayoutManager1
        val mAdapter1 = CDShopIconAdapter(context)
        rv_list.adapter = mAdapter1
        mAdapter1.setNewInstance(item.goodsList as MutableList<Goods>?)

        // The clicked position is not used: every thumbnail in a row opens the same shop, passing
        // merchantName as "title" and merchantId as "merchantId".
        mAdapter1.setOnItemClickListener { adapter, view, position ->

                val intent = Intent()
                intent.putExtra("title", item.merchantName)
                intent.putExtra("merchantId", item.merchantId)
                intent.setClass(mContext, CDShopGoodsListActivity::class.java)
                mContext.startActivity(intent)

            }
    }

}
