/*
 * Supplies the row layout and child views that CDHourCoinViewModel works with. Each row is
 * inflated from cd_list_item_plus_two, and the icon, title, subtitle and action views are then
 * looked up by id in each BaseViewHolder.
 */
package app.adapter

import android.view.View
import android.view.ViewGroup
import app.base.provider.CDHourCoinViewModel
import app.base.view.ItemLayouts
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R

class ItemViewProvider : CDHourCoinViewModel() {
    override fun createItemView(parent: ViewGroup): View {
        // The getters below look up their ids in this layout, so it must contain all four.
        return ItemLayouts.inflate(parent, R.layout.cd_list_item_plus_two)
    }

    override fun getIconView(holder: BaseViewHolder): View? {
        return holder.getView(R.id.cd_list_item_icon)
    }

    override fun getTitleView(holder: BaseViewHolder): View? {
        return holder.getView(R.id.cd_list_item_title)
    }

    override fun getSubtitleView(holder: BaseViewHolder): View? {
        return holder.getView(R.id.cd_list_item_subtitle)
    }

    override fun getActionView(holder: BaseViewHolder): View? {
        return holder.getView(R.id.cd_list_item_action)
    }
}
