/*
 * Feeds a ViewPager one page per title, using BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT so only the
 * visible page reaches the resumed state.
 */
package com.cytaria.mallshop.economize.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.cytaria.mallshop.economize.ui.cash.CDCashTransactionFragment

/**
 * One CDCashTransactionFragment per title (the page index is the fragment's type: 0 coin details,
 * 1 exchange records). The fragments are made once, so getItem gives the page that is shown.
 */
class CDCashTransactionPageAdapter(fm: FragmentManager, private val titles: ArrayList<String>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Holds one entry per title present at construction, so the titles list must not grow
     * afterwards or getItem finds no fragment for the new positions.
     */
    private val fragments = titles.indices.map { CDCashTransactionFragment.newInstance(it) }

    override fun getCount(): Int = titles.size

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
