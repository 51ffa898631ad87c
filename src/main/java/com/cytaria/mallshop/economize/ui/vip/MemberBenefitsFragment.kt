/*
 * Shows a VIP membership offer screen: it loads the price through the view model, shows it on a
 * pulsing confirm button, and sends taps on four type images and on the confirm button through a
 * login check. After that check, a type tap opens the privilege tip dialog, while confirm goes
 * straight to openVip. initView registers with EventBus, starts the animation and wires the
 * clicks, and onDestroyView undoes the first two, so the two methods must stay paired. openVip
 * posts FromLoginMsg(2) for members and starts CDConfirmOpenVipActivity for everyone else.
 */
package com.cytaria.mallshop.economize.ui.vip

import android.content.Intent
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.FromLoginMsg
import com.cytaria.mallshop.economize.bean.VipPriceBean
import com.cytaria.mallshop.economize.bean.VipPriceBeanItem
import com.cytaria.mallshop.economize.dialog.CDBaseDialogFragment
import com.cytaria.mallshop.economize.dialog.CDVipPrivilegeTipDialog
import com.cytaria.mallshop.economize.ui.base.CDBaseVMFragment
import com.cytaria.mallshop.economize.util.CDLoginUtils
import com.cytaria.mallshop.economize.util.CDNumberFormatUnit
import com.cytaria.mallshop.economize.util.CDRxUtils
import com.cytaria.mallshop.economize.view.textview.ConventionalTextView
import com.cytaria.mallshop.economize.vm.CDConfirmOpenVipViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.core2.OneClickLoginHelper

/**
 * 开通会员界面
 */
class MemberBenefitsFragment : CDBaseVMFragment<CDConfirmOpenVipViewModel>(){

    override fun initVM(): CDConfirmOpenVipViewModel {
        return getViewModel<CDConfirmOpenVipViewModel>(CDConfirmOpenVipViewModel::class)
    }

    override fun setLayoutResId(): Int {
        return R.layout.fragment_member_benefits
    }

    /**
     * Kept as a field so onDestroyView can cancel the long-running pulse.
     */
    var animation: Animation? = null

    /**
     * Filled from the first entry of the loaded price list; only its amount is read, for the
     * button label.
     */
    var vipPriceBeanItem: VipPriceBeanItem? = null

    var currentType = 0

    /**
     * Created on the first type tap and reused afterwards, so its listener is attached only once.
     */
    var vipPrivilegeTipDialog: CDVipPrivilegeTipDialog? = null


    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEvent(fromLoginMsg: FromLoginMsg) {
        when(fromLoginMsg.tag){
            else->{

            }
        }
    }

    /**
     * Only starts the request; the result reaches the screen through the vipPrice observer set up
     * in startObserve.
     */
    override fun initData() {
        //获取开通会员金额
        mViewModel.loadVipPrice()
    }



    override fun initView() {
        // Paired with unregister in onDestroyView; EventBus rejects a second register of the same
        // subscriber, so a recreated view depends on that pairing.
        EventBus.getDefault().register(this)
        buttonAnimation()
        buttonClick()
    }

