/*
 * Shows a centered coin-exchange dialog with a status image, a received-coin text, an optional
 * success line and optional OK and close buttons, at a 0.8 width scale. Callers create it with
 * newInstance, pass the image resource and texts to initDialogView before it is shown, and may set
 * a listener whose onConfirm runs after OK dismisses the dialog. The values live in fields, are
 * written to the saved-state Bundle in onSaveInstanceState and are read back in onCreate, so
 * viewCreated can bind them again after the fragment is recreated.
 */
package com.cytaria.mallshop.economize.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cytaria.mallshop.economize.R

class CDCoinExchangeDialog : CDCommonDialog() {
    private var mType = 0
    /**
     * Stays null until initDialogView or a state restore fills it; viewCreated unwraps it with !!,
     * so one of the two must happen before the view is created.
     */
    private var mBg: Int? = null
    private var mReceiveCoin: String? = null
    private var mOkText: String? = null
    private var mCloseText: String? = null
    private var mExchangeSuccess: String? = null

    /**
     * Only copies the arguments into fields; nothing reaches the screen until viewCreated, so
     * calling this after the view exists leaves the visible dialog unchanged.
     */
    fun initDialogView(
        mBg: Int,
        receiveCoin: String,
        okText: String,
        closeText: String,
        exchangeSuccess: String
    ) {
        this.mBg = mBg
        this.mReceiveCoin = receiveCoin
        this.mOkText = okText
        this.mCloseText = closeText
        this.mExchangeSuccess = exchangeSuccess
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The KEY_BG entry decides whether any state is restored: if mBg was null at save time the
        // key is absent, and the saved texts are not read back either.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_BG)) {
            mBg = savedInstanceState.getInt(KEY_BG)
            mReceiveCoin = savedInstanceState.getString(KEY_RECEIVE_COIN)
            mOkText = savedInstanceState.getString(KEY_OK_TEXT)
            mCloseText = savedInstanceState.getString(KEY_CLOSE_TEXT)
            mExchangeSuccess = savedInstanceState.getString(KEY_EXCHANGE_SUCCESS)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // putInt takes a non-null Int, so the background key is written only when mBg has been
        // set.
        mBg?.let { outState.putInt(KEY_BG, it) }
        outState.putString(KEY_RECEIVE_COIN, mReceiveCoin)
        outState.putString(KEY_OK_TEXT, mOkText)
        outState.putString(KEY_CLOSE_TEXT, mCloseText)
        outState.putString(KEY_EXCHANGE_SUCCESS, mExchangeSuccess)
    }

    override fun getLayoutId(): Int {
        return R.layout.cd_dialog_coin_exchange
    }

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.tv_close).setOnClickListener {
            dismiss()
        }
        // dismiss is called before onConfirm, so the listener runs while the dialog is already
        // closing.
        requireView().findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            dismiss()
            if (mDialogListener != null) {
                mDialogListener!!.onConfirm()
            }
        }
        requireView().findViewById<ImageView>(R.id.iv_status).setBackgroundResource(mBg!!)
        requireView().findViewById<TextView>(R.id.tv_receive_coin).text = mReceiveCoin
        // TextUtils.isEmpty treats null and an empty string alike, so passing okText "" hides
        // tv_ok instead of showing a blank button; the close and success texts below follow the
        // same rule.
        if (TextUtils.isEmpty(mOkText)) {
            requireView().findViewById<TextView>(R.id.tv_ok).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_ok).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_ok).text = mOkText
        }
        if (TextUtils.isEmpty(mCloseText)) {
            requireView().findViewById<TextView>(R.id.tv_close).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_close).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_close).text = mCloseText
        }
        if (TextUtils.isEmpty(mExchangeSuccess)) {
            requireView().findViewById<TextView>(R.id.tv_exchange_success).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_exchange_success).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_exchange_success).text = mExchangeSuccess
        }
    }

    fun setType(type: Int) {
        this.mType = type
    }

    companion object {
        private const val KEY_BG = "coin_exchange_bg"
        private const val KEY_RECEIVE_COIN = "coin_exchange_receive_coin"
        private const val KEY_OK_TEXT = "coin_exchange_ok_text"
        private const val KEY_CLOSE_TEXT = "coin_exchange_close_text"
        private const val KEY_EXCHANGE_SUCCESS = "coin_exchange_success"

        /**
         * The arguments Bundle stays empty; all content comes from initDialogView.
         */
        fun newInstance(): CDCoinExchangeDialog {
            val args = Bundle()
            val fragment = CDCoinExchangeDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun isCancelable(): Boolean {
        return true
    }

    /**
     * Overrides the base value of 1f.
     */
    override fun setWidthScale(): Float {
        return 0.8f
    }

}
