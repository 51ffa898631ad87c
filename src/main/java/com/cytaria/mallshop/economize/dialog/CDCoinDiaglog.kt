/*
 * Plain dialog that shows a coin count given to the constructor and closes from the close row or a
 * tap outside. After its first layout it may load a LuckSource into fl_g_a_container. The init
 * block at the bottom stores the activity and the count, which init reads. Both animation hooks
 * return null.
 */
package com.cytaria.mallshop.economize.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.talrevo.base.YSky
import com.talrevo.luck.na_and_vi.LuckSource
import com.cytaria.mallshop.economize.R

class CDCoinDiaglog(context: Context, activity: Activity, mcoin: Int) : CDBaseDialog(context) {
    private val contentViewId = R.layout.cd_dialog_coin
    private var mActivity: Activity
    private var coin: Int

    override fun getContentViewId(): Int {
        return contentViewId
    }

    @SuppressLint("SetTextI18n")

    override fun init() {
        findViewById<TextView>(R.id.tv_golds).text = coin.toString()
        findViewById<LinearLayout>(R.id.ll_close).setOnClickListener { dismiss() }
        //点击空白处消失
        setCanceledOnTouchOutside(true)
        // The listener removes itself on its first callback, so its body runs once, after the
        // window's first layout. API levels below 16 only offer removeGlobalOnLayoutListener.
        window!!.decorView.viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        window!!.decorView
                            .viewTreeObserver
                            .removeGlobalOnLayoutListener(this)
                    } else {
                        window!!.decorView
                            .viewTreeObserver
                            .removeOnGlobalLayoutListener(this)
                    }
                    // Loads only when both YSky.getYIsShow and YSky.isYTagApp are true. The source
                    // is built for mActivity with the bean YSky finds for the decoded XT_NATIVE
                    // position id, preloaded, with type 1.
                    if (YSky.getYIsShow() && YSky.isYTagApp()) {
                        LuckSource.Builder(
                            mActivity, YSky.findXBeanByPositionId(
                                YSky.decode(
                                    YSky.XT_NATIVE
                                )
                            )
                        )
                            .setViewGroup(findViewById<FrameLayout>(R.id.fl_g_a_container))
                            .setPreload(true).setType(1).builder().load()

                    }
                }
            })
    }

    /**
     * The return type Nothing? allows only null, so this dialog sets no enter animation;
     * setExitAnim works the same way for exit.
     */
    override fun setEnterAnim(): Nothing? {
        return null
    }

    override fun setExitAnim(): Nothing? {
        return null
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    init {
        mActivity = activity
        coin = mcoin
    }
}
