/*
 * Binds PersonalMessageBean items to swipeable message rows that show an avatar, title, body, date
 * and a pin toggle, whose color and text depend on whether placedTop is 1. Each bind first ties
 * the row's SwipeRevealLayout to binderHelper under item.id, so the open or closed state follows
 * the item rather than the recycled view. When a row is swiped open, its id is passed to the
 * MnSwipeListener given through setSwipeListener.
 */
package com.cytaria.mallshop.economize.ui.mine.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.PersonalMessageBean
import com.cytaria.mallshop.economize.view.RemoteCircleImageView

import com.chauthai.swipereveallayout.ViewBinderHelper
import com.cytaria.mallshop.economize.util.DensityUtils.dpToPx

/**
 * Binds message rows that can be swiped open. The shared ViewBinderHelper lets only one row stay open
 * at a time.
 */
class CDMyNewsAdapter(mContext: Context, mType: Int) : BaseQuickAdapter<PersonalMessageBean, BaseViewHolder>(R.layout.item_my_news) {
   var mContext= mContext

    var mType= mType
    /**
     * The listener is checked for null each time a row opens, so it can be set at any point; rows
     * opened before it is set are not reported.
     */
    fun setSwipeListener(mnSwipeListener: MnSwipeListener) {
        this.mnSwipeListener = mnSwipeListener
    }

    private var mnSwipeListener : MnSwipeListener ?= null

    var binderHelper= ViewBinderHelper()?.also { it.setOpenOnlyOne(true) }

    override fun convert(holder: BaseViewHolder, item: PersonalMessageBean) {

        // Keyed by item.id, so two items with the same id share one open or closed state.
        binderHelper!!.bind(holder!!.getView(R.id.swipe_revealMyNews),item!!.id);


        val view = holder.getView<RemoteCircleImageView>(R.id.iv_myNewsAvatar)

        view.loadImage(item.messageIconUrl, dpToPx(mContext, 24.0))

        //隐藏数量
        holder.setGone(R.id.tv_myNewsQuantity,true)

        //设置标题
        holder.setText(R.id.tv_myNewsTitle,item.messageTitle)

        //设置正文
        holder.setText(R.id.tv_myNewsContent,item.messageContent)

        // Every hyphen becomes a dot, so a yyyy-MM-dd value is shown as yyyy.MM.dd. A null or
        // empty createTime skips the setText.
        if (item.createTime!=null && item.createTime.length>0)
        {
            //处理时间格式
            var fullTime =item.createTime.replace("-",".")
            //设置日期
            holder.setText(R.id.tv_myNewsRecentNews,fullTime)

        }

        //滑动监听
        holder.getView<SwipeRevealLayout>(R.id.swipe_revealMyNews).setSwipeListener(object : SwipeRevealLayout.SwipeListener {
            override fun onOpened(view: SwipeRevealLayout?) {
                if (mnSwipeListener!=null)
                {
                    mnSwipeListener!!.selectMnId(item!!.id)
                }
            }


            // Closing and sliding are not reported to the listener.
            override fun onClosed(view: SwipeRevealLayout?) {

            }

            override fun onSlide(view: SwipeRevealLayout?, slideOffset: Float) {

            }

        })

        //判断当前是否为置顶
        if(item!!.placedTop==1)
        {
            //设置样式
            holder.setBackgroundResource(R.id.ll_myNewsTop,R.color.TopBackground)
            //设置文字
            holder.setText(R.id.tv_myNewsTop,"取消置顶")
        }
        else{
            //设置样式
            holder.setBackgroundResource(R.id.ll_myNewsTop,R.color.white)
            //设置文字
            holder.setText(R.id.tv_myNewsTop,"置顶")
        }







    }


    /**
     * Receives the id of the row that was swiped open; this is the item's id and may be null.
     */
    interface MnSwipeListener{
        fun selectMnId(id:String?)
    }



}
