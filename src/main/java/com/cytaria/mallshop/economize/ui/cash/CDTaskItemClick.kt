/*
 * Handles a tap on a daily-task row. It first clears the login state and requires the one-click
 * login check to pass, then looks up the tapped task in the response it was built with and acts on
 * its linkId. A video task stores its id on the fragment and, if today's limit is not reached and
 * both YSky checks hold, loads a full-screen video. That video's callbacks report completion
 * through the fragment's isFlag and taskFinish. The other link ids open a screen, scroll the page
 * to the top, open a web page or switch tabs.
 */
package com.cytaria.mallshop.economize.ui.cash

import android.content.Intent
import androidx.core.widget.NestedScrollView
import com.talrevo.base.YSky
import com.blankj.utilcode.util.ToastUtils
import com.talrevo.luck.listener.YResultCallBack
import com.talrevo.luck.na_and_vi.LuckSource
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.api.CDApiResult
import com.cytaria.mallshop.economize.bean.MainTabMsg
import com.cytaria.mallshop.economize.bean.UserTaskBean
import com.cytaria.mallshop.economize.ui.enjoy.CDFastFoodActivity
import com.cytaria.mallshop.economize.ui.enjoy.CDMoviesEntertainmentActivity
import com.cytaria.mallshop.economize.ui.wb.WebMallAActivity
import com.cytaria.mallshop.economize.util.CDLoginUtils
import app.core2.OneClickLoginHelper
import org.jetbrains.anko.support.v4.startActivity
import org.greenrobot.eventbus.EventBus

 class CDTaskItemClick (
     private val fragment: CDCashFragment,
     private val taskList: CDApiResult<ArrayList<UserTaskBean>>) : (Int) -> Unit {

     override fun invoke(position: Int) {
         CDLoginUtils.clear()

         if (!OneClickLoginHelper.preLoginAndAuth(fragment.requireActivity(), 1)) {
             return
         }

         // The adapter that holds this object shows the same list, so a row position maps to this
         // task.
         val task = taskList.data!![position]
          // This check is separate from the chain below, which has no watch_videos branch, so a
          // video task ends after this block.
          if (task.linkId == "watch_videos") {
             // Stored even when the limit is reached; taskFinish(1) sends this id.
             fragment.taskId = task.id
             if (fragment.isLookVideoOver()) {
                 ToastUtils.showLong("明天再来哦")
             } else {
                 // When either check is false the tap does nothing more.
                 if (YSky.getYIsShow() && YSky.isYTagApp()) {
                     fragment.isFlag = false

                     LuckSource.Builder(
                         fragment.requireActivity(),
                         YSky.findXBeanByPositionId(YSky.decode(YSky.XT_FULLVIDEO))
                     )
                         .setPreload(true)
                         .setYResultCallBack(object : YResultCallBack {
                             override fun onClose() {
                                 // Reports only if onSuccess came first. The flag is then cleared,
                                 // so a later close does not report the task again.
                                 if (fragment.isFlag) {
                                     fragment.taskFinish(1)
                                 }
                                 fragment.isFlag = false
                             }

                             override fun onSuccess() {
                                 fragment.isFlag = true
                             }
                         })
                         .builder().load()
                 }
             }
         }

         if (task.linkId == "recharge_video_vip") {
             // 充值视频会员
             fragment.startActivity<CDMoviesEntertainmentActivity>()
         } else if (task.linkId == "receive_takeout") {
             //领取外卖
             fragment.startActivity<CDFastFoodActivity>()
         } else if (task.linkId == "signin") {
             //     签到
             ToastUtils.showLong("你已签到成功")
             // fling(0) stops any ongoing scroll before the smooth scroll to the top.
             fragment.requireView().findViewById<NestedScrollView>(R.id.sv_view).fling(0)
             fragment.requireView().findViewById<NestedScrollView>(R.id.sv_view).smoothScrollTo(0, 0)
         } else if (task.linkId == "browse_activity") {
             //     浏览活动
             val intent = Intent()
             // These are the same extras and request code as fragment.jumpWeb(url, "活动浏览", true).
             intent.putExtra(
                 "url",
                 "https://mobile.yangkeduo.com/duo_transfer_channel.html?resourceType=39996&pid=PID_PLACEHOLDER&_pdd_fs=1&_pdd_tc=ffffff&_pdd_sbs=1&cpsSign=CPS_SIGN_PLACEHOLDER&_x_ddjb_act=%7B%22st%22%3A%226%22%7D&duoduo_type=2"
             )
             intent.putExtra("title", "活动浏览")
             intent.putExtra("taskTip", true)
             intent.setClass(fragment.requireContext(), WebMallAActivity::class.java)
             fragment.startActivityForResult(intent, 101)
         } else if (task.linkId == "create_order") {
             //     创建订单
             EventBus.getDefault().post(MainTabMsg(4))
         }
     }
 }
