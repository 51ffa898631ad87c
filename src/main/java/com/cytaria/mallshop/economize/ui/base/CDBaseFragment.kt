/*
 * Lifecycle base for fragments: subclasses name a layout and two setup steps, and onViewCreated
 * runs those steps through the open initFragment hook, which subclasses can wrap.
 */
package com.cytaria.mallshop.economize.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Inflates setLayoutResId() and calls initView, then initData, once the view exists, so both can
 * use requireView() and the synthetic view properties.
 */
abstract class CDBaseFragment : Fragment() {

    abstract fun setLayoutResId(): Int

    abstract fun initView()

    abstract fun initData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(setLayoutResId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initFragment()
    }

    open fun initFragment() {
        initView()
        initData()
    }
}
