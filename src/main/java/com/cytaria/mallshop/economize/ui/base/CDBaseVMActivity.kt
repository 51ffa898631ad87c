/*
 * Adds a view model step in front of BaseActivity's own start-up.
 */
package com.cytaria.mallshop.economize.ui.base

import android.os.Bundle
import com.cytaria.mallshop.economize.vm.base.BaseViewModel

/**
 * BaseActivity with a view model: initVM runs and startObserve registers the observers before
 * initView and initData, so data loaded in initData always reaches the observers.
 */
abstract class CDBaseVMActivity<VM : BaseViewModel> : BaseActivity() {

    lateinit var mViewModel: VM

    abstract fun initVM(): VM?

    abstract fun startObserve()

    override fun initActivity(savedInstanceState: Bundle?) {
        // initVM must not return null; the !! turns a null into a NullPointerException before any
        // observer is set.
        mViewModel = initVM()!!
        startObserve()
        super.initActivity(savedInstanceState)
    }
}
