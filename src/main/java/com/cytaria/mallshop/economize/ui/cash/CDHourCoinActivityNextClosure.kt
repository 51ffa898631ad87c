/*
 * Does nothing per tick; it calls the activity's next() once the time runs out, and only while the
 * activity is not finishing.
 */
package com.cytaria.mallshop.economize.ui.cash

import android.os.CountDownTimer
import java.util.concurrent.atomic.AtomicReference

/**
 * Countdown to the next hourly round (date and hour as computed by next()); when it runs out the
 * rounds and coin totals are loaded again so the new round shows as open.
 */
class CDHourCoinActivityNextClosure(
    val activity: CDHourCoinActivity,
    val date: AtomicReference<String?>,
    val hour: AtomicReference<Int?>,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        // Skipped when the activity is closing, so no reload runs on a page that is going away.
        if (!activity.isFinishing) activity.next()
    }
}
