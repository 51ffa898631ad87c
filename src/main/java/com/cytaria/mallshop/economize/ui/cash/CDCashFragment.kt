/*
 * Runs the cash tab. Each resume fetches the sign-in series, the novice tasks (type "2") and the
 * daily tasks (type "3") in separate coroutines on the fragment's lifecycle scope. Each section's
 * list gets its layout manager and adapter on its first successful load and only new items after
 * that. Row taps are handled by separate click objects, which write the public taskId and isFlag
 * and call back into taskFinish and the dialog and navigation helpers. A successful sign-in or
 * task report reloads every section and posts UserBeanMsg(1) on EventBus so other screens refresh
 * the user.
 */
package com.cytaria.mallshop.economize.ui.cash

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrevo.base.YSky
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.talrevo.luck.listener.YResultCallBack
import com.talrevo.luck.na_and_vi.LuckSource
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.api.CDApiResult
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.bean.MainTabMsg
import com.cytaria.mallshop.economize.bean.UserBeanMsg
import com.cytaria.mallshop.economize.bean.UserTaskBean
import com.cytaria.mallshop.economize.dialog.CDBaseDialogFragment
import com.cytaria.mallshop.economize.dialog.CDCopyGoodsTipDialog
import com.cytaria.mallshop.economize.dialog.CDTBAuthorDialog
import com.cytaria.mallshop.economize.dialog.CDVipPrivilegeTipDialog
import com.cytaria.mallshop.economize.ui.cash.adapter.CDCashActivitiesAdapter
import com.cytaria.mallshop.economize.ui.cash.adapter.CDCashTaskAdapter
import com.cytaria.mallshop.economize.ui.cash.adapter.CDNewTaskAdapter
import com.cytaria.mallshop.economize.ui.cash.adapter.CDsignInAdapter
import com.cytaria.mallshop.economize.ui.enjoy.CDFastFoodActivity
import com.cytaria.mallshop.economize.ui.enjoy.CDMoviesEntertainmentActivity
import com.cytaria.mallshop.economize.ui.wb.WebHelper
import com.cytaria.mallshop.economize.ui.wb.WebMallAActivity
import com.cytaria.mallshop.economize.util.CDLoginUtils
import com.cytaria.mallshop.economize.util.CDNotificationsUtils
import app.settings.UserInfoStore
import app.core2.handleAuthError
import app.core2.OneClickLoginHelper
import app.core2.openVipPage
import kotlinx.coroutines.launch
import org.jetbrains.anko.support.v4.startActivity
import org.greenrobot.eventbus.EventBus

class CDCashFragment : Fragment() {

