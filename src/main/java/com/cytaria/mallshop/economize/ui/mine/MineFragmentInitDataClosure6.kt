/*
 * Handles a tap on one entry of the mine page's common-function list, given its position. Each tap
 * first calls CDLoginUtils.clear and then goes on only if OneClickLoginHelper.preLoginAndAuth
 * returns true for the host activity. The entry's name, not its position, picks the action. Most
 * names start a screen with no extras, and the gold-exchange entry starts one for a result. Two
 * names open a web page by key, and the revocation entry shows a shared dialog whose confirm
 * schedules the fragment's mGoUnlockTask. A name that matches no branch does nothing.
 */
package com.cytaria.mallshop.economize.ui.mine

import android.content.Intent
import android.widget.Toast

import com.cytaria.mallshop.economize.bean.MineBean
import com.cytaria.mallshop.economize.dialog.DeleteUserDialogLR
import com.cytaria.mallshop.economize.ui.cash.CDCashTransactionActivity
import com.cytaria.mallshop.economize.ui.wb.WebHelper
import com.cytaria.mallshop.economize.util.CDLoginUtils

import org.jetbrains.anko.internals.AnkoInternals

import app.core2.OneClickLoginHelper

/**
 * Implements (Int) -> Unit so an instance can be passed straight in as a position callback, and
 * commonFunctionList must be the same list whose indices are passed in.
 */
class MineFragmentInitDataClosure6(
    private val fragment: MineFragment,
    private val commonFunctionList: ArrayList<MineBean>
) : (Int) -> Unit {
    override fun invoke(it: Int) {
        CDLoginUtils.clear()
        if (OneClickLoginHelper.preLoginAndAuth(
                fragment.requireActivity(),
                1
            )
        ) {
            // Matching is on the display name, so an entry whose name is changed in the list
            // without a matching branch here gets no action. An index outside commonFunctionList
            // throws IndexOutOfBoundsException at this lookup.
            when (commonFunctionList[it].name) {
                "系统消息" -> {
                    AnkoInternals.internalStartActivity(
                        fragment.requireActivity(),
                        CDSystemNewsActivity::class.java,
                        arrayOf<Pair<String, Any?>>(),
                    )
                }
                "我的足迹" -> {
                    AnkoInternals.internalStartActivity(
                        fragment.requireActivity(),
                        CDMyFootprintActivity::class.java,
                        arrayOf<Pair<String, Any?>>(),
                        )
                }
                "在线客服" -> {
                    AnkoInternals.internalStartActivity(
                        fragment.requireActivity(),
                        CDContactActivity::class.java,
                        arrayOf<Pair<String, Any?>>(),
                    )
                }
                "我的收益" -> {
                    AnkoInternals.internalStartActivity(
                        fragment.requireActivity(),
                        CDMyIncomeActivity::class.java,
                        arrayOf<Pair<String, Any?>>(),
                    )
                }
                "权益订单" -> {
                    AnkoInternals.internalStartActivity(
                        fragment.requireActivity(),
                        CDEquityOrderActivity::class.java,
                        arrayOf<Pair<String, Any?>>(),
                    )
                }
                "意见反馈"-> {
                    AnkoInternals.internalStartActivity(
                        fragment.requireActivity(),
                        CDFeedbackActivity::class.java,
                        arrayOf<Pair<String, Any?>>(),
                    )
                }
                "金币兑换"-> {
                    // The result comes back to this fragment's onActivityResult with request code
                    // 100.
                    fragment.startActivityForResult(
                        Intent(
                            fragment.requireContext(),
                            CDCashTransactionActivity::class.java,
                        ), 100
                    )
                }
                "收集个人信息明示清单" -> {
                    WebHelper.showCommonWeb(
                        fragment.requireContext(),
                        "detailed_list_agreement",
                        "收集个人信息明示清单",
                        0
                    )
                }
                "第三方SDK列表" -> {
                    WebHelper.showCommonWeb(
                        fragment.requireContext(),
                        "sdk_list_agreement",
                        "第三方SDK列表",
                        0
                    )
                }
                "收藏"->{
                    AnkoInternals.internalStartActivity(
                        fragment.requireActivity(),
                        CDMineCollectionGoodActivity::class.java,
                        arrayOf<Pair<String, Any?>>(),
                    )
                }
                "撤销同意用户政策及协议" -> {
                    // The dialog is created once and kept on the fragment, so later taps reuse the
                    // same instance.
                    if (fragment.deleteUserDialog == null) {
                        fragment.deleteUserDialog = DeleteUserDialogLR(
                            fragment.requireContext()
                        )
                    }
                    // The sure listener is attached on every tap, just before the dialog is shown.
                    fragment.deleteUserDialog!!.setSureListen(object : DeleteUserDialogLR.OnClickListen {
                        override fun onClickSure() {
                            Toast.makeText(fragment.requireContext(), "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT)
                                .show()
                            // The 3000 ms delay matches the three seconds announced in the toast,
                            // and the task runs on the fragment's mHandler.
                            fragment.mHandler.postDelayed(fragment.mGoUnlockTask, 3000)
                        }
                    })
                    fragment.deleteUserDialog!!.show()
                }
            }
        }
    }
}
