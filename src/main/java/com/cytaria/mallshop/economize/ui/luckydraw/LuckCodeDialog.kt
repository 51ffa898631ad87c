/*
 * Shows a lucky code split across seven text views, then one of two modes picked by viewVide: a
 * win-probability panel with a progress bar, or a limit tip. setData must run before the view is
 * created, because viewCreated reads luckyCodeBean and viewVide only once. In probability mode,
 * confirm calls mDialogListener.onInputConfirm and close calls onConfirm. In limit mode, both
 * buttons only dismiss.
 */
package com.cytaria.mallshop.economize.ui.luckydraw

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.LuckyCodeBean
import com.cytaria.mallshop.economize.dialog.CDCommonDialog

class LuckCodeDialog : CDCommonDialog() {
    /**
     * Set only through setData. While it is null, viewCreated fills none of the code or tip views
     * and attaches no confirm listener, so only the close icon works.
     */
    private var luckyCodeBean: LuckyCodeBean? = null
    /**
     * Defaults to true, so if setData is never called the close icon still follows the
     * probability-mode path.
     */
    private var viewVide = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Call this before the dialog's view is created. The fields are read once in viewCreated, so
     * changing them after the dialog is shown does not update the views.
     */
    fun setData(
        data: LuckyCodeBean,
        viewVide: Boolean
    ) {
        this.luckyCodeBean = data
        this.viewVide = viewVide
    }

    @SuppressLint("SetTextI18n")
    override fun viewCreated(v: View, savedInstanceState: Bundle?) {
        if (v != null) {
            val tvCode1: TextView = v.findViewById(R.id.tv_code_1)
            val tvCode2: TextView = v.findViewById(R.id.tv_code_2)
            val tvCode3: TextView = v.findViewById(R.id.tv_code_3)
            val tvCode4: TextView = v.findViewById(R.id.tv_code_4)
            val tvCode5: TextView = v.findViewById(R.id.tv_code_5)
            val tvCode6: TextView = v.findViewById(R.id.tv_code_6)
            val tvCode7: TextView = v.findViewById(R.id.tv_code_7)
            val ryWinProbability: RelativeLayout =
                v.findViewById(R.id.ry_winProbability)
            val tvWinProbability: TextView = v.findViewById(R.id.tv_winProbability)
            val progressBar: ProgressBar = v.findViewById(R.id.progressBar)
            val lyTip: LinearLayout = v.findViewById(R.id.ly_tip)
            val tvTip: TextView = v.findViewById(R.id.tv_tip)
            val tvConfirm: TextView = v.findViewById(R.id.tv_confirm)
            val ivClose: ImageView = v.findViewById(R.id.iv_close)
            luckyCodeBean?.let { bean ->
                val luckCode = bean.luckCode
                if (luckCode.isNullOrEmpty().not()) {
                    // The code is split only when it has exactly seven characters: "1234567" puts
                    // "1" in tv_code_1 through "7" in tv_code_7. Any other length, including null
                    // or empty, leaves whatever text the layout holds.
                    if (luckCode?.length == 7) {
                        tvCode1.text = luckCode.get(0).toString()
                        tvCode2.text =  luckCode.get(1).toString()
                        tvCode3.text =  luckCode.get(2).toString()
                        tvCode4.text =  luckCode.get(3).toString()
                        tvCode5.text =  luckCode.get(4).toString()
                        tvCode6.text =  luckCode.get(5).toString()
                        tvCode7.text = luckCode.get(6).toString()
                    }
                }
                if (viewVide){
                    ryWinProbability.visibility = View.VISIBLE
                    lyTip.visibility = View.GONE
                    tvTip.text = "抽奖码越多，中奖概率越高哦"
                    tvConfirm.text = "看视频免费拿抽奖码"
                    // The raw string is appended unchanged, so "35.5%" shows with its percent
                    // sign.
                    tvWinProbability.text = "预计中奖率"+bean.winProbability
                    val winProbability = bean.winProbability
                    if (winProbability.isNullOrEmpty().not()){
                        progressBar.progress = winProbability?.replace("%","",false)?.toDouble()?.toInt()!!
                    }
                }else{
                    ryWinProbability.visibility = View.GONE
                    lyTip.visibility = View.VISIBLE
                    tvTip.text = "该奖品抽奖已达到上限"
                    tvConfirm.text = "继续抢购其他商品"
                }
                // Dismissal sits inside the listener check, so with no mDialogListener the confirm
                // button does nothing. In limit mode it dismisses without calling the listener.
                tvConfirm.setOnClickListener {
                    if (null != mDialogListener ) {
                        if (viewVide){//看视频赚取抽奖代码
                            mDialogListener!!.onInputConfirm()
                        }
                        dismiss()
                    }
                }
            }

        }
        // In probability mode, close reports onConfirm and dismisses only when a listener exists.
        // In limit mode it dismisses at once.
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            if (viewVide){
                if (null != mDialogListener ) {
                    mDialogListener!!.onConfirm()
                    dismiss()
                }
            }else{
                dismiss()
            }

        }
    }
    override fun getLayoutId(): Int {
        // The layout resource; it must match the layout that holds the views looked up above.
        return R.layout.cd_dialog_luck_code
    }

    /**设置对话框是否可取消  */
    override fun isCancelable(): Boolean {
        return true
    }

    /**设置对话框宽占屏比例  */
    override fun setWidthScale(): Float {
        return 0.8f
    }

    companion object {
        /**
         * Gives an empty arguments Bundle, so setData still has to be called on the result before
         * it is shown.
         */
        fun newInstance(
        ): LuckCodeDialog {
            val mDialogPay = LuckCodeDialog()
            val args = Bundle()
            mDialogPay.arguments = args
            return mDialogPay
        }
    }
}