    /**
     * 按钮动画
     */
    private fun buttonAnimation() {
        // Scales from full size down to 90% around the view's centre.
        animation = ScaleAnimation(
            1F,
            0.9F,
            1F,
            0.9F,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        animation?.duration = 400
        animation?.fillAfter = false
        animation?.repeatMode = Animation.REVERSE
        // With REVERSE, runs alternate shrink and grow; 10001 runs of 400 ms last about 4000 s.
        animation?.repeatCount = 10000
        // view!! requires this to run only after the view exists, which initView provides.
        view!!.findViewById<LinearLayout>(R.id.confirm_bt).startAnimation(animation)
    }

    /**
     * 会员类型与确认开通按钮的点击
     */
    private fun buttonClick() {
        // The four images pass types 1 to 4, which reach the dialog's setType unchanged.
        CDRxUtils.doubleClick(view!!.findViewById<ImageView>(R.id.vip_type_first_iv),
            object : CDRxUtils.OnEvent {
                override fun onEventClick() {
                    showDialog(1)
                }
            })
        CDRxUtils.doubleClick(view!!.findViewById<ImageView>(R.id.vip_type_second_iv),
            object : CDRxUtils.OnEvent {
                override fun onEventClick() {
                    showDialog(2)
                }
            })
        CDRxUtils.doubleClick(view!!.findViewById<ImageView>(R.id.vip_type_third_iv),
            object : CDRxUtils.OnEvent {
                override fun onEventClick() {
                    showDialog(3)
                }
            })
        CDRxUtils.doubleClick(view!!.findViewById<ImageView>(R.id.vip_type_fourth_iv),
            object : CDRxUtils.OnEvent {
                override fun onEventClick() {
                    showDialog(4)
                }
            })
        CDRxUtils.doubleClick(view!!.findViewById<LinearLayout>(R.id.confirm_bt),
            object : CDRxUtils.OnEvent {
                override fun onEventClick() {
                    confirm()
                }
            })
    }

    /**
     * If already logged in, checkLogin must also pass; otherwise a callback is handed to
     * CDLoginUtils that repeats the same check after login before continuing.
     */
    private fun confirm() {
        val login = OneClickLoginHelper.isLoggedIn()
        if (login) {
            if (OneClickLoginHelper.checkLogin(requireActivity(),1)){
                openVip()
            }
        } else {
            CDLoginUtils.setIlogin(object : CDLoginUtils.ILogin{
                override fun onlogin() {
                    if (OneClickLoginHelper.checkLogin(requireActivity(),1)){
                        openVip()
                    }
                }
            },requireActivity())
        }
    }

    /**
     * Same login gate as confirm, ending in the tip dialog for the tapped type instead of openVip.
     */
    private fun showDialog(i : Int) {
        val login = OneClickLoginHelper.isLoggedIn()
        if (login) {
            if (OneClickLoginHelper.checkLogin(requireActivity(),1)){
                showOpenVipTip(i)
            }
        } else {
            CDLoginUtils.setIlogin(object : CDLoginUtils.ILogin{
                override fun onlogin() {
                    if (OneClickLoginHelper.checkLogin(requireActivity(),1)){
                        showOpenVipTip(i)
                    }
                }
            },requireActivity())
        }
    }

    private fun showOpenVipTip(type : Int) {
        if (vipPrivilegeTipDialog == null) {
            vipPrivilegeTipDialog = CDVipPrivilegeTipDialog.newInstance()
            vipPrivilegeTipDialog?.setType(type)
            vipPrivilegeTipDialog?.showDialog(childFragmentManager)
            // The listener is set after showDialog; only onConfirm acts, by calling openVip.
            vipPrivilegeTipDialog?.setOnDialogListener(object : CDBaseDialogFragment.DialogListener{
                override fun onConfirm() {
                    openVip()
                }

                override fun onCancel() {

                }

                override fun onInputConfirm(vararg values: String) {
                }

                override fun onLoadImgSuccess() {

                }

            })
        } else {
            // Reuse path: updates the type and shows the same instance again under a fixed tag.
            vipPrivilegeTipDialog?.setType(type)
            vipPrivilegeTipDialog?.show(childFragmentManager, "vipPrivilegeTipDialog")
        }



    }

        /**
         * vip或者不是 去支付
         */
    fun openVip() {
        // Members skip purchase and broadcast FromLoginMsg(2) once checkLogin passes; non-members
        // start the confirm activity with request code 101.
        if (OneClickLoginHelper.isVip()) {
            var activity = requireActivity();
            if (OneClickLoginHelper.checkLogin(activity,1)){
                EventBus.getDefault().post(FromLoginMsg(2))
            }
        } else {
            val intent = Intent()
            val cd: Class<CDConfirmOpenVipActivity> = CDConfirmOpenVipActivity::class.java
            intent.setClass(
                requireContext(),
                cd
            )
            startActivityForResult(intent, 101)
        }
    }

    /**
     * Cancel and unregister here mirror what initView started.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        animation?.cancel()
        EventBus.getDefault().unregister(this)
    }

    override fun startObserve() {
        mViewModel?.run {
            vipPrice.observe(this@MemberBenefitsFragment, object : Observer<VipPriceBean>{
                override fun onChanged(t: VipPriceBean?) {
                    // A null or empty list leaves both vipPriceBeanItem and the button text
                    // unchanged.
                    if (t != null && t.size > 0) {
                        vipPriceBeanItem = t[0]
                        //设置按钮金额
                        this@MemberBenefitsFragment.view!!.findViewById<ConventionalTextView>(R.id.confirm_tv).text = "（限时特惠" + CDNumberFormatUnit.centToYuan(vipPriceBeanItem?.amount.toString())+"）"
                    }
                }
            })
        }
    }
}
