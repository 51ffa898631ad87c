/*
 * Turns a tap on a round into one of two dialogs. It stores each dialog in the activity's
 * dialogPlay or dialogWarn field, so the activity keeps hold of the one that is shown.
 */
package com.cytaria.mallshop.economize.ui.cash

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.cytaria.mallshop.economize.bean.RobCoinBean
import com.cytaria.mallshop.economize.dialog.CDHourCoinPlayDiaglog
import com.cytaria.mallshop.economize.dialog.CDHourCoinWarnDialog

/**
 * Click on an hourly round: a round being grabbed (state 1) opens the play dialog, whose button
 * runs the video (CDHourCoinActivityInitDataClosure2x1); a coming round (0) or a finished one (2)
 * shows the warn dialog with the countdown to the next round.
 */
class CDHourCoinActivityInitDataClosure2(val activity: CDHourCoinActivity) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val bean = adapter.getItem(position) as RobCoinBean
        if (bean.state == 1) {
            // The index is set before the play dialog is built, so anything started from that
            // dialog reads the tapped round.
            activity.index = bean.index
            activity.dialogPlay = CDHourCoinPlayDiaglog(activity)
            activity.dialogPlay!!.setOnItemClickListener(CDHourCoinActivityInitDataClosure2x1(this))
            activity.dialogPlay!!.show()
        } else {
            // Warn mode is 1 only for state 0. State 2, or any other unexpected state, gets mode
            // 2.
            activity.dialogWarn = CDHourCoinWarnDialog(activity, if (bean.state == 0) 1 else 2)
            activity.dialogWarn!!.show()
        }
    }
}
