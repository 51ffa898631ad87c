/*
 * Shows a vertical list of products taken from the fragment arguments and lets a logged-in user
 * either request a lucky code for an item or watch a rewarded video. A click on an item's child
 * view with type 0 goes to getLuckyCode, and any other type goes to viewVideo. The video path
 * calls getLuckyCode again on close, but only after a reward was reported. Each getLuckyCode
 * response updates the ProdList entry at the clicked position, refreshes the adapter, and opens
 * the code dialog or the tip dialog, whose buttons lead back into viewVideo. EventBus registration
 * made in initView is undone in onDestroyView, which also cancels the last request job.
 */
package com.cytaria.mallshop.economize.ui.luckydraw

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrevo.base.YSky
import com.blankj.utilcode.util.ToastUtils
import com.talrevo.luck.listener.YResultCallBack
import com.talrevo.luck.na_and_vi.LuckSource
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.bean.LuckDrawTab
import com.cytaria.mallshop.economize.bean.LuckyCodeBean
import com.cytaria.mallshop.economize.bean.MainTabMsg
import com.cytaria.mallshop.economize.bean.ProdList
import com.cytaria.mallshop.economize.dialog.CDBaseDialogFragment
import com.cytaria.mallshop.economize.ui.base.BaseActivity
import com.cytaria.mallshop.economize.ui.base.CDBaseFragment
import com.cytaria.mallshop.economize.ui.luckydraw.adapter.SnapUpGoodAdapter
import app.core2.OneClickLoginHelper
import app.core2.handleAuthError
import app.core2.logout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

class SnapUpGoodListFragment : CDBaseFragment() {
    private var luckCodeDialog: LuckCodeDialog? = null
    private var luckCodeTipDialog: LuckCodeTipDialog? = null
    /**
     * The same list is handed to the adapter, so handlers change entries in place by position and
     * then notify the adapter to redraw the rows.
     */
    private var data: ArrayList<ProdList>? = null
    private var snapUpGoodAdapter: SnapUpGoodAdapter? = null
    /**
     * Holds only the most recent request; each getLuckyCode call overwrites it, so onDestroyView
     * can cancel just that one.
     */
    private var launch: Job? = null
    /**
     * Set in onRewardSuccess and read in onClose, so a code is requested only when a reward came
     * before the video closed; it is cleared after every close.
     */
    private var isFlag = false
    override fun setLayoutResId(): Int {
        return R.layout.fragment_product_list
    }

    override fun initView() {
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
        if (arguments != null) {
            // The key must match the one written by onNewInstance.
            data = requireArguments().getParcelableArrayList("ProdList")
        }
        // The progress bar is swapped for the list only when the list has entries; with an empty
        // list the progress bar stays visible.
        if (data != null) {
            if (data!!.size > 0) {
                requireView().findViewById<ProgressBar>(R.id.progressBar_content)
                    .visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rv_content).visibility =
                    View.VISIBLE
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rv_content)
            .layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        snapUpGoodAdapter =
            SnapUpGoodAdapter(
                R.layout.item_product_list,
                requireActivity()
            )
        requireView().findViewById<RecyclerView>(R.id.rv_content)
            .adapter = snapUpGoodAdapter
        snapUpGoodAdapter!!.setNewInstance(data!!)
        // Only clicks on these two registered child views reach the listener below, which gets a
        // type that picks the action.
        snapUpGoodAdapter!!.addChildClickViewIds(R.id.v_get_draw_code)
        snapUpGoodAdapter!!.addChildClickViewIds(R.id.v_watch_video)
        snapUpGoodAdapter!!.setOnItemClickListener { type, model, position ->

            if (OneClickLoginHelper.isLoggedIn()) {
                if (type == 0) {
                    getLuckyCode(model.id, position)
                } else {
                    viewVideo(model.id, position)
                }
            }
        }

    }

