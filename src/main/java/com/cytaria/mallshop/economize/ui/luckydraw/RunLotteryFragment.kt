/*
 * Shows the previous day's draw results. initView titles the page with yesterday's day number,
 * registers with EventBus, sets up the order list and starts three independent coroutines on the
 * main dispatcher. Each coroutine sends yesterday's periodsNumber and writes into views only when
 * the response code is 200 and data is non-null. Any exception is swallowed, so views keep
 * whatever they already showed. The jobs are kept in fields so onDestroyView can cancel them, and
 * a LuckDrawTab event with tag 7 reruns the order-list query.
 */
package com.cytaria.mallshop.economize.ui.luckydraw

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gyf.immersionbar.ImmersionBar
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.bean.CurrentWinningBean
import com.cytaria.mallshop.economize.bean.GaoDeInfoBean
import com.cytaria.mallshop.economize.bean.LuckDrawTab
import com.cytaria.mallshop.economize.ui.base.CDBaseFragment
import com.cytaria.mallshop.economize.ui.luckydraw.adapter.MineRunLotteryAdapter
import com.cytaria.mallshop.economize.util.CDDateUtil
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import com.cytaria.mallshop.economize.view.RemoteRoundCornerImageView

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.cytaria.mallshop.economize.util.DensityUtils

/**
 * 开奖结果页
 */

class RunLotteryFragment : CDBaseFragment() {

    /**
     * Job of currentWinning; like launch1 and launch2, it is reassigned on each call and so holds
     * only the most recent job.
     */
    private var launch: Job? = null
    /**
     * Job of queryOrderList, which can run again through onEventMainThread.
     */
    private var launch1: Job? = null
    /**
     * Job of queryGaoDeInfo.
     */
    private var launch2: Job? = null
    /**
     * Assigned in initView; queryOrderList dereferences it with !!, so that query must not start
     * before initView has set it.
     */
    private var mineRunLotteryAdapter: MineRunLotteryAdapter? = null

    override fun setLayoutResId(): Int {
        return R.layout.fragment_run_lottery
    }

    /**
     * Left empty; all setup and loading happen in initView.
     */
    override fun initData() {

    }


    /**
     * Loads the winner of the previous day's period and hands the non-null data to
     * setCurrentWinningView.
     */
    private fun currentWinning() {
        launch = CoroutineScope(Main).launch {
            try {
                val batchSampleMap: MutableMap<String, Any> = mutableMapOf()
                // The period is yesterday's day value from CDDateUtil, the same expression that
                // builds the page title in initView.
                batchSampleMap["periodsNumber"] =
                    CDDateUtil.getDayInt(CDDateUtil.addDay(CDDateUtil.getCurrentTime(),-1))
                val result = CDRetrofitClient(2).service.currentWinning(batchSampleMap)
                if (result.code == 200) {
                    result.data?.let {
                        setCurrentWinningView(it)
                    }
                }
            } catch (e: Exception) {
                // 请求失败时忽略
            }
        }
    }

    /**
     * Fetches the city list and renders it only if exactly seven entries come back.
     */
    private fun queryGaoDeInfo() {
        launch2 = CoroutineScope(Main).launch {
            try {
                val batchSampleMap: MutableMap<String, Any> = mutableMapOf()
                // Besides the shared period key, this request alone carries a fixed appSource
                // value.
                batchSampleMap["appSource"] = "lsg"
                batchSampleMap["periodsNumber"] =
                    CDDateUtil.getDayInt(CDDateUtil.addDay(CDDateUtil.getCurrentTime(),-1))
                val result =
                    CDRetrofitClient(2).service.queryGaoDeInfo(batchSampleMap)
                if (result.code == 200) {
                    result.data?.let {
                        // setGaodeCityView reads indices 0 through 6 directly, so a list of six is
                        // skipped entirely rather than partly shown, and a longer list is also
                        // ignored.
                        if (it.size == 7) {
                            setGaodeCityView(it)
                        }
                    }
                }
            } catch (e: Exception) {
                // 请求失败时忽略
            }
        }
    }

