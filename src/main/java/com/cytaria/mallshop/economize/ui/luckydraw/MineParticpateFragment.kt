/*
 * Shows the user's lucky-draw participations as a paged, pull-to-refresh list and lets a row claim
 * another lucky code after a rewarded video. drawOrderList fetches 15 groups per page into
 * periodsVO, which is the list the adapter renders. A row click either posts LuckDrawTab(1) or
 * calls viewVideo. A reported reward leads to getLuckyCode, which edits that row's luckCode in
 * place and opens the result dialog or the tip dialog depending on the response code. initView
 * registers with EventBus and starts the first load; onDestroyView cancels the stored jobs and
 * unregisters.
 */
package com.cytaria.mallshop.economize.ui.luckydraw

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.core2.handleAuthError
import app.core2.logout
import com.gyf.immersionbar.ImmersionBar
import com.talrevo.base.YSky
import com.blankj.utilcode.util.ToastUtils
import com.talrevo.luck.listener.YResultCallBack
import com.talrevo.luck.na_and_vi.LuckSource
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.api.CDRetrofitClient
import com.cytaria.mallshop.economize.bean.LuckDrawTab
import com.cytaria.mallshop.economize.bean.LuckyCodeBean
import com.cytaria.mallshop.economize.bean.MainTabMsg
import com.cytaria.mallshop.economize.bean.PeriodsVO
import com.cytaria.mallshop.economize.dialog.CDBaseDialogFragment
import com.cytaria.mallshop.economize.ui.base.BaseActivity
import com.cytaria.mallshop.economize.ui.base.CDBaseFragment
import com.cytaria.mallshop.economize.ui.luckydraw.adapter.MineParticpateGroupAdapter
import com.cytaria.mallshop.economize.util.CDStatusBarUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.cd_frg_mine_particpate.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的参与
 * */
class MineParticpateFragment : CDBaseFragment(), OnRefreshListener, OnLoadMoreListener {

  override fun setLayoutResId(): Int {
    return R.layout.cd_frg_mine_particpate
  }

  override fun initData() {

  }

  /**
   * Created in initView; every later use dereferences it with !!, so drawOrderList, the dialogs
   * and the event handler must not run before initView.
   */
  var mineParticpateGroupAdapter: MineParticpateGroupAdapter? = null

  /**
   * One-based page sent as "current". It is reset to 1 by refresh, by event tag 7 and by both
   * confirm paths of the result dialog, and incremented by onLoadMore.
   */
  private var pageIndex = 1
  /**
   * After page 1 this is the same instance handed to the adapter, so addAll plus
   * notifyDataSetChanged shows appended pages. getLuckyCode indexes it by parPosition.
   */
  var periodsVO: MutableList<PeriodsVO>? = arrayListOf()
  /**
   * Holds only the latest getLuckyCode job, while launch1 holds only the latest drawOrderList job;
   * onDestroyView cancels just these two.
   */
  var launch: Job? = null
  var launch1: Job? = null
  override fun initView() {
    EventBus.getDefault().register(this)
    // Load-more stays off until a response returns a full page of 15 groups.
    refreshLayout.setEnableLoadMore(false)
    refreshLayout.setEnableRefresh(true)
    refreshLayout.setOnRefreshListener(this)
    refreshLayout.setOnLoadMoreListener(this)

    tv_title.text = "我的参与"
    iv_back.setOnClickListener {
      requireActivity().finish()
    }
    var barConfig = ImmersionBar.with(requireActivity())
    barConfig.statusBarDarkFont(true)
    barConfig.init()
    CDStatusBarUtil.setPaddingSmart(requireContext(), rl_top)
    var manager = LinearLayoutManager(requireContext())
    manager.orientation = LinearLayoutManager.VERTICAL
    ry_sun_order.layoutManager = manager
    mineParticpateGroupAdapter = MineParticpateGroupAdapter(
      R.layout.cd_item_mine_particpate_group,
      requireContext()
    )
    ry_sun_order.adapter = mineParticpateGroupAdapter

    var nullHeade = LayoutInflater.from(requireContext())
      .inflate(R.layout.cd_layout_empty, null)
    nullHeade.findViewById<TextView>(R.id.tv_tip).text = "暂无参与"
    nullHeade.findViewById<ImageView>(R.id.iv_empty).setImageResource(R.mipmap.xczh_empty)
    mineParticpateGroupAdapter!!.setEmptyView(nullHeade)

    // The first request runs with pageIndex 1, so its result replaces the list.
    drawOrderList()
    //参与列表点击事件
    mineParticpateGroupAdapter!!.setOnItemClickListener { type, position, parPosition, productId ->
      when (type) {
        // Click types other than 0 and 1 are ignored.
        0 -> {
          EventBus.getDefault().post(LuckDrawTab(1))
        }

        1 -> {//领取幸运号
          viewVideo(productId, position, parPosition)
        }
      }

    }

  }

