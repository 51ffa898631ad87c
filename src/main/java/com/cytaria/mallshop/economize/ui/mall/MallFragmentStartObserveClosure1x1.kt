/*
 * Relays login-state changes to EventBus subscribers: every value received posts a new
 * UserBeanMsg, with code 3 on login and 4 on logout.
 */
package com.cytaria.mallshop.economize.ui.mall

import androidx.lifecycle.Observer
import com.cytaria.mallshop.economize.bean.UserBeanMsg
import org.greenrobot.eventbus.EventBus

object MallFragmentStartObserveClosure1x1 : Observer<Boolean> {
    override fun onChanged(isLogin: Boolean) {
        if (isLogin) {
            //用户登录
            EventBus.getDefault().post(UserBeanMsg(3))
        } else {
            //用户退出
            EventBus.getDefault().post(UserBeanMsg(4))
        }
    }
}
