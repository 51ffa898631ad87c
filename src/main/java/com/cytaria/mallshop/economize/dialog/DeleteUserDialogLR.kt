/*
 * Asks the user to confirm withdrawing consent to the privacy policy and user agreement, using the
 * cd_dialog_delete_user layout at 0.8 width with no enter or exit animators. The sure and cancel
 * buttons are wired in init, and the listener can be set either through the public property or
 * through setSureListen.
 */
package com.cytaria.mallshop.economize.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView

import com.blankj.utilcode.util.SpanUtils
import com.cytaria.mallshop.economize.R

import app.core2.onClick

class DeleteUserDialogLR(context: Context) : CDBaseDialog(context) {

    var onClickListen: OnClickListen? = null

    override fun init() {
        // The listener runs before dismiss; with no listener set, the sure button only closes the
        // dialog, just as cancel does.
        findViewById<TextView>(R.id.tv_sure).onClick {
            onClickListen?.onClickSure()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).onClick {
            dismiss()
        }
        // The app name is inserted three times between fixed text segments, and create applies the
        // built text to tv_content.
        SpanUtils.with(findViewById<TextView>(R.id.tv_content))
                .append("撤销同意隐私政策及用户协议后，将清空当前所有信息并退出应用。如果您撤回对")
                .append(context.getString(R.string.app_name))
                .append("隐私政策的同意，我们将会停止收集您的个人信息，并按照法律规定删除应用所收集的个人信息，但其他法律法规对于个人信息保存期限有明确规定的除外。因为")
                .append(context.getString(R.string.app_name))
                .append("服务的提供依赖于必要的个人信息收集，如您撤销同意，则视为您不同意我们继续向您提供")
                .append(context.getString(R.string.app_name))
                .append("的服务。确定撤销?")
                .create()
    }

    fun setSureListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    override fun getContentViewId(): Int {
        return R.layout.cd_dialog_delete_user
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    interface OnClickListen {
        fun onClickSure()
    }
}