    private fun getLuckyCode(prodListId: String?, position: Int) {
        // Runs on the main dispatcher so the list, adapter and dialogs can be changed directly
        // after the suspending service call returns.
        launch = CoroutineScope(Dispatchers.Main).launch {
            try {
                val subscribe = mutableMapOf<String, Any?>()
                subscribe["drawProductId"] = prodListId
                val maptoJson =
                    CDRetrofitClient(2).service
                        .getLuckyCode(subscribe as Map<String, Any>)
                try {
                    // On 200 the joined count goes up by one before the dialog is built, so the
                    // dialog's eligibility check sees the new count; two tab messages are then
                    // posted to other subscribers.
                    if (maptoJson.code == 200) {
                        data!![position].joinedCodeCount +=1
                        showluckCodeDialog(prodListId,maptoJson.data as LuckyCodeBean,position,(maptoJson.data as LuckyCodeBean).drawNum!!)//抽奖码
                        org.greenrobot.eventbus.EventBus.getDefault().post(MainTabMsg(9))
                        org.greenrobot.eventbus.EventBus.getDefault()
                            .post(LuckDrawTab(7))
                    } else if (handleAuthError(maptoJson.code, maptoJson.msg)) {
                        //需要重新登录
                        logout(requireActivity())
                    } else if (maptoJson.code == 20041) {
                        showluckCodeTipDialog(prodListId,1,position,0)
                    }  else if (maptoJson.code == 20042) {
                        // Marks the entry as filled by making joined equal total and setting
                        // status 11 before showing tip type 2.
                        data!![position].joinedCodeCount = data!![position].totalCodeCount
                        data!![position].showStatus = 11
                        snapUpGoodAdapter!!.notifyDataSetChanged()
                        showluckCodeTipDialog(prodListId,2,position,0)
                    }  else if (maptoJson.code == 20043) {
                        showluckCodeTipDialog(prodListId,3,position,0)
                    }  else if (maptoJson.code == 20044) {
                        data!![position].showStatus = 6
                        data!![position].participate = false
                        snapUpGoodAdapter!!.notifyDataSetChanged()
                        showluckCodeTipDialog(prodListId,5,position,0)
                    } else {
                        // Any code not matched above only shows the server message.
                        ToastUtils.showLong(maptoJson.msg)
                    }
                } catch (e: Exception) {

                }

            } catch (e: Exception) {

            }

        }
    }
    /**
     * One dialog instance is created lazily and reused. A drawNum below 6 sets showStatus 5 and a
     * higher one sets 6; for example, drawNum 5 gives 5, and drawNum 6 gives 6.
     */
    private fun showluckCodeDialog(prodListId: String?, bean: LuckyCodeBean, position: Int, drawNum: Int) {
        if (luckCodeDialog == null){
            luckCodeDialog = LuckCodeDialog()
        }
        if (drawNum<6) {
            data!![position].showStatus = 5
            snapUpGoodAdapter!!.notifyDataSetChanged()
        } else {
            data!![position].showStatus = 6
            snapUpGoodAdapter!!.notifyDataSetChanged()
        }

        // The flag passed to the dialog is true only when all four checks hold. For example, 3 of
        // 5 codes joined with drawNum 2 passes the first two checks, while 5 of 5 fails.
        luckCodeDialog!!.setData(bean,(data!![position].joinedCodeCount < data!![position].totalCodeCount) && drawNum < 6 && YSky.getYIsShow() && YSky.isYTagApp())
        luckCodeDialog!!.showDialog(childFragmentManager)
        // Confirm opens tip type 4 with the same drawNum, and the input action starts the video
        // path for the same item.
        luckCodeDialog!!.setOnDialogListener(object : CDBaseDialogFragment.DialogListener {
            override fun onConfirm() {
                showluckCodeTipDialog(prodListId,4,position,drawNum)
            }

            override fun onInputConfirm(vararg content: String) {
                viewVideo(prodListId,position)
            }

            override fun onCancel() {
            }
            override fun onLoadImgSuccess() {
            }
        })
    }
    /**
     * The tip dialog is also created once and reused; its type is set before each show. Confirm
     * starts the video, and the input action finishes the host activity.
     */
    private fun showluckCodeTipDialog(prodListId: String?, type: Int, position: Int, drawNum: Int) {
        if (luckCodeTipDialog == null){
            luckCodeTipDialog = LuckCodeTipDialog()
        }
        luckCodeTipDialog!!.setType(type)
        luckCodeTipDialog!!.showDialog(childFragmentManager)
        luckCodeTipDialog!!.setOnDialogListener(object : CDBaseDialogFragment.DialogListener {
            override fun onConfirm() {
                viewVideo(prodListId,position)
            }

            override fun onInputConfirm(vararg content: String) {
                if (requireActivity()!=null)
                requireActivity().finish()
            }

            override fun onCancel() {
            }
            override fun onLoadImgSuccess() {
            }
        })
    }

    private fun viewVideo(prodListId: String?, position: Int) {
        // When either YSky check is false, nothing is shown, so no later code request comes from
        // this path.
        if (YSky.getYIsShow() && YSky.isYTagApp()) {
            (activity as? BaseActivity)?.showProgressDialog(R.string.str_please_wait)
            LuckSource.Builder(requireActivity(),
                YSky.findXBeanByPositionId(YSky
                    .decode(YSky.XT_REWARDVIDEO_IN))
            )
                .setPreload(true)
                .setYResultCallBack(object : YResultCallBack {
                    override fun onSuccess() {
                        (activity as? BaseActivity)?.dismissProgressDialog()
                    }
                    // Requests a new code for the same item only if a reward was flagged, then
                    // resets the flag for the next video.
                    override fun onClose() {
                        if (isFlag)
                        getLuckyCode(prodListId,position)
                        isFlag = false
                    }
                    override fun onRewardSuccess() {
                        isFlag = true
                    }
                })
                .builder()
                .load()
        }

    }
    override fun initData() {
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the pending request so its result is not applied after the view is gone.
        launch?.cancel()
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(mainTabMsg: LuckDrawTab) {
        when (mainTabMsg.tag) {
        }
    }
    companion object {
        /**
         * Stores the list under the key that initView reads back.
         */
        fun onNewInstance(data: ArrayList<ProdList>): SnapUpGoodListFragment {
            return SnapUpGoodListFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("ProdList", data)
                }
            }
        }
    }
}
