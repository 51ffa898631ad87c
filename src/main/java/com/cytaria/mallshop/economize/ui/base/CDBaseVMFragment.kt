/*
 * Fragment counterpart of CDBaseVMActivity; it hooks into initFragment, so it runs once the view
 * exists.
 */
package com.cytaria.mallshop.economize.ui.base

import com.cytaria.mallshop.economize.vm.base.BaseViewModel

/**
 * CDBaseFragment with a view model: initVM and startObserve run before initView and initData.
 */
abstract class CDBaseVMFragment<VM : BaseViewModel> : CDBaseFragment() {

    lateinit var mViewModel: VM

    abstract fun initVM(): VM?

    abstract fun startObserve()

    override fun initFragment() {
        // A null from initVM throws here, before startObserve.
        mViewModel = initVM()!!
        startObserve()
        super.initFragment()
    }
}