    /**
     * Loads the user's entries for yesterday's period into the recycler.
     */
    private fun queryOrderList() {
        launch1 = CoroutineScope(Main).launch {
            try {
                val batchSampleMap: MutableMap<String, Any> = mutableMapOf()
                batchSampleMap["periodsNumber"] =
                    CDDateUtil.getDayInt(CDDateUtil.addDay(CDDateUtil.getCurrentTime(),-1))
                val result =
                    CDRetrofitClient(2).service.queryOrderList(batchSampleMap)
                if (result.code == 200) {
                    result.data?.let {
                        // An empty list changes nothing, so tv_empty and the recycler keep their
                        // current visibility.
                        if (it.size > 0) {
                            // requireView throws if the view is already gone; that exception is
                            // caught below, like a network failure.
                            requireView().findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
                            requireView().findViewById<RecyclerView>(R.id.ry_mine_luck_order).visibility = View.VISIBLE
                            // setNewInstance replaces the adapter's data with the new list instead
                            // of appending to it.
                            mineRunLotteryAdapter!!.setNewInstance(it)
                        }
                    }
                }
            } catch (e: Exception) {
                // 请求失败时忽略
            }
        }
    }

    /**
     * 设置中奖者商品view
     */
    private fun setCurrentWinningView(currentWinningBean: CurrentWinningBean) {
        // For type 2 nothing is set, so ry_currentWinning is never made visible by this method.
        if (currentWinningBean.currentWinningType != 2) {
            requireView().findViewById<RelativeLayout>(R.id.ry_currentWinning).visibility = View.VISIBLE
            requireView().findViewById<RemoteRoundCornerImageView>(R.id.iv_good_img).setDefaultImageResource(R.mipmap.icon_goods_default)
            requireView().findViewById<RemoteRoundCornerImageView>(R.id.iv_good_img).setErrorImageResource(R.mipmap.icon_goods_error)
            // Corners are rounded with radius 4 and margin 0 on all four sides.
            requireView().findViewById<RemoteRoundCornerImageView>(R.id.iv_good_img).setTransformation(
                RoundedCornersTransformation(
                    4, 0,
                    RoundedCornersTransformation.CornerType.ALL
                )
            )
            // The target size is 84dp converted to pixels, for example 252 px at a density of 3.0.
            requireView().findViewById<RemoteRoundCornerImageView>(R.id.iv_good_img).loadImage(
                currentWinningBean.image,
                DensityUtils.dp2px(
                    requireContext(),
                    84.0
                )
            )
            requireView().findViewById<TextView>(R.id.tv_good_name).text = currentWinningBean.productName
            // costPrice is inserted unformatted after the currency prefix.
            requireView().findViewById<TextView>(R.id.tv_good_price).text = "商品价值：¥${currentWinningBean.costPrice}"
            requireView().findViewById<TextView>(R.id.tv_consumption_gold).text =
                "金币消费：${currentWinningBean.payCoin}金币"
            // The mobile value is shown exactly as received.
            requireView().findViewById<TextView>(R.id.tv_lottery_user).text = "中奖用户：${currentWinningBean.mobile}"
        }
    }

