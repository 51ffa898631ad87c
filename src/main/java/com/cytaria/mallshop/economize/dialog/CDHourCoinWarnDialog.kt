/*
 * Warns that the hourly coin round has not begun (type 1) or is already over (type 2), and counts
 * down to the next round. init works out the next round's hour and date from the current hour. It
 * then starts a one-second CountDownTimer lasting from now until that time, and each tick writes
 * the rest via secondToTime. dismiss cancels the timer so ticks stop.
 */
package com.cytaria.mallshop.economize.dialog

import android.content.Context
import android.os.CountDownTimer
import android.widget.TextView
import com.cytaria.mallshop.economize.R
import com.blankj.utilcode.util.TimeUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class CDHourCoinWarnDialog(context: Context, var type: Int) : CDBaseDialog(context) {
    var nexH = 0
    var nextD = ""
    override fun getContentViewId() = R.layout.cd_dialog_hour_coin_warn
    override fun init() {
        setCanceledOnTouchOutside(true)
        when(type){
            1->findViewById<TextView>(R.id.tv_dialog_title).setText("本轮尚未开始")
            2->findViewById<TextView>(R.id.tv_dialog_title).setText("来晚了，本轮已结束")
        }
        // Current hour of day, 0 to 23.
        val m = TimeUtils.date2String(Date(), "HH").toInt()
        // Hours before 6 or after 21 target 7 o'clock; other hours target the next hour, e.g. 14
        // gives 15, 21 gives 22, 3 and 22 give 7.
        nexH = if(6>m||21<m){7}else{m+1}
        // The hour is never negative, so only hours 22 and 23 move the date to tomorrow; for hours
        // 0 to 5, 7:00 today is the target.
        nextD = if(m<0||21<m){
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            sdf.format(calendar.getTime())
        }else{
            TimeUtils.date2String(Date(), "yyyy-MM-dd")
        }
        // The timer is made once; a later init cancels and restarts the existing one with its
        // first duration.
        if(cdTimer==null){
            // getTimeSpan with unit 1000 yields whole seconds, and times 1000 gives milliseconds;
            // at 14:30:00 with target 15:00:00 that is 1800 s, i.e. 1,800,000 ms.
            cdTimer = object : CountDownTimer(
                TimeUtils.getTimeSpan(nextD+" "+nexH+":00:00", TimeUtils.getNowString(), 1000)*1000,
                1000
            ) {
                override fun onTick(millisUntilFinished: Long) {
                    if (millisUntilFinished > 0) {
                        findViewById<TextView>(R.id.tv_dialog_time).setText(
                            secondToTime(
                                millisUntilFinished / 1000
                            )
                        )
                    }
                }

                override fun onFinish() {
                    if (!isShowing) {
                        return
                    }
                }
            }
        }else{
            cdTimer!!.cancel()
        }
        cdTimer!!.start()
        findViewById<TextView>(R.id.tv_dialog_i_know).setOnClickListener(){
            dismiss()
        }
    }
    var cdTimer: CountDownTimer? = null
    /**
     * Pads 0 to 9 with a leading zero; other values print as they are.
     */
    private fun unitFormat(i: Long): String {
        var retStr = ""
        if (i in 0..9) retStr = "0$i" else retStr = "" + i
        return retStr
    }

    //(单位 s)
    fun secondToTime(second: Long): String {
        var time: String
        val hours = second / 3600            //转换小时
        var minutes = second % 3600 / 60    //剩余分钟
        val seconds = second % 60            //剩余秒数
        // The hour part appears only when nonzero: 3725 s gives 01:02:05, 125 s gives 02:05.
        if (hours > 0) {
            time = unitFormat(hours) + ":" + unitFormat(minutes) + ":" + unitFormat(seconds)
        } else {
            time = unitFormat(minutes) + ":" + unitFormat(seconds)
        }
        return time
    }
    /**
     * Cancelling here stops ticks from writing to the text view after the dialog is gone.
     */
    override fun dismiss() {
        super.dismiss()
        if(null!=cdTimer){
            cdTimer!!.cancel()
        }
    }
    override fun setExitAnim() = null
    override fun setEnterAnim() = null
    override fun setWidthScale(): Float {
        return 0.8f
    }
}