    var newTaskAdapter: CDNewTaskAdapter? = null  //新手任务列表
    var activitiesAdapter: CDCashActivitiesAdapter? = null  //活动列表
    var taskAdapter: CDCashTaskAdapter? = null  //日常任务列表
    var signInAdapter: CDsignInAdapter? = null  //签到列表
    /**
     * Written by the row click handlers and sent by taskFinish. The coroutine in taskFinish reads
     * it when it runs, so the latest tap decides which task is reported.
     */
    var taskId: String = ""  //当前操作的任务id
    /**
     * Set to false before each video load and to true by its onSuccess callback. onClose checks it
     * and then clears it, so only a close that follows a success reports the task.
     */
    var isFlag: Boolean = false  //激励视频是否播放完成
    /**
     * Only updated in onActivityResult for request 102 on Android O and above; elsewhere it keeps
     * its last value, false at first.
     */
    var notificationChannelEnabled: Boolean = false
    /**
     * Created on first use and reused after that; its listener is attached only at creation.
     */
    private var tBAuthorDialog: CDTBAuthorDialog? = null
    private var vipPrivilegeTipDialog: CDVipPrivilegeTipDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cash, container, false)
    }

    /**
     * Both task sections are (re)loaded each time the tab becomes visible again, so a task done
     * on another screen shows its new state.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    fun loadData() {
        // The requests run as independent coroutines, so they can finish in any order. Each one
        // writes only its own views.
        lifecycleScope.launch { getSignData() }
        lifecycleScope.launch { getNewTaskData() }
        lifecycleScope.launch { getTaskData() }
        getActivitiesData()
    }

    /**
     * 签到: the days of the sign-in series with their coins (getUserSingIn); the button signs in
     * for today (userSign) while today is not signed yet (popAlert).
     */
    private suspend fun getSignData() {
        try {
            val result = CDRetrofitClient(2).service.getUserSingIn(
                SPUtils.getInstance().getString("token"),
                UserInfoStore.getInstance().userInfo.id.toString(),
                "lsg"
            )
            // A result counts only with both code 200 and non-null data. A 200 with null data
            // changes nothing, and it does not reach the auth check either, because that branch
            // needs a non-200 code.
            if (result.code == 200 && result.data != null) {
                val sign = result.data!!
                // The horizontal layout manager and the adapter are attached once; later loads
                // keep them and only replace the items.
                if (signInAdapter == null) {
                    requireView().findViewById<RecyclerView>(R.id.rl_sign).layoutManager =
                        LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                    signInAdapter = CDsignInAdapter(requireContext())
                    requireView().findViewById<RecyclerView>(R.id.rl_sign).adapter = signInAdapter
                }
                signInAdapter!!.setNewInstance(sign.userSigninConfigs.toMutableList())
                requireView().findViewById<TextView>(R.id.tv_sign_days).text = "已连续签到${sign.seriesSigninDays}天"
                val btn = requireView().findViewById<TextView>(R.id.tv_sign_btn)
                // With popAlert true the button offers today's reward: rewardNumber 10 shows
                // 签到领10金币. With false it shows 今日已签到 and is disabled.
                btn.text = if (sign.popAlert) "签到领${sign.rewardNumber}金币" else "今日已签到"
                btn.isEnabled = sign.popAlert
                // The listener is set again on every load; a disabled TextView does not fire it.
                btn.setOnClickListener { userSign() }
            } else if (result.code != 200 && handleAuthError(result.code, result.msg)) {
                EventBus.getDefault().post(UserBeanMsg(1))
            }
        } catch (e: Exception) {
        }
    }

    private fun userSign() {
        // The login state is cleared before the check on every tap. If preLoginAndAuth returns
        // false, no sign-in request is sent.
        CDLoginUtils.clear()
        if (!OneClickLoginHelper.preLoginAndAuth(requireActivity(), 1)) return
        lifecycleScope.launch {
            try {
                val result = CDRetrofitClient(2).service.userSign(
                    SPUtils.getInstance().getString("token"),
                    UserInfoStore.getInstance().userInfo.id.toString(),
                    "lsg"
                )
                if (result.code == 200) {
                    ToastUtils.showLong("签到成功")
                    // Reloading every section lets the sign button and any sign-in task row show
                    // the new state.
                    loadData()
                    EventBus.getDefault().post(UserBeanMsg(1))
                } else {
                    ToastUtils.showLong(result.msg)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 日常任务 (task type 3): its rows' buttons go to CDTaskItemClick.
     */
    private suspend fun getTaskData() {
        try {
            val taskList = CDRetrofitClient(2).service.getTaskList(
                SPUtils.getInstance().getString("token"),
                UserInfoStore.getInstance().userInfo.id.toString(),
                "3"
            )
            // A failed or empty response leaves ll_task as it was; this method only ever makes the
            // section visible.
            if (taskList.code == 200 && !taskList.data.isNullOrEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.ll_task).visibility = View.VISIBLE
                if (taskAdapter == null) {
                    requireView().findViewById<RecyclerView>(R.id.rl_task).layoutManager =
                        LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
                    taskAdapter = CDCashTaskAdapter(requireContext())
                    requireView().findViewById<RecyclerView>(R.id.rl_task).adapter = taskAdapter
                }
                taskAdapter!!.setNewInstance(taskList.data)
                // A new CDTaskItemClick holding this response is set on each load, so a tapped
                // position indexes the list that is on screen.
                taskAdapter!!.setOnItemClickListener(CDTaskItemClick(this, taskList))
            }
        } catch (e: Exception) {
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 102: back from the notification settings; the push task is done once the channel is on.
        if (requestCode == 102 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Only the channel with id "Notifa" is checked; if it is still off, nothing is
            // reported.
            notificationChannelEnabled = CDNotificationsUtils.checkNotificationsChannelEnabled(requireContext(), "Notifa")
            // taskFinish(2) sends whatever taskId the last row tap stored.
            if (notificationChannelEnabled) taskFinish(2)
        }
    }

    /**
     * The watch-video task is used up for today once its finished count reaches the daily max.
     */
    fun isLookVideoOver(): Boolean {
        // Reads the daily adapter's current items. Before the first daily load there is no
        // adapter, so the result is false. Example: dayFinishCount 5 with dayMaxCount 5 gives
        // true.
        val tasks = taskAdapter?.data ?: emptyList<UserTaskBean>()
        return tasks.any { it.linkId == "watch_videos" && it.dayFinishCount >= it.dayMaxCount }
    }

    /**
     * Reports the task in taskId as done (type says which task kind asked: 1 video, 2 push, 3
     * novice); on success the task lists are reloaded and other screens told to refresh the user.
     */
    fun taskFinish(type: Int) {
        lifecycleScope.launch {
            try {
                val result = CDRetrofitClient(2).service.taskFinish(
                    SPUtils.getInstance().getString("token"),
                    UserInfoStore.getInstance().userInfo.id.toString(),
                    taskId
                )
                // On a non-200 code the server message is shown and nothing is reloaded.
                if (result.code == 200) {
                    loadData()
                    EventBus.getDefault().post(UserBeanMsg(1))
                } else {
                    ToastUtils.showLong(result.msg)
                }
            } catch (e: Exception) {
            }
        }
    }

    fun toHourCoin() {
        startActivity<CDHourCoinActivity>()
    }

    fun jumpWeb(url: String, title: String, taskTip: Boolean) {
        // url, title and taskTip go to WebMallAActivity as extras. Request code 101 has no branch
        // in onActivityResult here.
        val intent = Intent()
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        intent.putExtra("taskTip", taskTip)
        intent.setClass(requireContext(), WebMallAActivity::class.java)
        startActivityForResult(intent, 101)
    }

    /**
     * Opens the system notification settings of this app; the result comes back as 102.
     */
    fun getNotification() {
        val intent = Intent()
        // From Android O on, this app's notification page opens directly; older versions fall back
        // to the app details page, addressed by a package URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName)
        } else {
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = android.net.Uri.fromParts("package", requireContext().packageName, null)
        }
        // Before Android O the 102 result is ignored, because onActivityResult checks the version
        // too.
        startActivityForResult(intent, 102)
    }

    /**
     * Tip for the search task; confirming sends the user to the mall tab to search there.
     */
    fun showCopyTip() {
        val dialog = CDCopyGoodsTipDialog.newInstance()
        dialog.setOnDialogListener(object : CDBaseDialogFragment.DialogListener {
            override fun onConfirm() {
                EventBus.getDefault().post(MainTabMsg(4))
            }

            override fun onCancel() {}
            override fun onInputConfirm(vararg content: String) {}
            override fun onLoadImgSuccess() {}
        })
        dialog.showDialog(childFragmentManager)
    }

    fun showOpenVipTip(type: Int) {
        // The dialog and its confirm listener are built once; each call only sets the type before
        // showing, so every type leads to the same VIP page.
        if (vipPrivilegeTipDialog == null) {
            vipPrivilegeTipDialog = CDVipPrivilegeTipDialog.newInstance()
            vipPrivilegeTipDialog!!.setOnDialogListener(object : CDBaseDialogFragment.DialogListener {
                override fun onConfirm() {
                    openVipPage(requireContext(), false)
                }

                override fun onCancel() {}
                override fun onInputConfirm(vararg content: String) {}
                override fun onLoadImgSuccess() {}
            })
        }
        vipPrivilegeTipDialog!!.setType(type)
        vipPrivilegeTipDialog!!.showDialog(childFragmentManager)
    }

    /**
     * Both buttons of the authorization dialog fetch the authorization page and open it in the
     * in-app web view.
     */
    fun showTBAuthorDialog() {
        if (tBAuthorDialog == null) {
            tBAuthorDialog = CDTBAuthorDialog.newInstance()
            tBAuthorDialog!!.setOnDialogListener(object : CDBaseDialogFragment.DialogListener {
                override fun onConfirm() {
                    tkAuthorize()
                }

                override fun onCancel() {}
                override fun onInputConfirm(vararg content: String) {
                    tkAuthorize()
                }

                override fun onLoadImgSuccess() {}
            })
        }
        tBAuthorDialog!!.showDialog(childFragmentManager)
    }

    private fun tkAuthorize() {
        lifecycleScope.launch {
            try {
                val result = CDRetrofitClient(2).service.tkAuthorizeUrl()
                // The page opens only with code 200 and a non-empty URL. Otherwise the server's
                // message is shown as a toast.
                if (result.code == 200 && !result.data.isNullOrEmpty()) {
                    WebHelper.showMallWeb(requireContext(), result.data, "淘宝用户授权")
                } else {
                    ToastUtils.showLong(result.msg)
                }
            } catch (e: Exception) {
            }
        }
    }

    private suspend fun getNewTaskData() {
        // Declared outside the first try so that a failed request can return early, while the view
        // updates sit in their own try below.
        val taskList: CDApiResult<ArrayList<UserTaskBean>>
        try {
            taskList  = CDRetrofitClient(2).service.getTaskList(
                SPUtils.getInstance().getString("token"),
                UserInfoStore.getInstance().userInfo.id.toString(),
                "2"
            )
        }catch (e: Exception){
            return
        }
        try {
            if (taskList.code == 200) {
                // Null or empty data hides the novice section, so it disappears once the server
                // returns no novice tasks.
                if (taskList.data != null && (taskList.data as ArrayList<UserTaskBean>).size > 0) {
                    requireView().findViewById<LinearLayout>(R.id.ll_new_task).visibility = View.VISIBLE
                    if (newTaskAdapter == null) {

                        requireView().findViewById<RecyclerView>(R.id.rl_new_task).layoutManager =
                            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
                        newTaskAdapter = CDNewTaskAdapter(requireContext())
                        requireView().findViewById<RecyclerView>(R.id.rl_new_task).adapter = newTaskAdapter
                    }
                    newTaskAdapter!!.setNewInstance(taskList.data)
                    // The title view is registered for child clicks again on each refresh; only an
                    // item click listener is set here.
                    newTaskAdapter!!.addChildClickViewIds(R.id.tv_new_task_title)
                    // This replaces the previous listener on every refresh. The listener holds
                    // this response, so position indexes into the latest list.
                    val newTaskItemClick = NewTaskItemClickListener(this, taskList)
                    newTaskAdapter!!.setOnItemClickListener { _, _, position -> newTaskItemClick(position) }
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_new_task).visibility = View.GONE
                }

            }else {
                // Auth errors are checked only when the code is not 200, as in getSignData.
                if (handleAuthError(taskList.code, taskList.msg)) {
                    EventBus.getDefault().post(UserBeanMsg(1))
                }
            }
        } catch (e: Exception) {
        }

    }
 }
