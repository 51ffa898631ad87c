/*
 * Shows the user's "mine" screen: a header built from the stored user and VIP state, two lists of
 * entry points, earnings figures fetched from the server, and server-driven popup dialogs.
 * initView creates the adapters and registers with EventBus, and initData then fills the lists and
 * sets the click handlers, so the adapters must exist before initData runs. Popups follow a chain:
 * winningPopUp asks for a winning popup and, when none applies or the call fails, falls back to
 * queryActivityPopupWindow. That result must pass a stored time-and-count limit in
 * setShowActivityPopupWindowDialog before showActivityPopupWindowDialog displays it. mHandler
 * repeats the chain on a timer, and all of these steps share isFragmentVisible, isLoadDiaog and
 * the popup rule fields.
 */
package com.cytaria.mallshop.economize.ui.mine

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrevo.base.YSky
import com.blankj.utilcode.util.SPUtils
import com.talrevo.base.yuts.YIActivityUtil
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.adapter.CDCommonFuntionAdapter
import com.cytaria.mallshop.economize.adapter.CDRebateOrderAdapter
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.bean.ActivityPopupWindowBean
import com.cytaria.mallshop.economize.bean.FromLoginMsg
import com.cytaria.mallshop.economize.bean.MainTabMsg
import com.cytaria.mallshop.economize.bean.MineBean
import com.cytaria.mallshop.economize.bean.MyEarningsBean
import com.cytaria.mallshop.economize.bean.UserBeanMsg
import com.cytaria.mallshop.economize.dialog.CDActivityDialog
import com.cytaria.mallshop.economize.dialog.CDWinningPopDialog
import com.cytaria.mallshop.economize.dialog.DeleteUserDialogLR
import com.cytaria.mallshop.economize.ui.base.CDBaseFragment
import com.cytaria.mallshop.economize.ui.luckydraw.SubmitSunOrdereActivity
import com.cytaria.mallshop.economize.util.CDDateUtil
import com.cytaria.mallshop.economize.util.CDLoginUtils
import com.cytaria.mallshop.economize.util.CDMmkvUtil
import com.cytaria.mallshop.economize.util.CDNumberUtil
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import com.cytaria.mallshop.economize.util.isInternetAvailable
import com.cytaria.mallshop.economize.view.RemoteCircleImageView
import com.cytaria.mallshop.economize.view.textview.MediumThickTextView
import java.util.ArrayList
import java.util.Date
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import app.settings.AgreementConfig
import app.settings.UserInfoStore
import app.core2.OneClickLoginHelper
import app.core2.openVipPage
import app.core2.navigateByType
import app.core2.handleAuthError
import com.cytaria.mallshop.economize.util.DensityUtils

class MineFragment : CDBaseFragment() {

    /**
     * Job of the latest getUserInfo request, which onDestroyView cancels; launch1 and launch2 hold
     * the queryActivityPopupWindow and winningPopUp requests in the same way.
     */
    private var launch: Job? = null
    private var launch1: Job? = null
    private var launch2: Job? = null
    /**
     * Both adapters stay null until initView creates them, and initData reaches them only through
     * null-checked calls.
     */
    private var commonFuntionAdapter: CDCommonFuntionAdapter? = null
    private var rebateOrderAdapter: CDRebateOrderAdapter? = null
    var deleteUserDialog: DeleteUserDialogLR? = null

    /**
     * Cached popup dialogs: each is created on first use and reused afterwards by
     * showPopupWindowDialog and showActivityPopupWindowDialog.
     */
    var popDialog: CDWinningPopDialog? = null
    var activityDialog: CDActivityDialog? = null
    /**
     * Set to true when an activity popup passes its limit, or when a timer tick arrives while the
     * fragment is hidden. While it is true, onHiddenChanged does not refetch when the fragment is
     * shown again, and no code in this class sets it back to false.
     */
    var isLoadDiaog = false

    /**
     * These hold defaults until setShowActivityPopupWindowDialog copies the server rule.
     * popupRuleQuantity is the in-memory count of popups still allowed, decremented on each show
     * and checked by mHandler; popupRuleTime is mHandler's tick period in minutes.
     */
    var popupRuleQuantity = 1
    var popupRuleTime = 1

