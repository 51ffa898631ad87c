/*
 * Handles taps on the novice task list as a function of the item position. Each tap calls
 * CDLoginUtils.clear() and OneClickLoginHelper.preLoginAndAuth, then branches on the tapped task's
 * linkId. Every known branch copies the task's id into the fragment's shared taskId before calling
 * fragment methods such as taskFinish, getNotification, showCopyTip or showTBAuthorDialog. Because
 * of this, taskId must be set first and must not change in between. The task list is captured when
 * the listener is constructed, so later data changes are not seen.
 */
package com.cytaria.mallshop.economize.ui.cash

import android.content.Intent
import android.os.Build
import com.cytaria.mallshop.economize.api.CDApiResult
import com.cytaria.mallshop.economize.bean.UserTaskBean
import com.cytaria.mallshop.economize.ui.mall.CDTB0BuyActivity
import com.cytaria.mallshop.economize.util.CDLoginUtils
import com.cytaria.mallshop.economize.util.CDNotificationsUtils
import org.jetbrains.anko.internals.AnkoInternals
import app.core2.OneClickLoginHelper

/**
 * 新手任务点击事件处理
 */
class NewTaskItemClickListener(private val fragment: CDCashFragment, private val taskList: CDApiResult<ArrayList<UserTaskBean>>) : (Int) -> Unit {
    /**
     * position indexes taskList.data directly, so a null list or an out-of-range position throws.
     */
    override fun invoke(position: Int) {
        // 登录并获取淘宝授权信息
        CDLoginUtils.clear()
        if (!OneClickLoginHelper.preLoginAndAuth(fragment.requireActivity(), 1)) {
            return
        }
        val bean = taskList.data!![position]
        when (bean.linkId) {
            //新手指引
            "novice" -> {
                Intent().apply {
                    setClass(fragment.requireContext(), CDNoviceIntroductionActivity::class.java)
                    fragment.startActivity(this)
                }
                // The intro screen is launched without waiting for a result, and the task is
                // reported through taskFinish(3) at once.
                fragment.taskId = bean.id
                fragment.taskFinish(3)
            }
            //去开启消息推送
            "msg_push_set" -> {
                fragment.taskId = bean.id
                // The channel check runs only on Android O and later. On older versions, and
                // whenever channel "Notifa" is disabled, the flow falls back to getNotification().
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The result is stored on the fragment so that fragment code can read it
                    // later.
                    fragment.notificationChannelEnabled = CDNotificationsUtils.checkNotificationsChannelEnabled(fragment.requireContext(), "Notifa")
                    if (fragment.notificationChannelEnabled) {
                        fragment.taskFinish(2)
                    } else {
                        fragment.getNotification()
                    }
                } else {
                    fragment.getNotification()
                }
            }

            //去搜索商品
            "search_product" -> {
                fragment.taskId = bean.id
                fragment.showCopyTip()
            }

            //去购买0元购商品
            "zero_buy" -> {
                fragment.taskId = bean.id
                CDLoginUtils.clear()
                if (OneClickLoginHelper.preLoginAndAuth(fragment.requireActivity(), 1)) {
                    val bool = OneClickLoginHelper.isVip()
                    // VIP users go straight to the zero-price buy screen, while non-VIP users see
                    // the VIP prompt with argument 1.
                    if (bool) {
                        AnkoInternals.internalStartActivity(
                            fragment.requireActivity(),
                            CDTB0BuyActivity::class.java, arrayOf()
                        )
                    } else {
                        //非会员显示开启VIP弹窗
                        fragment.showOpenVipTip(1)
                    }
                }
            }

            //授权淘宝
            "grant_taobao" -> {
                fragment.taskId = bean.id
                // When hasSpecialId() is true, the only effect of the tap is the taskId assignment
                // above.
                val bool = OneClickLoginHelper.hasSpecialId()
                //特殊号不走正常授权
                if (!bool) {
                    fragment.showTBAuthorDialog()
                }
            }
        }
    }

}
