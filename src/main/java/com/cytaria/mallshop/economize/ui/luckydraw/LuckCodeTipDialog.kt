/*
 * Shows one of several prompt variants chosen by an integer set through setType, which must be
 * called before the view is created. Each variant sets the background image, title, content text,
 * confirm label and which close control is visible. Confirm forwards to mDialogListener for some
 * types and then always dismisses; both close controls only dismiss.
 */
package com.cytaria.mallshop.economize.ui.luckydraw

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.dialog.CDCommonDialog

class LuckCodeTipDialog : CDCommonDialog() {
    /**
     * The default -1 matches no branch. The layout's own images, texts and visibilities then stay
     * as they are, and confirm only dismisses.
     */
    private var type = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Values handled are 1, 2, 3, 4 and 5; any other value behaves like the default.
     */
    fun setType(
        type: Int
    ) {
        this.type = type
    }

    @SuppressLint("SetTextI18n")
    override fun viewCreated(v: View, savedInstanceState: Bundle?) {
        if (v != null) {
            val ivTipBg:ImageView = v.findViewById(R.id.iv_tip_bg)
            val ivClose:ImageView = v.findViewById(R.id.iv_close)
            val tvClose:TextView = v.findViewById(R.id.tv_close)
            val tvTitleTip:TextView =  v.findViewById(R.id.tv_title_tip)
            val tvContentTip:TextView = v.findViewById(R.id.tv_content_tip)
            val tvConfirm:TextView = v.findViewById(R.id.tv_confirm)
            // Types 1, 2, 3 and 5 show the close icon and hide the close text, while type 4 does
            // the reverse. Types 1 and 3 share the confirm label and the onInputConfirm callback.
            // Types 2 and 5 share labels and the limit background.
            if (this.type == 1){//金币不足
                ivTipBg.setImageResource(R.mipmap.bg_luck_code_tip_no_coin)
                tvTitleTip.text = "您的金币不足，快去赚取吧"
                // Cleared explicitly so no leftover layout text shows when this variant has no
                // second line.
                tvContentTip.text = ""
                tvConfirm.text = "去赚金币"
                tvClose.visibility = View.GONE
                ivClose.visibility = View.VISIBLE
            } else if (this.type == 2) {//抽奖码达到上限
                ivTipBg.setImageResource(R.mipmap.bg_luck_code_tip_limit)
                tvTitleTip.text = "亲！该奖品本场码数已抢完"
                tvContentTip.text = "请挑选其它商品吧"
                tvConfirm.text = "去挑选"
                tvClose.visibility = View.GONE
                ivClose.visibility = View.VISIBLE
            } else if (this.type == 3) {//一场最多抢购3个商品
                ivTipBg.setImageResource(R.mipmap.bg_luck_code_tip_limit)
                tvTitleTip.text = "亲！同一场次最多只能抢购三个商品"
                tvContentTip.text = ""
                tvConfirm.text = "去赚金币"
                tvClose.visibility = View.GONE
                ivClose.visibility = View.VISIBLE
            } else if (this.type == 5) {//同一种商品上限
                ivTipBg.setImageResource(R.mipmap.bg_luck_code_tip_limit)
                tvTitleTip.text = "亲，同一个商品最多只能抢6个码"
                tvContentTip.text = "请挑选其它商品吧"
                tvConfirm.text = "去挑选"
                tvClose.visibility = View.GONE
                ivClose.visibility = View.VISIBLE
            } else if (this.type == 4){
                ivTipBg.setImageResource(R.mipmap.bg_luck_code_tip_stay)
                tvTitleTip.text = "请您留步"
                tvContentTip.text = "抽奖码越多中奖率越高"
                tvConfirm.text = "提升中奖率"
                tvClose.visibility = View.VISIBLE
                ivClose.visibility = View.GONE
            }
            ivClose.setOnClickListener {
                dismiss()
            }
            tvClose.setOnClickListener {
                dismiss()
            }
            tvConfirm.setOnClickListener {
                // Types 1 and 3 call onInputConfirm and type 4 calls onConfirm; types 2 and 5 only
                // close. Unlike LuckCodeDialog, dismiss runs whether or not a listener is set.
                if (this.type == 1 || this.type == 3){
                    if (null != mDialogListener ) {
                        mDialogListener!!.onInputConfirm()
                    }
                }else if(this. type == 4){
                    if (null != mDialogListener ) {
                        mDialogListener!!.onConfirm()
                    }
                }
                dismiss()
            }
        }
        // This looks up iv_close again through the fragment's root view and replaces the listener
        // set above with the same dismiss action.
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
    }

    override fun getLayoutId(): Int {
        // The layout resource; it must match the layout holding the views looked up above.
        return R.layout.cd_dialog_luck_code_tip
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
         * Gives an empty arguments Bundle, so the caller must still call setType before showing
         * the dialog.
         */
        fun newInstance(): LuckCodeTipDialog {
            val mDialogPay = LuckCodeTipDialog()
            val args = Bundle()
            mDialogPay.arguments = args
            return mDialogPay
        }
    }
}