    /**
     * Starts true and is changed only by onHiddenChanged; each dialog-showing method checks it, so
     * no popup opens while the fragment is hidden.
     */
    var isFragmentVisible = true


    override fun setLayoutResId(): Int {
        return R.layout.fragment_mine
    }

    override fun initData() {

        // 点击收益

        CDRxUtils.doubleClick(requireView().findViewById(R.id.ll_account), object : CDRxUtils.OnEvent {
            override fun onEventClick() {

                // The four view click handlers and the rebate-order item listener in initData all
                // call CDLoginUtils.clear() before preLoginAndAuth, and each opens its target only
                // when preLoginAndAuth returns true.
                CDLoginUtils.clear()

                if (OneClickLoginHelper.preLoginAndAuth(
                        requireActivity(), 1
                    )
                ) {
                    requireActivity().startActivity<CDMyIncomeActivity>()
                }
            }
        })

        // 个人信息
        CDRxUtils.doubleClick(requireView().findViewById(R.id.iv_user_image), object : CDRxUtils.OnEvent {
            override fun onEventClick() {

                CDLoginUtils.clear()

                // The result is ignored, so tapping the avatar only runs the login check and opens
                // no screen.
                OneClickLoginHelper.preLoginAndAuth(
                    requireActivity(), 1
                )

            }
        })

        // 点击设置
        CDRxUtils.doubleClick(requireView().findViewById(R.id.iv_setting), object : CDRxUtils.OnEvent {
            override fun onEventClick() {

                CDLoginUtils.clear()

                if (OneClickLoginHelper.preLoginAndAuth(
                        requireActivity(), 1
                    )
                ) {
                    requireActivity().startActivity<CDSettingActivity>()
                }
            }
        })

        CDRxUtils.doubleClick(requireView().findViewById(R.id.tv_open), object : CDRxUtils.OnEvent {
            override fun onEventClick() {

                CDLoginUtils.clear()

                if (OneClickLoginHelper.preLoginAndAuth(
                        requireActivity(), 1
                    )
                ) {
                    openVipPage(requireContext(), false)
                }
            }
        })

        // Fills the header from the stored user before the lists are built.
        setVipStatus()

        val rebateOrderList = arrayListOf<MineBean>()
        rebateOrderList.add(MineBean("全部", R.mipmap.icon_rebate_order_all))
        rebateOrderList.add(MineBean("待返佣", R.mipmap.icon_rebate_order_wait))
        rebateOrderList.add(MineBean("已完成", R.mipmap.icon_rebate_order_completed))
        rebateOrderList.add(MineBean("已退款", R.mipmap.icon_rebate_order_refunded))
        // Does nothing if initView has not yet created the adapter.
        rebateOrderAdapter?.setNewInstance(rebateOrderList)
        rebateOrderAdapter?.setOnItemClickListener { position ->

            CDLoginUtils.clear()

            if (OneClickLoginHelper.preLoginAndAuth(
                    requireActivity(), 1
                )
            ) {
                // Cell position maps to returnedCommissionType as position minus one: the third
                // cell (position 2) opens CDMineMallOrderActivity with 1, and the first cell sends
                // -1.
                when (position) {
                    0 -> {
                        requireActivity().startActivity<CDMineMallOrderActivity>(
                            "returnedCommissionType" to -1
                        )
                    }
                    1 -> {
                        requireActivity().startActivity<CDMineMallOrderActivity>(
                            "returnedCommissionType" to 0
                        )
                    }
                    2 -> {
                        requireActivity().startActivity<CDMineMallOrderActivity>(
                            "returnedCommissionType" to 1
                        )
                    }
                    3 -> {
                        requireActivity().startActivity<CDMineMallOrderActivity>(
                            "returnedCommissionType" to 2
                        )
                    }
                }

            }

        }


        val list = arrayListOf<MineBean>()
        list.add(MineBean("权益订单", R.mipmap.icon_mine_equity_order))
        // The two extra entries appear only when YSky.getYIsShow() returns true, which makes the
        // list 11 entries long instead of 9 and moves every later entry two positions down.
        if (YSky.getYIsShow()) {
            list.add(MineBean("我的收益", R.mipmap.icon_mine_income))
            list.add(MineBean("金币兑换", R.mipmap.icon_mine_coin_exchange))
        }
        list.add(MineBean("系统消息", R.mipmap.icon_mine_system_message))
        list.add(MineBean("我的足迹", R.mipmap.icon_mine_footprint))
        list.add(MineBean("收藏", R.mipmap.icon_mine_collection))
        list.add(MineBean("意见反馈", R.mipmap.icon_mine_feedback))
        list.add(MineBean("在线客服", R.mipmap.icon_mine_customer_service))
        list.add(MineBean("第三方SDK列表", R.mipmap.icon_mine_sdk_list))
        list.add(MineBean("收集个人信息明示清单", R.mipmap.icon_mine_personal_info_list))
        list.add(MineBean("撤销同意用户政策及协议", R.mipmap.icon_mine_revoke_agreement))
        commonFuntionAdapter?.setNewInstance(list)
        // The listener receives this same list instance, so it sees exactly the entries shown,
        // whichever length applies.
        commonFuntionAdapter?.setOnItemClickListener(MineFragmentInitDataClosure6(this, list))

        // A logged-out user gets no popup request from here; a later login starts it through the
        // FromLoginMsg handler.
        if (OneClickLoginHelper.isLoggedIn()) {
            winningPopUp()
        }


    }

