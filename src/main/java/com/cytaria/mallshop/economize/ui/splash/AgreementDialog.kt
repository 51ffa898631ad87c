/*
 * Shows a welcome dialog that asks the user to accept the privacy policy and the user service
 * agreement before continuing. showAgreementDialog creates the dialog for an activity, stores the
 * callback and sets that activity as owner. onCreate then loads the layout and wires the text and
 * buttons through initView. The two underlined links in the text open web pages through Helper.
 * The buttons report the user's choice through AgreementCallBack.
 */
package com.cytaria.mallshop.economize.ui.splash

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.cytaria.mallshop.economize.R.id
import com.cytaria.mallshop.economize.ui.wb.WebHelper
import com.cytaria.mallshop.economize.R
import com.umeng.analytics.MobclickAgent

class AgreementDialog : Dialog {

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    /**
     * Must run only after setContentView in onCreate, because every findViewById here looks up
     * views from that layout.
     */
    private fun initView() {
        findViewById<TextView>(id.tv_title).text = "欢迎使用" + context.getString(R.string.app_name)
        // A transparent highlight keeps the link text from flashing a colored background when it
        // is tapped.
        findViewById<TextView>(id.tv_agreement).highlightColor = Color.TRANSPARENT
        // Each setForegroundColor and setClickSpan call styles the segment appended just before
        // it, so only the two bracketed titles become links.
        SpanUtils.with(findViewById<TextView>(id.tv_agreement))
                .append("我们非常重视对个人信息的保护，在您使用我们产品前，请仔细阅读")
                .append("《隐私政策》")
                .setForegroundColor(Color.parseColor("#48C9E6"))
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // The analytics event is sent before the policy page opens, so a tap is
                        // counted even if the page fails to load.
                        MobclickAgent.onEvent(context, "ysxy")
                        Helper.showPrivacy(context)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = Color.parseColor("#FE5345")
                        ds.isUnderlineText = true
                    }
                })
                .append("和")
                .append("《用户服务协议》")
                .setForegroundColor(Color.parseColor("#FE5345"))
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        MobclickAgent.onEvent(context, "yhxy")
                        Helper.showAgreement(context)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = Color.parseColor("#FE5345")
                        ds.isUnderlineText = true
                    }
                }).append("全部条款。点击\"同意\"视为您已同意上述协议的全部内容。")
                .create()

        findViewById<TextView>(id.tv_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Refusing does not dismiss the dialog; the callback decides what happens next. A
                // callback must be set before either button is tapped.
                mCallBack!!.onDelay()
            }

        })

        findViewById<TextView>(id.tv_agree).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // onAgree runs before dismiss, so the callback still sees the dialog as showing.
                mCallBack!!.onAgree()
                dismiss()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.cd_dialog_agreement)
        setCanceledOnTouchOutside(false)
        // Clearing the window background lets the layout's own background shape show, and
        // setLayout stretches the dialog to full width.
        window!!.setBackgroundDrawable(ColorDrawable(0))
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        initView()
    }

    /**
     * Every key is consumed. Back finishes the owner activity instead of closing the dialog, and
     * does nothing if no owner was set.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ownerActivity?.finish()
        }
        return true
    }

    private var mCallBack: AgreementCallBack? = null

    interface AgreementCallBack {
        /**
         * 同意
         */
        fun onAgree()

        /**
         * 拒绝
         */
        fun onDelay()
    }

    /**
     * Both links open a shared web page, selected by a key, with a title and the value 1.
     */
    object Helper {

        fun showPrivacy(context: Context) {
            WebHelper.showCommonWeb(context, "privacy_agreement", "隐私协议", 1)
        }

        fun showAgreement(context: Context) {
            WebHelper.showCommonWeb(context, "user_agreement", "用户协议", 1)
        }
    }

    companion object {

        /**
         * A null activity shows nothing. Setting the owner is what lets the back key finish that
         * activity.
         */
        fun showAgreementDialog(activity: Activity?, callBack: AgreementCallBack?) {
            val dialogAg = activity?.let { AgreementDialog(it) }
            dialogAg?.apply {
                setCallBack(callBack)
                ownerActivity = activity!!
                show()
            }
        }

    }

    fun setCallBack(callBack: AgreementCallBack?) {
        mCallBack = callBack
    }

}
