/*
 * Shows a coin tip dialog with a status image, a styled Spanned coin text, an OK button, a close
 * button and a close icon. As in the exchange dialog, values come in through initDialogView,
 * survive recreation through putCharSequence and putString, and are bound in viewCreated. When
 * YSky.getYIsShow() and YSky.isYTagApp() both return true, viewCreated also builds a LuckSource
 * aimed at the fl_cd FrameLayout and loads it. onDismiss later calls dispatchOnGlobalLayout on
 * that same frame's view tree observer.
 */
package com.cytaria.mallshop.economize.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.talrevo.base.YSky
import com.talrevo.luck.na_and_vi.LuckSource
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.util.CDRxUtils

class CDCoinTipDialog : CDCommonDialog() {
    private var mType = 0
    private var mBg: Int? = null
    private var mReceiveCoin: Spanned? = null
    private var mOkText: String? = null
    private var mCloseText: String? = null

    fun initDialogView(mBg: Int, receiveCoin: Spanned, okText: String, closeText: String) {
        this.mBg = mBg
        this.mReceiveCoin = receiveCoin
        this.mOkText = okText
        this.mCloseText = closeText
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_BG)) {
            mBg = savedInstanceState.getInt(KEY_BG)
            // putCharSequence keeps the span styling; the as? cast gives null if the restored
            // value is not a Spanned.
            mReceiveCoin = savedInstanceState.getCharSequence(KEY_RECEIVE_COIN) as? Spanned
            mOkText = savedInstanceState.getString(KEY_OK_TEXT)
            mCloseText = savedInstanceState.getString(KEY_CLOSE_TEXT)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mBg?.let { outState.putInt(KEY_BG, it) }
        outState.putCharSequence(KEY_RECEIVE_COIN, mReceiveCoin)
        outState.putString(KEY_OK_TEXT, mOkText)
        outState.putString(KEY_CLOSE_TEXT, mCloseText)
    }

    /**
     * Runs the base dismiss first, then triggers the global-layout listeners registered on fl_cd's
     * view tree.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        requireView().findViewById<FrameLayout>(R.id.fl_cd).viewTreeObserver
            .dispatchOnGlobalLayout()
    }

    override fun getLayoutId(): Int {
        return R.layout.cd_dialog_coin_ok_close
    }

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.tv_close).setOnClickListener {
            dismiss()
        }

        // The OK click goes through CDRxUtils.doubleClick instead of a plain listener; its
        // onEventClick dismisses first and then calls onConfirm if a listener is set.
        CDRxUtils.doubleClick(
            requireView().findViewById<TextView>(R.id.tv_ok),
            object : CDRxUtils.OnEvent {
                override fun onEventClick() {
                    dismiss()
                    if (mDialogListener != null) {
                        mDialogListener!!.onConfirm()
                    }
                }
            })
        requireView().findViewById<ImageView>(R.id.iv_status).setBackgroundResource(mBg!!)
        requireView().findViewById<TextView>(R.id.tv_receive_coin).text = mReceiveCoin
        // Only the OK button is hidden when its text is empty; its text is still assigned below,
        // and tv_close stays visible whatever mCloseText holds.
        if (TextUtils.isEmpty(mOkText)) {
            requireView().findViewById<TextView>(R.id.tv_ok).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_ok).visibility = View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.tv_ok).text = mOkText
        requireView().findViewById<TextView>(R.id.tv_close).text = mCloseText

        // Both YSky checks must return true; otherwise nothing is loaded into fl_cd.
        if (YSky.getYIsShow() && YSky.isYTagApp()) {
            // Built with the activity and the bean found for the decoded XT_NATIVE position id,
            // with preload on, type 1 and fl_cd as its view group.
            val luckSource = LuckSource.Builder(
                requireActivity(), YSky.findXBeanByPositionId(
                    YSky.decode(YSky.XT_NATIVE)
                )
            )
                .setViewGroup(requireView().findViewById<FrameLayout>(R.id.fl_cd))
                .setPreload(true)
                .setType(1)
                .builder()

            luckSource.load()
        }
    }

    fun setType(type: Int) {
        this.mType = type
    }

    companion object {
        private const val KEY_BG = "cd_coin_tip_bg"
        private const val KEY_RECEIVE_COIN = "cd_coin_tip_receive_coin"
        private const val KEY_OK_TEXT = "cd_coin_tip_ok_text"
        private const val KEY_CLOSE_TEXT = "cd_coin_tip_close_text"

        fun newInstance(): CDCoinTipDialog {
            val args = Bundle()
            val fragment = CDCoinTipDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun isCancelable(): Boolean {
        return true
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }
}