  /**
   * The scopes below are not tied to the view lifecycle, so cancelling them stops later
   * requireView and adapter calls. Unregistering balances the register call made in initView each
   * time the view is created.
   */
  override fun onDestroyView() {
    super.onDestroyView()
    launch?.cancel()
    launch1?.cancel()
    EventBus.getDefault().unregister(this)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEventMainThread(mainTabMsg: LuckDrawTab) {
    when (mainTabMsg.tag) {
      // Tag 7 reloads the list from page 1.
      7 -> {//刷新我的参与
        pageIndex = 1
        drawOrderList()
      }
    }
  }


  /**我的参与列表**/
  private fun drawOrderList() {
    // Removing the footer before each request means a short page adds exactly one footer instead
    // of stacking another.
    mineParticpateGroupAdapter!!.removeAllFooterView()
    launch1 = CoroutineScope(Dispatchers.Main).launch {
      try {
        val hashMap = mutableMapOf<String, Any>()
        hashMap["current"] = pageIndex
        hashMap["size"] = 15
        val api = CDRetrofitClient(2).service
        val it = api.drawOrderList(hashMap)
        // Non-200 codes and missing data leave the list untouched, and any exception, such as
        // requireView after the view is gone, is swallowed.
        if (it.code == 200 && it.data != null && it.data!!.periodsVOList != null) {
          // A full page means more may exist. For example, 15 groups enable load-more, while 9
          // disable it and add the footer. If the last page has exactly 15, the next request
          // returns 0, which then adds the footer without appending.
          if (it.data!!.periodsVOList.size == 15) {
            this@MineParticpateFragment.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
          } else {
            this@MineParticpateFragment.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
            setFootView()
          }
          if (pageIndex == 1) {
            // Page 1 replaces the list with the response's own list.
            periodsVO = it.data!!.periodsVOList as MutableList<PeriodsVO>
            mineParticpateGroupAdapter!!.setNewInstance(periodsVO)
          } else {
            // Later pages append; an empty page changes nothing.
            if (it.data!!.periodsVOList != null && it.data!!.periodsVOList.size > 0) {
              periodsVO!!.addAll(it.data!!.periodsVOList)
              mineParticpateGroupAdapter!!.notifyDataSetChanged()
            }
          }
        }
      } catch (ex: Exception) {

      }
    }
  }

  /**
   * 免费领幸运号
   * */
  private fun getLuckyCode(position: Int, parPosition: Int, prodListId: String) {
    launch = CoroutineScope(Dispatchers.Main).launch {
      try {
        val hashMap = mutableMapOf<String, Any>()
        hashMap["drawProductId"] = prodListId
        val api = CDRetrofitClient(2).service
        val it = api.getLuckyCode(hashMap)
        if (it.code == 200) {
          // Two events are posted before the local row is updated.
          EventBus.getDefault().post(MainTabMsg(9))
          EventBus.getDefault().post(LuckDrawTab(6))
          // luckCode is a comma-joined string. Empty "" splits to [""], so the new code replaces
          // element 0, giving "456". A value of "123" becomes ["123","456"] and is rejoined as
          // "123, 456".
          val list = periodsVO!![parPosition].orderVOList!![position].luckCode.split(",").toMutableList()
          if (periodsVO!![parPosition].orderVOList!![position].luckCode.isNullOrEmpty()) {
            list[0] = it.data!!.luckCode!!.toString()
          } else {
            // joinToString() already separates with ", ", so a code is added here without
            // a separator of its own.
            list.add(it.data!!.luckCode!!.toString())
          }
          periodsVO!![parPosition].orderVOList!![position].luckCode = list.joinToString()
          periodsVO!![parPosition].orderVOList!![position].againParticipate = false
          mineParticpateGroupAdapter!!.notifyDataSetChanged()

          showluckCodeDialog(position, parPosition, it.data!!, prodListId, drawNum = it.data!!.drawNum!!)
        } else if (handleAuthError(it.code, it.msg)) {
          logout(requireActivity())
        } else if (it.code == 20041) {
          showluckCodeTipDialog(position, parPosition, type = 1, prodListId)
        } else if (it.code == 20042) {
          periodsVO!![parPosition].orderVOList!![position].againParticipate = false
          mineParticpateGroupAdapter!!.notifyDataSetChanged()
          showluckCodeTipDialog(position, parPosition, type = 2, prodListId)
        } else if (it.code == 20043) {
          showluckCodeTipDialog(position, parPosition, type = 3, prodListId)
        } else if (it.code == 20044) {
          periodsVO!![parPosition].orderVOList!![position].againParticipate = false
          mineParticpateGroupAdapter!!.notifyDataSetChanged()
          showluckCodeTipDialog(position, parPosition, type = 5, prodListId)
        } else {
          ToastUtils.showLong(it.msg)
        }
      } catch (e: Exception) {

      }
    }
  }


  /**
   * 免费幸运号领取弹窗（领取和看视频领号）
   * */
  var luckCodeDialog: LuckCodeDialog? = null
  private fun showluckCodeDialog(
    position: Int,
    parPosition: Int,
    bean: LuckyCodeBean,
    prodListId: String,
    drawNum: Int,
  ) {
    // The dialog is built once and reused. Its listener is replaced on every show so it captures
    // the current position, parPosition and prodListId.
    if (luckCodeDialog == null) luckCodeDialog = LuckCodeDialog()
    // The flag is true only when drawNum is below 6 and both YSky checks pass. For example,
    // drawNum 5 gives true and drawNum 6 gives false.
    luckCodeDialog!!.setData(bean, drawNum < 6 && YSky.getYIsShow() && YSky.isYTagApp())
    luckCodeDialog!!.showDialog(childFragmentManager)
    luckCodeDialog!!.setOnDialogListener(object : CDBaseDialogFragment.DialogListener {
      // Reloads page 1 and starts another video for the same row; onConfirm reloads and opens tip
      // type 4.
      override fun onInputConfirm(vararg values: String) {
        pageIndex = 1
        drawOrderList()//刷新列表
        viewVideo( prodListId, position, parPosition)
      }

      override fun onConfirm() {
        pageIndex = 1
        drawOrderList()
        showluckCodeTipDialog(position, parPosition, 4, prodListId)
      }

      override fun onCancel() {
      }

      override fun onLoadImgSuccess() {
      }

    })
  }

  /**
   *领幸运号限制弹窗
   * @param type 提示类型
   * */
  var luckCodeTipDialog: LuckCodeTipDialog? = null
  /**
   * Same reuse pattern as the result dialog, with type selecting the tip shown.
   */
  private fun showluckCodeTipDialog(position: Int, parPosition: Int, type: Int, prodListId: String) {
    if (luckCodeTipDialog == null) luckCodeTipDialog = LuckCodeTipDialog()
    luckCodeTipDialog!!.setType(type)
    luckCodeTipDialog!!.showDialog(childFragmentManager)
    luckCodeTipDialog!!.setOnDialogListener(object : CDBaseDialogFragment.DialogListener {
      // One confirm path finishes the host activity; the other starts a video for the same row.
      override fun onInputConfirm(vararg values: String) {
        if (requireActivity() != null) {
          requireActivity().finish()
        }
      }

      override fun onConfirm() {
        viewVideo(prodListId, position, parPosition)
      }

      override fun onCancel() {
      }

      override fun onLoadImgSuccess() {
      }

    })
  }

  /**看视频领取幸运号**/
  var isFlag = false
  private fun viewVideo(
    prodListId: String,
    position: Int,
    parPosition: Int,
  ) {
    // When either check fails, nothing happens: no progress dialog and no claim.
    if (YSky.getYIsShow() && YSky.isYTagApp()) {
      // Only onRewardSuccess sets the flag, and onClose claims only when it is set, then clears
      // it. Closing before the reward claims nothing, and a repeated onClose cannot claim twice.
      isFlag = false
      (activity as? BaseActivity)?.showProgressDialog(R.string.ys_loading)
      LuckSource.Builder(requireActivity(), YSky.findXBeanByPositionId(YSky.decode(YSky.XT_REWARDVIDEO_IN)))
        .setPreload(true)
        .setYResultCallBack(object : YResultCallBack {
          override fun onSuccess() {
            (activity as? BaseActivity)?.dismissProgressDialog()
          }

          override fun onRewardSuccess() {
            isFlag = true
          }

          override fun onClose() {
            if (isFlag) {
              getLuckyCode(position,parPosition,prodListId)
            }
            isFlag=false
          }

        })
        .builder()
        .load()
    }
  }

  /**
   * The spinner is dismissed at once rather than after the response. Clearing periodsVO before
   * reloading page 1 drops the old rows.
   */
  override fun onRefresh(refreshLayout: RefreshLayout) {
    refreshLayout.finishRefresh()
    pageIndex = 1
    periodsVO = arrayListOf()
    drawOrderList()
  }

  /**
   * pageIndex advances before the request, whatever the request's outcome.
   */
  override fun onLoadMore(refreshLayout: RefreshLayout) {
    refreshLayout.finishLoadMore()
    pageIndex++
    drawOrderList()
  }

  /**加载底部**/
  fun setFootView() {
    // Added when a page returns fewer than 15 groups; drawOrderList removes it before the next
    // request.
    val nullFoot = LayoutInflater.from(requireContext()).inflate(R.layout.cd_layout_footer_records, null)
    nullFoot.findViewById<TextView>(R.id.tv_foot).text = "-- 广场到底了 --"
    mineParticpateGroupAdapter!!.addFooterView(nullFoot)
  }
}