    override fun initView() {
        // Adds status-bar padding to the header background.
        CDStatusBarUtil.setPaddingSmart(requireContext(), requireView().findViewById(R.id.rl_vip_bg))
        // Paired with unregister in onDestroyView; both onEvent subscribers run on the main
        // thread.
        EventBus.getDefault().register(this);
        requireView().findViewById<RecyclerView>(R.id.rcv_rebate_order).layoutManager =
            GridLayoutManager(requireContext(), 4, RecyclerView.VERTICAL, false)
        rebateOrderAdapter = CDRebateOrderAdapter()
        requireView().findViewById<RecyclerView>(R.id.rcv_rebate_order).adapter = rebateOrderAdapter

        requireView().findViewById<RecyclerView>(R.id.rcv_common_functions).layoutManager =
            LinearLayoutManager(requireContext())
        commonFuntionAdapter = CDCommonFuntionAdapter()
        requireView().findViewById<RecyclerView>(R.id.rcv_common_functions).adapter = commonFuntionAdapter
        // ll_account is made visible only here; when the flag is false, the view keeps whatever
        // visibility the layout gives it.
        if (YSky.getYIsShow()) {
            requireView().findViewById<LinearLayout>(R.id.ll_account).visibility = View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful result for request code 100 posts MainTabMsg(2); for 101 the header is
        // redrawn and UserBeanMsg(1) is posted.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            EventBus.getDefault().post(MainTabMsg(2))
        }
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            setVipStatus()
            // This fragment's own UserBeanMsg subscriber ignores tag 1, because only tag 2 redraws
            // the header.
            EventBus.getDefault()
                .post(UserBeanMsg(1))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        CDLoginUtils.clear()
        // Stops event delivery when the view goes away, since both subscribers reach views through
        // requireView.
        EventBus.getDefault().unregister(this)
        // Cancelling the jobs and clearing mHandler keeps pending requests and the popup timer
        // from touching the destroyed view.
        launch?.cancel()
        launch1?.cancel()
        launch2?.cancel()
        mHandler.removeCallbacksAndMessages(null)


    }


    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: UserBeanMsg) {
        // Only tag 2 is handled; any other tag is ignored.
        when (msg.tag) {
            2 -> {
                setVipStatus()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            isFragmentVisible = false
        } else {
            isFragmentVisible = true
            // When the fragment becomes visible, a logged-in user gets a fresh popup check and
            // earnings fetch, unless isLoadDiaog is already true.
            if (OneClickLoginHelper.isLoggedIn()) {
                if (!isLoadDiaog) {
                    winningPopUp()
                    getUserInfo()
                }

            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Earnings refresh on every resume while the user is logged in; getUserInfo checks login
        // again itself.
        if (OneClickLoginHelper.isLoggedIn()) {
            getUserInfo()

        }

    }

    @SuppressLint("SetTextI18n")
    private fun getUserInfo() {
        // Both a network connection and a login are required; otherwise the balances keep their
        // current text.
        if (isInternetAvailable() && OneClickLoginHelper.isLoggedIn()) {
            // Runs on the main dispatcher, so the suspend call and the view updates share one
            // coroutine; the job is stored so onDestroyView can cancel it.
            launch = CoroutineScope(Dispatchers.Main).launch {
                // Any failure, including a cancelled request, is caught here and leaves the
                // displayed balances unchanged.
                try {
                    // The token saved under "token" in SPUtils is sent with the request.
                    val result = CDRetrofitClient(2).service.getMyEarnings(
                        SPUtils.getInstance().getString("token")
                    )
                    if (result.code == 200) {
                        val resultData = result.data as MyEarningsBean
                        requireView().findViewById<TextView>(R.id.tv_withdrawal_balance).text =
                            resultData.withdrawalBalance
                        requireView().findViewById<TextView>(R.id.tv_in_account).text =
                            resultData.inAccount

                    } else if (handleAuthError(result.code, result.msg)) {
                        // Posted only when handleAuthError returns true for the non-200 code and
                        // message.
                        EventBus.getDefault().post(
                            UserBeanMsg(1)
                        )
                    }
                } catch (e: Exception) {
                }

            }

        }
    }

    private fun winningPopUp() {

        // Redraws the header first, so each popup round also refreshes the VIP state.
        setVipStatus()

        if (isInternetAvailable()) {

            // The winning-popup request is sent with no parameters.
            val params = linkedMapOf<String, Any>()


            launch2 = CoroutineScope(Dispatchers.Main).launch {
                val result = try {
                    CDRetrofitClient(2).service.winningPopUp(params)
                } catch (e: Exception) {
                    // Cancellation is rethrown so a cancelled job does not start the fallback
                    // query; any other request failure falls back to the activity popup.
                    if (e is CancellationException) throw e
                    queryActivityPopupWindow()

                    return@launch
                }

                try {
                    // A non-200 code ends the round here with no fallback, while a 200 with null
                    // data falls back through the elvis branch.
                    if (result.code == 200) {
                        result.data?.let {
                            // Only a sunOrderPopup of 0 shows the winning dialog; null or any
                            // other value, such as 1, falls back to the activity popup.
                            if (it.sunOrderPopup == null || it.sunOrderPopup != 0) {
                                queryActivityPopupWindow()
                            } else {
                                // The !! assertions throw if oid or productId is null, and the
                                // catch below turns that into the fallback as well.
                                showPopupWindowDialog(it.oid!!, it.productId!!)
                            }

                        }?: queryActivityPopupWindow()
                    }
                } catch (e: Exception) {
                    queryActivityPopupWindow()
                }
            }

        }
    }

    fun showPopupWindowDialog(oid: String, productId: String) {

        // The dialog is created only once; later calls close any showing copy, rebind the listener
        // to the current oid and productId, and reload the image.
        if (isFragmentVisible) {
            if (popDialog == null) {
                popDialog = CDWinningPopDialog.newInstance()
                popDialog?.setOnDialogListener(MineFragmentShowPopupWindowDialogClosure(this, oid, productId))
                popDialog?.setImageUrl(R.mipmap.bg_winning_pop, requireActivity())
            } else {
                // 如果 popDialog 已经存在，则执行以下操作
                if (popDialog?.dialog != null && popDialog?.dialog!!.isShowing) {
                    popDialog?.dismiss()
                }
                popDialog?.setOnDialogListener(MineFragmentShowPopupWindowDialogClosure(this, oid, productId))
                popDialog?.setImageUrl(R.mipmap.bg_winning_pop, requireActivity())
            }
        }


    }

    private fun queryActivityPopupWindow() {


        if (isInternetAvailable()) {

            val params = linkedMapOf<String, Any>()
            params["bannerType"] = 1
            params["location"] = "5"


            // Stored in launch1 so onDestroyView can cancel it.
            launch1 = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val result = CDRetrofitClient(2).service.queryActivityPopupWindow(params)

                    if (result.code == 200) {
                        // Only the first element is used; a null or empty list, or a null first
                        // entry, shows nothing.
                        val resultData = (result.data as ArrayList<*>?)
                        if (resultData != null && resultData.size > 0) {
                            if (resultData[0] != null) {
                                // Login is checked again after the response arrives, so a logout
                                // during the request suppresses the popup.
                                if (OneClickLoginHelper.isLoggedIn()){
                                    setShowActivityPopupWindowDialog(resultData[0] as ActivityPopupWindowBean)
                                }

                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }

        }


    }

    /**
     * 设置活动弹窗
     */
    fun setShowActivityPopupWindowDialog(bean: ActivityPopupWindowBean) {

        val currentTime = Date()
        // An empty image URL or a missing popupRuleTime means no popup at all.
        if (!bean.imageUrl.isNullOrEmpty()) {
            if (bean.popupRuleTime == null) return

            if (isFragmentVisible) {
                // Copies the server rule into the fields that mHandler reads.
                popupRuleTime = bean.popupRuleTime!!
                popupRuleQuantity = bean.popupRuleQuantity!!
                // showMineDialogTime (epoch milliseconds as text) and showMineDialogQuantity
                // persist in CDMmkvUtil, so the limit holds across sessions until a login resets
                // them.
                val showMineDialogTime = CDMmkvUtil.getString("showMineDialogTime")
                // For the first popup, or the first since a login reset: record the current time
                // with a count of 1, show the dialog at once and start the timer.
                if (showMineDialogTime.isNullOrEmpty()) {
                    isLoadDiaog = true
                    CDMmkvUtil.set("showMineDialogTime", currentTime.time.toString())
                    CDMmkvUtil.setInt("showMineDialogQuantity", 1)
                    if (isFragmentVisible) {
                        popupRuleQuantity--
                        showActivityPopupWindowDialog(bean)
                    }

                    // The delay is popupRuleTime minutes; with popupRuleTime 2, the next tick
                    // comes after 2 * 60 * 1000 = 120000 ms.
                    mHandler.sendEmptyMessageDelayed(1, (popupRuleTime * 60 * 1000).toLong())
                } else {
                    val quantity = CDMmkvUtil.getInt("showMineDialogQuantity", 0)
                    // A later popup needs a stored count below the bean's popupRuleQuantity, and
                    // the current time must be at or past the stored time plus popupRuleTime
                    // hours, as added by CDDateUtil.addHour. Example: quantity 3, stored count 1,
                    // popupRuleTime 2 and stored time T. Nothing shows before T plus 2 hours;
                    // after that, the dialog shows and the count becomes 2.
                    if (quantity < bean.popupRuleQuantity!!) {

                        val nowData = currentTime.time
                        val date = Date(CDMmkvUtil.getString("showMineDialogTime").toLong())

                        val later2HoursDate = CDDateUtil.addHour(date, bean.popupRuleTime!!)
                        if (nowData >= later2HoursDate.time
                        ) {
                            isLoadDiaog = true
                            CDMmkvUtil.set("showMineDialogTime", currentTime.time.toString())
                            CDMmkvUtil.setInt(
                                "showMineDialogQuantity",
                                CDMmkvUtil.getInt("showMineDialogQuantity", 0) + 1
                            )
                            if (isFragmentVisible) {
                                popupRuleQuantity--
                                showActivityPopupWindowDialog(bean)
                            }

                            // The running timer is cleared before scheduling, so only one tick
                            // chain is pending.
                            mHandler.removeCallbacksAndMessages(null)
                            mHandler.sendEmptyMessageDelayed(1, (popupRuleTime * 60 * 1000).toLong())
                        }

                    }
                }
            }


        }

    }

    fun showActivityPopupWindowDialog(bean: ActivityPopupWindowBean) {

        if (isFragmentVisible) {
            // The dialog is built once. Its listener is attached only at creation, with that first
            // call's bean, so later calls only close a showing copy and reload the image.
            if (activityDialog == null) {
                activityDialog = CDActivityDialog.newInstance()
                activityDialog?.setOnDialogListener(MineFragmentShowActivityPopupWindowDialogClosure(this, bean))
                activityDialog?.setImageUrl(bean.imageUrl!!, requireActivity())

            } else {
                // 如果 activityDialog 已经存在，则执行以下操作
                if (activityDialog?.dialog != null && activityDialog?.dialog!!.isShowing) {
                    activityDialog?.dismiss()
                }
                activityDialog?.setImageUrl(bean.imageUrl!!, requireActivity())
            }
        }


    }

    @SuppressLint("SetTextI18n")
    private fun setVipStatus() {
        // Header contents come from the user cached in UserInfoStore; null means logged out.
        val userBean = UserInfoStore.getInstance().user
        if (userBean != null) {
            // The id is saved as text unless it is 0: an id of 42 stores "42", while an id of 0
            // leaves the previous value in place.
            if (userBean.id == null || userBean.id != 0) {
                CDMmkvUtil.set("cdsUserid", "${userBean.id}")
            }
            requireView().findViewById<MediumThickTextView>(R.id.tv_phone).visibility = View.VISIBLE
            userBean.apply {


                // The display name uses phoneTm first, then an 11-character phone formatted by
                // CDNumberUtil.settingPhone, and otherwise the nickname; a 10-character phone
                // therefore shows the nickname.
                if (!phoneTm.isNullOrEmpty()) {
                    requireView().findViewById<MediumThickTextView>(R.id.tv_phone).text = userBean.phoneTm
                } else {
                    if (!phone.isNullOrEmpty()) {
                        if (
                            phone!!.length == 11) {
                            requireView().findViewById<MediumThickTextView>(R.id.tv_phone).text =
                                CDNumberUtil.settingPhone(userBean.phone)
                        } else {
                            requireView().findViewById<MediumThickTextView>(R.id.tv_phone).text = userBean.nickname
                        }
                    } else {
                        requireView().findViewById<MediumThickTextView>(R.id.tv_phone).text = userBean.nickname
                    }
                }

                // The avatar is drawn at 58 dp converted to pixels; an empty headPicture uses the
                // default head icon.
                if (!TextUtils.isEmpty(headPicture)) {
                    requireView().findViewById<RemoteCircleImageView>(R.id.iv_user_image)
                        .setImageUrl(headPicture, DensityUtils.dp2px(requireContext(), 58.0))
                } else {
                    requireView().findViewById<RemoteCircleImageView>(R.id.iv_user_image).setImageResource(
                        R.mipmap.icon_head_default, DensityUtils.dp2px(requireContext(), 58.0)
                    )
                }
                // The non-VIP and VIP branches set the same views to opposite states: crown, user
                // type, open button, background, setting icon, name color, description and status
                // bar mode.
                if (!OneClickLoginHelper.isVip()) {
                    requireView().findViewById<TextView>(R.id.tv_user_type).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.iv_setting).setImageResource(R.mipmap.icon_mine_setting_dark)
                    requireView().findViewById<TextView>(R.id.tv_save).text = "开通乐省卡，预计全年省"
                    requireView().findViewById<RelativeLayout>(R.id.rl_vip_bg)
                        .setBackgroundResource(R.mipmap.bg_mine_header_normal)
                    requireView().findViewById<MediumThickTextView>(R.id.tv_open).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.iv_crown).visibility = View.GONE
                    requireView().findViewById<MediumThickTextView>(R.id.tv_phone)
                        .setTextColor(resources.getColor(R.color.color_tab_selected))

                    // The normal header uses darkMode with its default argument, while the VIP
                    // branch passes false.
                    CDStatusBarUtil.darkMode(requireContext() as Activity)
                    requireView().findViewById<TextView>(R.id.tv_desc).visibility = View.GONE
                } else {
                    requireView().findViewById<TextView>(R.id.tv_user_type).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_desc).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_save).text = "已开通 预计年省"
                    requireView().findViewById<ImageView>(R.id.iv_setting).setImageResource(R.mipmap.icon_mine_setting_vip)
                    requireView().findViewById<RelativeLayout>(R.id.rl_vip_bg)
                        .setBackgroundResource(R.mipmap.bg_mine_header_vip)
                    requireView().findViewById<MediumThickTextView>(R.id.tv_open).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.iv_crown).visibility = View.VISIBLE
                    requireView().findViewById<MediumThickTextView>(R.id.tv_phone)
                        .setTextColor(resources.getColor(com.cytaria.mallshop.economize.R.color.white))
                    CDStatusBarUtil.darkMode(requireContext() as Activity, false)
                }

            }

        } else {
            // The logged-out state clears the stored user id and the YSky user id and resets both
            // balances to "0.00".
            requireView().findViewById<TextView>(R.id.tv_desc).visibility = View.GONE
            CDMmkvUtil.set("cdsUserid", "")
            YSky.setUserId("")
            CDStatusBarUtil.darkMode(requireContext() as Activity)
            requireView().findViewById<TextView>(R.id.tv_user_type).visibility = View.GONE
            requireView().findViewById<MediumThickTextView>(R.id.tv_phone).text = "未登录"
            requireView().findViewById<RemoteCircleImageView>(R.id.iv_user_image).setImageResource(
                R.mipmap.icon_head_not_login,
                DensityUtils.dp2px(requireContext(), 58.0)
            )
            requireView().findViewById<TextView>(R.id.tv_withdrawal_balance).text = "0.00"
            requireView().findViewById<TextView>(R.id.tv_in_account).text = "0.00"

            requireView().findViewById<ImageView>(R.id.iv_crown).visibility = View.GONE


        }

    }


    fun onViewClick(oid: String, productId: String) {
        // Opens SubmitSunOrdereActivity with the oid and productId extras only after
        // preLoginAndAuth returns true; unlike the click handlers, this does not call
        // CDLoginUtils.clear() first.
        if (OneClickLoginHelper.preLoginAndAuth(
                requireActivity(), 1
            )
        ) {
            requireActivity().startActivity<SubmitSunOrdereActivity>("oid" to oid, "productId" to productId)

        }

    }

    fun onViewClick(bean: ActivityPopupWindowBean) {

        // An empty activityLink makes the click do nothing.
        if (!bean.activityLink.isNullOrEmpty()) {
            if (OneClickLoginHelper.preLoginAndAuth(
                    requireActivity(), 1
                )
            ) {
                // Passes the bean's jumpType, link and name to navigateByType, along with the
                // flags false and true.
                navigateByType(requireContext(),bean.jumpType,bean.activityLink , bean.activityName,false, true )

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: FromLoginMsg) {
        // Only tag 1 is handled.
        if (msg.tag == 1) {
            // 登录成功后置为可显示
            mHandler.removeCallbacksAndMessages(null)
            // The popup timer has just been stopped. For a visible fragment, the stored limit is
            // reset so that a fresh login starts a new cycle from the first-popup branch.
            if (OneClickLoginHelper.isLoggedIn()) {
                if (isFragmentVisible) {
                    CDMmkvUtil.set("showMineDialogTime", "")
                    CDMmkvUtil.setInt("showMineDialogQuantity", 0)
                    winningPopUp()
                }

            }

            // The header and earnings refresh whether or not the fragment is visible.
            setVipStatus()
            getUserInfo()


        }

    }


    /**
     * Main-looper timer for the popup chain; message 1 is the only message it acts on.
     */
    val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                // Ticks repeat every popupRuleTime minutes while popupRuleQuantity is above 0. The
                // count drops only when a popup is actually shown, so with a quantity of 2 and one
                // popup shown, the next tick still reschedules. Once the count reaches 0, no tick
                // is scheduled and the chain stops.
                if (popupRuleQuantity > 0) {
                    if (isFragmentVisible) {
                        winningPopUp()
                    } else {
                        // When the fragment is hidden, no request is sent and isLoadDiaog is set,
                        // which also stops onHiddenChanged from refetching later.
                        isLoadDiaog = true
                    }

                    sendEmptyMessageDelayed(1, (popupRuleTime * 60 * 1000).toLong())
                    Log.v("计时器弹框", "次数")
                }


            }
        }
    }


    /**
     * Clears the popup timer first, then the login flag, agreement status, token and stored ids,
     * and finally pops every activity through YIActivityUtil.
     */
    val mGoUnlockTask = Runnable {
        mHandler.removeCallbacksAndMessages(null)
        UserInfoStore.getInstance().isLoggedIn = (false)
        AgreementConfig.setAgreementStatus(false)
        SPUtils.getInstance().put("token", "")
        CDMmkvUtil.set("phone", "")
        CDMmkvUtil.set("cdsUserid", "")
        CDMmkvUtil.set("switch_activity_manager", "")
        UserInfoStore.getInstance().user = (null)
        YIActivityUtil.getInstance().popAllActivity()

    }


}
