/*
 * Shows a cancelable VIP privilege tip dialog fragment at 80% of the width. Its background image,
 * title and content come from one of four sets, picked by setType and applied in viewCreated. The
 * close icon only dismisses. The open-VIP action goes through CDRxUtils.doubleClick, dismisses,
 * and then calls onConfirm on mDialogListener when it is set.
 */
package com.cytaria.mallshop.economize.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.util.CDRxUtils

class CDVipPrivilegeTipDialog : CDCommonDialog() {
    /**
     * Starts at 0; any value other than 1 to 4 leaves the layout's own image and text unchanged.
     */
    private var mType = 0
    companion object {
        fun newInstance(): CDVipPrivilegeTipDialog {
            val args = Bundle()
            val fragment = CDVipPrivilegeTipDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.cd_dialog_vip_privilege_tip

    override fun isCancelable(): Boolean = true

    override fun setWidthScale(): Float = 0.8f

    /**
     * Read only in viewCreated, so it must be called before the view is created; it is not kept in
     * the arguments Bundle, so a fragment recreated by the system returns to 0.
     */
    fun setType(type:Int){
        mType = type
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        // Each branch swaps the background image and both texts together, so the three always
        // match one type.
        if (mType == 1) {
            requireView().findViewById<ImageView>(R.id.iv_dialog_bg).setImageResource(R.mipmap.bg_vip_privilege_tip_1)
            requireView().findViewById<TextView>(R.id.tv_dialog_title).text = "会员首单0元购"
            requireView().findViewById<TextView>(R.id.tv_dialog_content).text = "优选品质商品"
        }else if (mType == 2) {
            requireView().findViewById<ImageView>(R.id.iv_dialog_bg).setImageResource(R.mipmap.bg_vip_privilege_tip_2)
            requireView().findViewById<TextView>(R.id.tv_dialog_title).text = "200+特权会员专属"
            requireView().findViewById<TextView>(R.id.tv_dialog_content).text = "承包你的衣食住行"
        }else if (mType == 3) {
            requireView().findViewById<ImageView>(R.id.iv_dialog_bg).setImageResource(R.mipmap.bg_vip_privilege_tip_3)
            requireView().findViewById<TextView>(R.id.tv_dialog_title).text = "精选好物"
            requireView().findViewById<TextView>(R.id.tv_dialog_content).text = "低价享高品质"
        }else if (mType == 4) {
            requireView().findViewById<ImageView>(R.id.iv_dialog_bg).setImageResource(R.mipmap.bg_vip_privilege_tip_4)
            requireView().findViewById<TextView>(R.id.tv_dialog_title).text = "精选会员权益"
            requireView().findViewById<TextView>(R.id.tv_dialog_content).text = "真权益，真折扣"
        }
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        // Dismisses before notifying, so onConfirm runs while the dialog is already closing.
        CDRxUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_open_vip), object : CDRxUtils.OnEvent {
            override fun onEventClick() {
                dismiss()
                if (null != mDialogListener) {
                    mDialogListener!!.onConfirm()
                }
            }

        })
    }
}
