/*
 * Drives a page of cash tiers held by the view model. initData registers the observers and then
 * makes the first getReceiveCashList call; every later success (a recorded video view or a
 * withdrawal) asks for the tiers again, and the list observer redraws the count line and the rows.
 * Tier taps either open the result dialog or call cashWithdraw with the stored payee details. The
 * flag isReward is shared between two ad callbacks, so a view is reported only when the reward
 * fired before the ad closed.
 */
package com.cytaria.mallshop.economize.ui.cash

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core2.finishScanTask
import app.settings.UserInfoStore
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.Rmb
import com.cytaria.mallshop.economize.dialog.CDCashDiaglog
import com.cytaria.mallshop.economize.dialog.CDCashRecordDialog
import com.cytaria.mallshop.economize.ui.cash.Base.BaseModuleActivity
import com.cytaria.mallshop.economize.vm2.CDGetCashEveryDayViewModel
import com.talrevo.base.YSky
import com.talrevo.luck.listener.YResultCallBack
import com.talrevo.luck.na_and_vi.LuckSource

/**
 * 天天领现金: cash tiers unlocked by watching reward videos (getReceiveCashList). A rewarded video
 * records one view (loadCashEveryDay) and reloads the tiers; a full tier withdraws to the user's
 * Alipay account (cashWithdraw). Records are shown in CDCashRecordDialog.
 */
class CDGetCashEveryDayActivity : BaseModuleActivity<CDGetCashEveryDayViewModel>() {
    /**
     * Read once from the "taskTip" extra in initData; when true, opening the page also calls
     * finishScanTask.
     */
    private var taskTip = false
    /**
     * Set by onRewardSuccess and cleared in onClose, so each video reports at most one view.
     */
    private var isReward = false
    /**
     * A getter, so the id is read from UserInfoStore anew on every request.
     */
    private val uid: String get() = UserInfoStore.get().userInfo.id.toString()

    private val adapter = object : BaseQuickAdapter<Rmb, BaseViewHolder>(R.layout.cd_item_cash_every_day) {
        override fun convert(holder: BaseViewHolder, item: Rmb) {
            holder.setText(R.id.tv_amount, "${item.amount}元")
            // progress is a fraction: 0.456 times 100 gives 45.6, which toInt truncates to "45%".
            holder.setText(R.id.tv_progress, "${(item.progress * 100).toInt()}%")
            holder.setText(R.id.tv_withdraw, if (item.withdraw) "已提现" else "提现")
        }
    }

    override val layoutId: Int
        get() = R.layout.cd_activity_get_cash_every_day

    override fun viewModelClass(): Class<CDGetCashEveryDayViewModel> = CDGetCashEveryDayViewModel::class.java

    override fun initData() {
        taskTip = intent.getBooleanExtra("taskTip", false)
        findViewById<TextView>(R.id.tv_left_title).text = "天天领现金"
        findViewById<RecyclerView>(R.id.rv_content).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_content).adapter = adapter
        mViewModel.receiveCashList.observe(this) {
            findViewById<TextView>(R.id.tv_video_count).text =
                "今日已看视频${it.todayWatchVideoCount}/${it.watchVideoCountMaxOfDay}次"
            adapter.setList(it.rmbList)
        }
        // Any result from recording a view triggers a fresh tier load, so the counter and progress
        // bars update.
        mViewModel.resultLiveData.observe(this) { mViewModel.getReceiveCashList(uid) }
        mViewModel.withdrawLiveData.observe(this) {
            // Status 0 opens the dialog in mode 3 and any other status in mode 1; the tiers are
            // then reloaded so the tier shows its new label.
            CDCashDiaglog(this, it.amount, if (it.status == 0) 3 else 1).show()
            mViewModel.getReceiveCashList(uid)
        }
        mViewModel.errorMessage.observe(this) { ToastUtils.showShort(it) }
        // First load; every later load comes from the observers above.
        mViewModel.getReceiveCashList(uid)
        if (taskTip) finishScanTask()
    }

    override fun initLisenter() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_record).setOnClickListener { CDCashRecordDialog(this).show() }
        findViewById<TextView>(R.id.tv_watch_video).setOnClickListener { viewVideo() }
        adapter.setOnItemClickListener { _, _, position ->
            val rmb = adapter.data[position]
            // A withdrawn tier ignores taps.
            if (rmb.withdraw) return@setOnItemClickListener
            // A tier that is not full, e.g. progress 0.8, shows dialog mode 2 and makes no
            // request.
            if (rmb.progress < 1) {
                CDCashDiaglog(this, rmb.amount, 2).show()
                return@setOnItemClickListener
            }
            val user = UserInfoStore.get().userInfo
            // A missing payee account or name is sent as an empty string; the request is not
            // blocked.
            mViewModel.cashWithdraw(uid, rmb.amount, user.alipayAccount ?: "", user.alipayRealname ?: "")
        }
    }

    private fun viewVideo() {
        // The video loads only when both YSky checks pass; otherwise the tap does nothing.
        if (YSky.getYIsShow() && YSky.isYTagApp()) {
            LuckSource.Builder(this, YSky.findXBeanByPositionId(YSky.decode(YSky.XT_REWARDVIDEO_IN)))
                .setPreload(true)
                .setYResultCallBack(object : YResultCallBack {
                    override fun onSuccess() {
                    }
                    override fun onClose() {
                        // If the ad closes before onRewardSuccess fired, nothing is sent. The flag
                        // is reset either way for the next video.
                        if (isReward) mViewModel.loadCashEveryDay(uid)
                        isReward = false
                    }
                    override fun onRewardSuccess() {
                        isReward = true
                    }
                })
                .builder()
                .load()
        }
    }
}
