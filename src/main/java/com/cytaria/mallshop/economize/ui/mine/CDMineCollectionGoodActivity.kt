/*
 * Shows the user's collected goods as a list fetched 20 per request, with an edit mode for picking
 * entries and removing them in one batch call. initView wires the refresh layout, the adapter and
 * the buttons, and initData then fetches page 1. collectionGoodList, onRefresh, onLoadMore and an
 * EventBus event with tag 1 all lead back into getSearchGoodList. State is shared through
 * pageIndex, through jdGoodListBean, whose isShowSelector and isSelector flags drive edit mode,
 * and through goodsRefGoodsIds, the ids queued for removal. The inner adapter reads the activity's
 * list and views directly to bind rows and to total the selection.
 */
package com.cytaria.mallshop.economize.ui.mine

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.bean.BatchDelRequest
import com.cytaria.mallshop.economize.bean.CollectionGood
import com.cytaria.mallshop.economize.bean.CollectionGoodListBean
import com.cytaria.mallshop.economize.bean.JdGoodListBean
import com.cytaria.mallshop.economize.ui.base.BaseActivity
import com.cytaria.mallshop.economize.ui.mall.CDGoodDetailActivity
import com.cytaria.mallshop.economize.util.isInternetAvailable
import com.cytaria.mallshop.economize.util.CDNumberUtil
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import com.cytaria.mallshop.economize.view.RemoteImageView
import com.cytaria.mallshop.economize.view.RemoteRoundCornerImageView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import java.util.ArrayList

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import kotlin.Pair

import kotlinx.android.synthetic.main.cd_activity_mine_collection.*

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import org.jetbrains.anko.startActivity

import app.core2.OneClickLoginHelper
import app.core2.getPlatformName
import app.core2.getPlatformIcon
import com.cytaria.mallshop.economize.util.DensityUtils.dp2px

/**
 *    desc   : 我的收藏
 */
class CDMineCollectionGoodActivity : BaseActivity(),OnRefreshListener,OnLoadMoreListener {
    //收藏商品Adapter
    var goodListAdapter: CollectionGoodListAdapter? = null
    //请求批量删除
    var goodsRefGoodsIds: MutableList<Long> = ArrayList()
    //收藏商品列表list
    var jdGoodListBean: MutableList<JdGoodListBean> = ArrayList()
    //分页页码
    var pageIndex = 1

    /**
     * Holds the Job of the latest list request started by getSearchGoodList; it is reassigned on
     * each call.
     */
    private var launch: Job? = null
    /**
     * Holds the Job of the latest batch removal started by collectionGoodList.
     */
    private var launch1: Job? = null



