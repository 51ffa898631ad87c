/*
 * Activity that inflates activity_manage_space through BaseActivity. Its initView and initData are
 * empty, so it does no setup.
 */
package com.cytaria.mallshop.economize.ui

import android.os.Bundle
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.ui.base.BaseActivity

class ManageSpaceActivity : BaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_manage_space
    }

    override fun initView(savedInstanceState: Bundle?) {



    }

    override fun initData() {
    }

}
