/*
 * Base for the cash screens: subclasses give a layout, a view model class and two setup steps, and
 * onCreate runs the steps in order after setting the content view.
 */
package com.cytaria.mallshop.economize.ui.cash.Base

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Activity whose view model is made from viewModelClass() by the default ViewModelProvider factory,
 * so the view model needs a no-argument constructor. initData runs before initLisenter.
 */
abstract class BaseModuleActivity<VM : BaseViewModule> : AppCompatActivity() {

    abstract val layoutId: Int

    abstract fun viewModelClass(): Class<VM>

    abstract fun initData()

    abstract fun initLisenter()

    /**
     * Created on first access and scoped to this activity, so later reads return the same instance
     * and it survives rotation.
     */
    val mViewModel: VM by lazy { ViewModelProvider(this).get(viewModelClass()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        initData()
        initLisenter()
    }

    /**
     * Starts clz with the given extras (may be null) and activity options (may be null).
     */
    fun startActivity(clz: Class<*>, extras: Bundle?, options: Bundle?) {
        val intent = Intent(this, clz)
        if (extras != null) intent.putExtras(extras)
        // options are passed on as given; null means the default transition.
        startActivity(intent, options)
    }
}
