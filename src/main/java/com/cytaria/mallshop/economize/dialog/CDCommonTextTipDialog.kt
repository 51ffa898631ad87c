/*
 * Shows a configurable text dialog with an optional title, a scrollable message, confirm and
 * cancel buttons, a title image and a cancel flag, all set through setters before the view is
 * created. viewCreated hides each part whose text is null or empty and fills in the rest. Confirm
 * dismisses and then calls the listener's onConfirm, while cancel only dismisses. None of these
 * values are written to saved state by this class.
 */
package com.cytaria.mallshop.economize.dialog

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cytaria.mallshop.economize.R

class CDCommonTextTipDialog : CDCommonDialog() {

    private var mTitle: String? = null
    private var mMessage: String? = null

    private var mConfirm: String? = null
    private var mCancle: String? = null
    private var mShowTitleImage: Boolean? = false
    private var mIsCancle: Boolean? = true

    fun setTitle(title: String) {
        mTitle = title
    }

    fun setMessage(message: String?) {
        mMessage = message
    }

    /**
     * Sets the confirm label; a null or empty value hides the confirm button together with
     * view_line.
     */
    fun setGoneConfirm(confirm: String?) {
        mConfirm = confirm
    }

    fun setGoneCancle(cancle: String?) {
        mCancle = cancle
    }

    fun setTitleImageTip(isImage: Boolean) {
        mShowTitleImage = isImage
    }

    /**
     * Stores the flag that isCancelable reads; a null value counts as not cancelable.
     */
    fun setCancelable(isCancle: Boolean?) {
        mIsCancle = isCancle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.cd_dialog_text_tip
    }

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.tv_cancle).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            dismiss()
            if (mDialogListener != null) {
                mDialogListener!!.onConfirm()
            }
        }
        if (mTitle.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_title).text = mTitle
        }
        if (mMessage.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_message).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_message).text = mMessage
        }
        // view_line is hidden when either label is missing, so the divider shows only when both
        // buttons have text.
        if (mConfirm.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_confirm).visibility = View.GONE
            requireView().findViewById<View>(R.id.view_line).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_confirm).text = mConfirm
        }

        // A present cancel label also left-aligns the message; without one the message keeps the
        // gravity set in the layout.
        if (mCancle.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_cancle).visibility = View.GONE
            requireView().findViewById<View>(R.id.view_line).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_cancle).text = mCancle
            requireView().findViewById<TextView>(R.id.tv_message).gravity = Gravity.LEFT
        }

        if (mShowTitleImage == true) {
            requireView().findViewById<ImageView>(R.id.iv_title_tip).visibility = View.VISIBLE
        }
        // Lets a long message scroll inside tv_message instead of being cut off.
        requireView().findViewById<TextView>(R.id.tv_message).movementMethod =
            ScrollingMovementMethod.getInstance()
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    /**
     * Returns true only when mIsCancle is exactly true; the field starts as true.
     */
    override fun isCancelable(): Boolean {
        return mIsCancle == true
    }

    companion object {
        fun newInstance(): CDCommonTextTipDialog {
            val args = Bundle()
            val fragment = CDCommonTextTipDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