    /**
     * 设置7个城市详情view
     */
    private fun setGaodeCityView(gaoDeInfoBeans: List<GaoDeInfoBean>) {
        // Relies on the caller having checked that the list has exactly seven entries. Slot n
        // shows entry n-1, with cityAvgSpeed converted by toString.
        requireView().findViewById<TextView>(R.id.tv_car_speed_1).text =
            gaoDeInfoBeans[0].cityAvgSpeed.toString()
        requireView().findViewById<TextView>(R.id.tv_city_1).text = gaoDeInfoBeans[0].city
        requireView().findViewById<TextView>(R.id.tv_car_speed_2).text =
            gaoDeInfoBeans[1].cityAvgSpeed.toString()
        requireView().findViewById<TextView>(R.id.tv_city_2).text = gaoDeInfoBeans[1].city
        requireView().findViewById<TextView>(R.id.tv_car_speed_3).text =
            gaoDeInfoBeans[2].cityAvgSpeed.toString()
        requireView().findViewById<TextView>(R.id.tv_city_3).text = gaoDeInfoBeans[2].city
        requireView().findViewById<TextView>(R.id.tv_car_speed_4).text =
            gaoDeInfoBeans[3].cityAvgSpeed.toString()
        requireView().findViewById<TextView>(R.id.tv_city_4).text = gaoDeInfoBeans[3].city
        requireView().findViewById<TextView>(R.id.tv_car_speed_5).text =
            gaoDeInfoBeans[4].cityAvgSpeed.toString()
        requireView().findViewById<TextView>(R.id.tv_city_5).text = gaoDeInfoBeans[4].city
        requireView().findViewById<TextView>(R.id.tv_car_speed_6).text =
            gaoDeInfoBeans[5].cityAvgSpeed.toString()
        requireView().findViewById<TextView>(R.id.tv_city_6).text = gaoDeInfoBeans[5].city
        requireView().findViewById<TextView>(R.id.tv_car_speed_7).text =
            gaoDeInfoBeans[6].cityAvgSpeed.toString()
        requireView().findViewById<TextView>(R.id.tv_city_7).text = gaoDeInfoBeans[6].city
        // The luck-code views take each entry's avgSpeed, assigned without conversion, in the same
        // 0–6 order as the city slots.
        requireView().findViewById<TextView>(R.id.tv_luck_code_1).text = gaoDeInfoBeans[0].avgSpeed
        requireView().findViewById<TextView>(R.id.tv_luck_code_2).text = gaoDeInfoBeans[1].avgSpeed
        requireView().findViewById<TextView>(R.id.tv_luck_code_3).text = gaoDeInfoBeans[2].avgSpeed
        requireView().findViewById<TextView>(R.id.tv_luck_code_4).text = gaoDeInfoBeans[3].avgSpeed
        requireView().findViewById<TextView>(R.id.tv_luck_code_5).text = gaoDeInfoBeans[4].avgSpeed
        requireView().findViewById<TextView>(R.id.tv_luck_code_6).text = gaoDeInfoBeans[5].avgSpeed
        requireView().findViewById<TextView>(R.id.tv_luck_code_7).text = gaoDeInfoBeans[6].avgSpeed
    }


    /**
     * Runs once the view exists, because every step uses requireView or requireActivity.
     */
    override fun initView() {
        requireView().findViewById<TextView>(R.id.tv_title).text = CDDateUtil.getDayInt(
            CDDateUtil.addDay(
                CDDateUtil.getCurrentTime(),
                -1
            )
        ).toString() + "开奖码"
        // Paired with the unregister in onDestroyView; without it, LuckDrawTab events would not
        // reach onEventMainThread.
        EventBus.getDefault().register(this)
        ImmersionBar.with(requireActivity()).statusBarDarkFont(true).init()
        CDStatusBarUtil.setPaddingSmart(requireContext(), requireView().findViewById<LinearLayout>(R.id.rl_top))
        requireView().findViewById<RecyclerView>(R.id.ry_mine_luck_order).layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        // The adapter must be created here, before queryOrderList is called below.
        mineRunLotteryAdapter = MineRunLotteryAdapter(R.layout.item_run_lottery, requireActivity())
        requireView().findViewById<RecyclerView>(R.id.ry_mine_luck_order).adapter = mineRunLotteryAdapter
        // The back arrow finishes the whole hosting activity, not just this fragment.
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener { requireActivity().finish() }
        mineRunLotteryAdapter!!.addChildClickViewIds(R.id.tv_view_attend)
        mineRunLotteryAdapter!!.setOnItemClickListener { _, _, _ -> }
        requireView().findViewById<TextView>(R.id.tv_winning_tip).setOnClickListener { }
        // The three requests run concurrently and may finish in any order; each writes to its own
        // views only.
        queryGaoDeInfo()
        currentWinning()
        queryOrderList()

    }

    /**
     * Cancelling after the view is destroyed keeps pending requests from writing into views that
     * no longer exist.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        launch?.cancel()
        launch1?.cancel()
        launch2?.cancel()
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the query is launched from there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(mainTabMsg: LuckDrawTab) {
        // Only tag 7 triggers a refresh; other tags are ignored.
        if (mainTabMsg.tag == 7) {
            queryOrderList()
        }
    }
}