    override fun setLayoutId(): Int {
        return R.layout.cd_activity_mine_collection
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Registered here and unregistered in onDestroy, so onEvent only receives CollectionGood
        // posts between those two calls.
        EventBus.getDefault().register(this)
        tv_title.text = "我的收藏"
        CDStatusBarUtil.setPaddingSmart(this, rl_top)
        // Load more stays off until getSearchGoodList receives a full page of 20 records.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        ry_collection_good_list!!.layoutManager = linearLayoutManager
        // Type 0 makes convert give every row a 10dp top margin. The platform string is only a
        // starting value, since convert replaces it with each item's non-empty mallType.
        goodListAdapter = CollectionGoodListAdapter(this,resources.getString(R.string.platform_taobao_parmas),0)
        ry_collection_good_list!!.adapter = goodListAdapter
        // Shown by the adapter whenever it has no rows.
        val view = LayoutInflater.from(this).inflate(R.layout.cd_layout_empty, null)
        view.findViewById<TextView>(R.id.tv_desc).text = "暂无收藏商品"
        view.findViewById<ImageView>(R.id.iv_empty).setImageResource(R.drawable.icon_bg_collection_empty)
        goodListAdapter!!.setEmptyView(view)
        // Opens the detail screen for the tapped row, passing its goodsId, categoryId and mallType
        // as extras. The non-empty check keeps an empty list from being indexed.
        goodListAdapter?.setOnItemClickListener { adapter, view, position ->
                if (jdGoodListBean!!.isNotEmpty()) {
                    this@CDMineCollectionGoodActivity.startActivity<CDGoodDetailActivity>(
                        Pair("goodid", jdGoodListBean!![position].goodsId ),
                        Pair("categoryId", jdGoodListBean!![position].categoryId),
                        Pair("platformType", jdGoodListBean!![position].mallType)
                        )
                }
            }
        //编辑
        tv_right_title.setOnClickListener {
            // ry_collection is the bottom edit bar, and its visibility is what marks edit mode as
            // on or off.
            if (ry_collection.getVisibility() == View.GONE) {
                ry_collection.setVisibility(View.VISIBLE)
                tv_right_title.setText("完成")
                // Setting the selector flag on every row makes convert show each row's check icon.
                for (i in jdGoodListBean!!.indices) {
                    jdGoodListBean!![i].isShowSelector = true
                }
                goodListAdapter!!.notifyDataSetChanged()
            } else {
                // Leaving edit mode clears every selection: the row flags, the queued id list, the
                // count text and the all-select icon. It also shows the text removal control in
                // place of the icon.
                tv_right_title.setText("编辑")
                ry_collection.setVisibility(View.GONE)
                iv_all_selector.isSelected = false
                goodsRefGoodsIds = ArrayList()
                iv_all_selector.setImageResource(R.drawable.icon_collection_un_select)
                iv_remove_collection.setVisibility(View.GONE)
                tv_remove_collection.setVisibility(View.VISIBLE)
                for (i in jdGoodListBean!!.indices) {
                    jdGoodListBean!![i].isShowSelector = false
                    jdGoodListBean!![i].isSelector = false
                }
                tv_number.text = "0"
                goodListAdapter!!.notifyDataSetChanged()
            }
        }
        //全选
        iv_all_selector.setOnClickListener {
            // Nothing happens on an empty list, so the all-select state cannot change without
            // rows.
            if (jdGoodListBean!!.isNotEmpty()) {
                if (!iv_all_selector.isSelected) {
                    // Selects every row and queues each row's id for removal. The count shown
                    // equals the list size, e.g. 7 rows gives "7".
                    for (i in jdGoodListBean!!.indices) {
                        jdGoodListBean!![i].isSelector = true
                        goodsRefGoodsIds!!.add(jdGoodListBean!![i].id!!)
                    }
                    iv_all_selector.isSelected = true
                    iv_all_selector.setImageResource(R.drawable.icon_collection_select)
                    iv_remove_collection.setVisibility(View.VISIBLE)
                    tv_remove_collection.setVisibility(View.GONE)
                    tv_number.text = jdGoodListBean!!.size.toString()
                } else {
                    // Deselecting swaps in a fresh empty id list rather than removing ids one by
                    // one.
                    for (i in jdGoodListBean!!.indices) {
                        jdGoodListBean!![i].isSelector = false
                    }
                    iv_all_selector.isSelected = false
                    iv_all_selector.setImageResource(R.drawable.icon_collection_un_select)
                    iv_remove_collection.setVisibility(View.GONE)
                    tv_remove_collection.setVisibility(View.VISIBLE)
                    tv_number.text = "0"
                    goodsRefGoodsIds = ArrayList()
                }
                goodListAdapter!!.notifyDataSetChanged()
            }
        }
        //移除收藏
        CDRxUtils.doubleClick(iv_remove_collection!!, object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                // Removal is requested only when at least one id is queued.
                if (goodsRefGoodsIds?.size!! > 0) {
                    collectionGoodList()
                }
            }
        })
        //返回
        iv_back.setOnClickListener { finish() }
    }

    override fun initData() {
        // When offline at start, the empty placeholder replaces the list and no request is made.
        if (isInternetAvailable()) {
            getSearchGoodList()
        } else {
            ry_empty.visibility = View.VISIBLE
            ry_collection_good_list.visibility = View.GONE
        }
    }

    /**
     * Delivered on the main thread, so it can touch views. Only tag 1 triggers a reload, and that
     * reload uses whatever pageIndex currently holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(collectionGood: CollectionGood) {
        if (collectionGood.tag == 1) {
            getSearchGoodList()
        }
    }

    fun collectionGoodList() {
        if (isInternetAvailable()) {
            // Runs on the main dispatcher, so the view updates after the call need no thread
            // switch.
            launch1=CoroutineScope(Dispatchers.Main).launch {
                 try {
                     // The request carries the activity's goodsRefGoodsIds list itself.
                     var batchDelRequest: BatchDelRequest? = BatchDelRequest()
                     batchDelRequest?.goodsRefGoodsIds = goodsRefGoodsIds
                     val apiService = CDRetrofitClient(2)
                         .service

                     val result = apiService.delcollectionGood(batchDelRequest!!)
                     // On success the list reloads from page 1 so the removed rows disappear. Any
                     // other code, or any exception below, leaves the screen unchanged and shows
                     // no message.
                     if (result.code == 200) {
                         pageIndex = 1
                         getSearchGoodList()
                         OneClickLoginHelper.showLongToast("移除成功")
                     }
                 }catch (e:Exception){

                 }

            }
        } else {
            OneClickLoginHelper.showLongToast("网络连接失败")
        }
    }

    //获取收藏商品列表
    fun getSearchGoodList() {
        // Cleared first so that each load adds at most one end-of-list footer.
        goodListAdapter!!.removeAllFooterView()
        if (isInternetAvailable()) {
            // Only a first-page load hides the list behind the progress bar; later pages append
            // below rows already shown.
            if (pageIndex == 1) {
                progressBar_list.visibility = View.VISIBLE
                refreshLayout.visibility = View.GONE
            }
           launch=CoroutineScope(Dispatchers.Main).launch {
               try {
                   val apiService = CDRetrofitClient(2)
                       .service

                   val result = apiService.collectionGoodList(pageIndex, 20)
                   if (result.code == 200) {
                       if (result.data != null && (result.data as CollectionGoodListBean?)!!.records != null) {
                           // A full page of 20 means more may follow, so load more is enabled.
                           // With 13 records the end has been reached, so load more turns off and
                           // the footer is added.
                           if ((result.data as CollectionGoodListBean?)!!.records!!.size == 20) {
                               refreshLayout.setEnableLoadMore(true)
                           } else {
                               refreshLayout.setEnableLoadMore(false)
                               setFootView()
                           }
                           if (pageIndex == 1) {
                               // Page 1 replaces the list reference and hands it to the adapter.
                               // Later pages append to jdGoodListBean and call
                               // notifyDataSetChanged without giving the adapter a new list.
                               jdGoodListBean = (result.data as CollectionGoodListBean?)!!.records!!
                               goodListAdapter!!.setPlatformType(resources.getString(R.string.platform_taobao_parmas))
                               goodListAdapter!!.setNewInstance(jdGoodListBean)
                           } else if ((result.data as CollectionGoodListBean?)!!.records != null) {
                               if ((result.data as CollectionGoodListBean?)!!.records!!.size > 0) {
                                   jdGoodListBean.addAll((result.data as CollectionGoodListBean?)!!.records!!)
                                   goodListAdapter!!.notifyDataSetChanged()
                               }
                           }
                       }
                       // Undoes the offline placeholder set by initData once a request succeeds.
                       if (ry_empty.visibility == View.VISIBLE) {
                           ry_empty.visibility = View.GONE
                           refreshLayout.visibility = View.VISIBLE
                       }
                       // Any successful load leaves edit mode: the bar hides, the title returns to
                       // "编辑", and the edit button shows only when there are rows.
                       ry_collection.visibility = View.GONE
                       tv_right_title.text = "编辑"
                       if (jdGoodListBean!!.size > 0) {
                           tv_right_title.visibility = View.VISIBLE
                       } else {
                           tv_right_title.visibility = View.GONE
                       }
                   }
                   // Runs for every response code, so a non-200 reply still removes the progress
                   // bar.
                   if (progressBar_list.visibility == View.VISIBLE) {
                       progressBar_list.visibility = View.GONE
                       refreshLayout.visibility = View.VISIBLE
                   }
               } catch (e:Exception){
                   // An exception gets the same progress-bar cleanup, and no message is shown.
                   if (progressBar_list.visibility == View.VISIBLE) {
                       progressBar_list.visibility = View.GONE
                       refreshLayout.visibility = View.VISIBLE
                   }
               }
            }
        } else {
            OneClickLoginHelper.showLongToast("网络连接失败")
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The layout's loading state ends at once, before the request runs, not when its result
        // arrives.
        refreshLayout.finishLoadMore()
        pageIndex = pageIndex + 1
        getSearchGoodList()
    }


    override fun onRefresh(refreshLayout:RefreshLayout) {
        refreshLayout.finishRefresh()
        // A pull to refresh restarts from page 1 and resets the edit bar's selection state and
        // queued ids before reloading.
        pageIndex = 1
        iv_all_selector.setSelected(false)
        iv_all_selector.setImageResource(R.drawable.icon_collection_un_select)
        ry_collection.setVisibility(View.GONE)
        tv_number.text = "0"
        goodsRefGoodsIds = ArrayList()
        getSearchGoodList()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    //设置list尾部
    fun setFootView() {
        // Inflated with no parent and added as an adapter footer; getSearchGoodList removes it
        // before each load.
        val view = LayoutInflater.from(this).inflate(R.layout.cd_layout_footer_records, null)
        val tv_desc = view.findViewById<TextView>(R.id.tv_footer)
        tv_desc.text = "-- 收藏夹到底了 --"
        goodListAdapter!!.addFooterView(view)
    }







    /**
     * Rows are bound from the activity's own jdGoodListBean through the inner-class link, so
     * setToalNumber reads the same list the activity edits.
     */
    inner class CollectionGoodListAdapter(
        var mContext: Context,
        platformType: String,
        var type: Int


    ) : BaseQuickAdapter<JdGoodListBean, BaseViewHolder>(R.layout.cd_layout_new_good_list_item) {
        /**
         * Platform type used for the coupon rule, the price label and the icon. convert overwrites
         * it with each item's non-empty mallType, so an item without one uses the value left by
         * the row bound before it.
         */
        var mPlatformType: String = platformType
        val activity: CDMineCollectionGoodActivity get() = this@CDMineCollectionGoodActivity
         fun setPlatformType(platformType: String) {
            mPlatformType = platformType
        }

        // 统计已选中的收藏数量并刷新底部操作栏
        fun setToalNumber() {
            // isSelector is compared to true, so a null flag counts as unselected. With 3 of 5
            // selected this shows "3", the unselected all-select icon and the removal icon. An
            // empty list gives a total of 0, equal to its size, and so shows the selected icon.
            var total = 0
            for (i in jdGoodListBean!!.indices) {
                if (jdGoodListBean!![i].isSelector == true) {
                    total = total + 1
                }
            }
            // findViewById resolves against the activity's views, because the adapter is an inner
            // class of it.
            findViewById<TextView>(R.id.tv_number).text = total.toString()
            if (total == jdGoodListBean!!.size) {
                findViewById<ImageView>(R.id.iv_all_selector)
                    .setImageResource(R.drawable.icon_collection_select)
            } else {
                findViewById<ImageView>(R.id.iv_all_selector)
                    .setImageResource(R.drawable.icon_collection_un_select)
            }
            if (total == 0) {
                findViewById<ImageView>(R.id.iv_remove_collection).visibility = View.GONE
                findViewById<TextView>(R.id.tv_remove_collection).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.iv_remove_collection).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_remove_collection).visibility = View.GONE
            }
        }

        override fun convert(holder: BaseViewHolder, item: JdGoodListBean) {
            if (!item.mallType.isNullOrEmpty()){
                mPlatformType=item.mallType.toString()
            }

            val ry_root = holder.getView<RelativeLayout>(R.id.ry_root)
            // The activity always builds this adapter with type 0, so here every row gets the 10dp
            // top margin.
            if (type == 0) {
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.setMargins(0, dp2px(mContext, 10.0), 0, 0)
                ry_root.layoutParams = params
            }
            val riv_image = holder.getView<RemoteRoundCornerImageView>(R.id.iv_image)
            riv_image.setDefaultImageResource(R.drawable.icon_default_rect4_pic)
            riv_image.setErrorImageResource(R.drawable.icon_bg_error_pic)
            riv_image.setTransformation(
                RoundedCornersTransformation(
                    4,
                    0,
                    RoundedCornersTransformation.CornerType.ALL
                )
            )
            riv_image.setImageUrl(item.goodsMainImage, dp2px(mContext, 110.0))
            holder.setText(R.id.tv_title, item.goodsName)
            // Default price text is the rebate amount, which the branches below may overwrite.
            holder.setText(R.id.tv_money, "¥" + item.rebateAmount)
            // The coupon badge shows only when the coupon amount is neither empty nor zero and the
            // platform differs from the mall_platform_pdd string.
            if (!OneClickLoginHelper.isEmptyOrZero(item.couponAmount) && mPlatformType !=
                mContext.resources.getString(R.string.mall_platform_pdd)
            ) {
                holder.setVisible(R.id.ry_coupon, true)
                holder.setText(R.id.tv_coupon_name, "¥" + item.couponAmount)
            } else {
                holder.setGone(R.id.ry_coupon, true)
            }
            // The sold count is hidden when saleNum is null or empty.
            if (item.saleNum.isNullOrEmpty()){
                holder.setGone(R.id.tv_selling_num, true)
            }else{
                holder.setVisible(R.id.tv_selling_num, true)
                holder.setText(R.id.tv_selling_num, "已售" + item.saleNum)
            }




            val tv_origin_price = holder.getView<TextView>(R.id.tv_origin_price)
            // The flags are assigned outright, so strike-through replaces any other flags the
            // paint held.
            tv_origin_price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            tv_origin_price.text = "¥" + item.channelPrice +
                    getPlatformName(mContext, mPlatformType) + "参考价"
            val icon_platform = holder.getView<RemoteImageView>(R.id.icon_platform)
            icon_platform.setImageResource(getPlatformIcon(mContext, mPlatformType))
            // For "tb0", the money text is the channel price and the coupon amount, both parsed to
            // Double, passed through CDNumberUtil.sub. Without a coupon it is the channel price
            // alone.
            if (mPlatformType == "tb0") {
                if (!OneClickLoginHelper.isEmptyOrZero(item.couponAmount)) {
                    holder.setText(
                        R.id.tv_money,
                        "¥" + CDNumberUtil.sub(item.channelPrice!!.toDouble(), item.couponAmount!!.toDouble())
                    )
                } else {
                    holder.setText(R.id.tv_money, "¥" + item.channelPrice)
                }
            } else {
                val tv_vip_price = holder.getView<TextView>(R.id.iv_vip_price)
                if (!item.tkVipPrice.isNullOrEmpty()) {
                    // Sets a 28px size on the currency sign and on the decimal part. For "12.5"
                    // the text is "¥12.5", with spans 0..1 over "¥" and 3..5 over ".5"; the end is
                    // the price length plus one for the sign.
                    val spannableString = SpannableString("¥" + item.tkVipPrice)
                    spannableString.setSpan(
                        AbsoluteSizeSpan(28),
                        0,
                        1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // A whole-number price such as "12" has no dot, so only the sign span applies.
                    if (spannableString.indexOf(".") != -1) {
                        spannableString.setSpan(
                            AbsoluteSizeSpan(28),
                            spannableString.indexOf("."),
                            item.tkVipPrice!!.length + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    tv_vip_price.text = spannableString
                    holder.setText(R.id.tv_money, "¥" + item.rebateAmount)
                } else {
                    // Cleared because a recycled view may still show a price from another row.
                    tv_vip_price.text = ""
                }
            }
            // Edit mode sets isShowSelector on every row, and isSelector then picks the checked or
            // unchecked icon.
            if (item.isShowSelector == true) {
                holder.setVisible(R.id.iv_collection_selector, true)
            } else {
                holder.setGone(R.id.iv_collection_selector, true)
            }
            if (item.isSelector == true) {
                holder.setImageResource(R.id.iv_collection_selector, R.drawable.icon_collection_select)
            } else {
                holder.setImageResource(R.id.iv_collection_selector, R.drawable.icon_collection_un_select)
            }
            val iv_collection_selector = holder.getView<ImageView>(R.id.iv_collection_selector)
            // A listener is set on every bind because row views are recycled; it is built from
            // this adapter, the item and the holder.
            iv_collection_selector.setOnClickListener(
                CDMineCollectionGoodActivityCollectionGoodListAdapterConvertClosure(this, item, holder)
            )

        }

    }
}
