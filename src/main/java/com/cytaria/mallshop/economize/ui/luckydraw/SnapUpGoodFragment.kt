/*
 * Created through onNewInstance, which packs the session list under the "Today" key. initView
 * unpacks that list and builds one child page per entry with the child fragment manager, so the
 * pages belong to this fragment.
 */
package com.cytaria.mallshop.economize.ui.luckydraw

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.cytaria.mallshop.economize.R
import com.cytaria.mallshop.economize.bean.Today
import com.google.android.material.tabs.TabLayout

/**
 * One draw session: a tab per product class (Today.prodClassName), each page the class's items in
 * a SnapUpGoodListFragment.
 */
class SnapUpGoodFragment : com.cytaria.mallshop.economize.ui.base.CDBaseFragment() {
    private var data: ArrayList<Today> = ArrayList()

    override fun setLayoutResId(): Int {
        return R.layout.fragment_snap_up_good
    }

    override fun initView() {
        // Missing arguments, or a missing key, give an empty list, so the pager shows no tabs.
        data = arguments?.getParcelableArrayList<Today>("Today") ?: ArrayList()
        val pager = requireView().findViewById<ViewPager>(R.id.vp_content)
        // A state adapter destroys pages that move out of range and keeps only their saved state.
        pager.adapter = object : FragmentStatePagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = data.size
            // A new list fragment is made from that class's prodList whenever the adapter asks for
            // the page.
            override fun getItem(position: Int): Fragment = SnapUpGoodListFragment.onNewInstance(data[position].prodList)
            override fun getPageTitle(position: Int): CharSequence = data[position].prodClassName
        }
        requireView().findViewById<TabLayout>(R.id.tab_mainmenu).setupWithViewPager(pager)
    }

    override fun initData() {
    }

    companion object {
        /**
         * Use this factory rather than the bare constructor, since initView reads its data only
         * from arguments.
         */
        fun onNewInstance(data: ArrayList<Today>): SnapUpGoodFragment {
            return SnapUpGoodFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("Today", data)
                }
            }
        }
    }
}
