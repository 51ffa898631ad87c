/*
 * A pager adapter that builds one GoodListFragment per GoodCategoryBean, passing the category key
 * or id, the platform, type and direction. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the
 * page on screen is resumed.
 */
package com.cytaria.mallshop.economize.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.cytaria.mallshop.economize.bean.GoodCategoryBean
import com.cytaria.mallshop.economize.ui.mall.GoodListFragment

class CDMallGoodTypePageAdapter(
    fm: FragmentManager, var goodCategoryBean: List<GoodCategoryBean>,
    var platformType: String,
    var type: Int,direction:Int = 0
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    var direction = 0
    init {
        this.goodCategoryBean = goodCategoryBean
        this.platformType = platformType
        this.type = type
        // The direction passed in defaults to 0 and is handed unchanged to every page fragment.
        this.direction = direction
    }

    /**
     * Page count and fragments read data, while titles read goodCategoryBean. Both start as the
     * same list, so reassigning only one makes titles and pages disagree.
     */
    var data: List<GoodCategoryBean> = goodCategoryBean

    override fun getCount(): Int {
        return data!!.size
    }

    override fun getItem(i: Int): Fragment {
        // "wph" categories are identified by key, and all other platforms by id.
        return GoodListFragment.onNewInstance(if (platformType == "wph") data!![i].key else data!![i].id, platformType, type,direction)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return goodCategoryBean.get(position).name
    }
}
