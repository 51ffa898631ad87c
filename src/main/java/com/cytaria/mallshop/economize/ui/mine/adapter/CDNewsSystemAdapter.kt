/*
 * Binds PersonalMessageBean items to system-message rows, keeping each row's swipe state in
 * binderHelper under item.id. Opening a row passes its id to the NsSwipeListener given through
 * setSwipeListener. A count badge appears on any message whose readStatus is not 1, and the pin
 * toggle's background and text follow placedTop. Dates are shown with every hyphen replaced by a
 * dot.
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

class CDNewsSystemAdapter(mContext: Context, mType: Int) : BaseQuickAdapter<PersonalMessageBean, BaseViewHolder>(R.layout.item_news_system) {
    var mContext= mContext

    var mType= mType
    fun setSwipeListener(nsSwipeListener: NsSwipeListener) {
        this.nsSwipeListener = nsSwipeListener
    }

    /**
     * Stays null until setSwipeListener is called, and onOpened skips the call while it is null.
     */
    private var nsSwipeListener : NsSwipeListener ?= null

    /**
     * setOpenOnlyOne(true) closes any other open row when one opens, because all rows share this
     * one helper.
     */
    var binderHelper= ViewBinderHelper()?.also { it.setOpenOnlyOne(true) }
    override fun convert(holder: BaseViewHolder, item: PersonalMessageBean) {
        // Keyed by item.id, so two items with the same id share one open or closed state.
        binderHelper!!.bind(holder!!.getView(R.id.swipe_revealMyNews),item!!.id);

        val view = holder.getView<RemoteCircleImageView>(R.id.iv_myNewsAvatar)
        //加载图片
        view.loadImage(item.messageIconUrl, dpToPx(mContext, 24.0))

        // Any readStatus other than 1 counts as unread and shows the badge. The else branch is
        // needed because a recycled row may still show the previous item's badge.
        if(item.readStatus!=1)
        {
            //设置显示
            holder.setVisible(R.id.tv_myNewsQuantity,true)
        }
        else{
            //设置隐藏
            holder.setVisible(R.id.tv_myNewsQuantity,false)
        }

        //设置标题
        holder.setText(R.id.tv_myNewsTitle,item.messageTitle)

        //设置正文
        holder.setText(R.id.tv_myNewsContent,item.messageContent)

        if (item.createTime!=null && item.createTime.length>0)
        {
            //处理时间格式
            var fullTime = item.createTime.replace("-",".")
            //设置日期
            holder.setText(R.id.tv_myNewsRecentNews,fullTime)

        }
        //滑动监听
        holder.getView<SwipeRevealLayout>(R.id.swipe_revealMyNews).setSwipeListener(object : SwipeRevealLayout.SwipeListener {
            override fun onOpened(view: SwipeRevealLayout?) {
                if (nsSwipeListener!=null)
                {
                    // Only opening reports an id; onClosed and onSlide do nothing.
                    nsSwipeListener!!.selectNsId(item!!.id)
                }
            }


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
     * Called with the id of the row that was swiped open, which may be null.
     */
    interface NsSwipeListener{
        fun selectNsId(id:String?)
    }



}
