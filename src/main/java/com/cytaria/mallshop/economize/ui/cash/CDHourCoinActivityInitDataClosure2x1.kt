/*
 * Shows a full-screen video ad for the hour-coin screen and requests the slot reward once the ad
 * closes after a success. It reaches the activity through parent.activity and shares that
 * activity's isFlag, index and dialogPlay fields.
 */
package com.cytaria.mallshop.economize.ui.cash

import com.talrevo.base.YSky
import com.talrevo.luck.listener.YResultCallBack
import com.talrevo.luck.na_and_vi.LuckSource
import app.settings.UserInfoStore

class CDHourCoinActivityInitDataClosure2x1(val parent: CDHourCoinActivityInitDataClosure2) : (()->Unit){
    override fun invoke() {
        showFullVideo()
    }

    fun showFullVideo() {

        // The ad loads only when both YSky checks pass, and in either case the play dialog is
        // dismissed right after the load call, without waiting for the ad.
        if (YSky.getYIsShow()&& YSky.isYTagApp()) {
            LuckSource.Builder(
                parent.activity,
                YSky.findXBeanByPositionId(YSky.decode(YSky.XT_FULLVIDEO))
            )
                .setPreload(true).setYResultCallBack(object : YResultCallBack {
                    override fun onClose() {
                        // A reward needs an earlier onSuccess and a logged-in user, and isFlag is
                        // cleared afterwards, so a later close cannot claim the reward again.
                        if (parent.activity.isFlag && UserInfoStore.getInstance().userBean != null) {
                            parent.activity.mViewModel
                                .rewardRobCoin(
                                    UserInfoStore.getInstance().userBean.id.toString(),
                                    parent.activity.index!!
                                )
                        }
                        parent.activity.isFlag = false
                    }

                    override fun onSuccess() {
                        parent.activity.isFlag = true
                    }
                }).builder().load()
        }
        parent.activity.dialogPlay!!.dismiss()
    }
}
