/*
 * Shows picture paths in a grid and marks the chosen ones. The choice is held in a set of paths
 * apart from data, so a path keeps its mark when the list is refilled.
 */
package com.cytaria.mallshop.economize.ui.picture

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.mallshop.economize.R

/**
 * Grid of local picture paths; each cell shows the picture and whether its path is chosen.
 */
class PictureAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_picture) {

    /**
     * Keyed by path, so a path listed twice shows the same state in both cells.
     */
    private val chosen = HashSet<String>()

    /**
     * Only updates the set; the caller must notify the adapter before the cell's mark changes.
     */
    fun setChooseState(path: String, isChosen: Boolean) {
        if (isChosen) chosen.add(path) else chosen.remove(path)
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        Glide.with(context).load(item).into(holder.getView<ImageView>(R.id.iv_pic))
        holder.setImageResource(
            R.id.iv_choose_state,
            if (chosen.contains(item)) R.mipmap.icon_picture_chosen else R.mipmap.icon_picture_unchosen
        )
    }
}
