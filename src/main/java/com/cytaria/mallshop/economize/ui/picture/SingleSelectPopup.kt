/*
 * Shows PictureActivity's album names in a drop-down list, and a pick refilters the activity's
 * picture grid. It works directly on the activity's photoNameList, picInfoList, picList and
 * pictureAdapter, so these must be filled before show is called.
 */
package com.cytaria.mallshop.economize.ui.picture

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.PopupWindow
import kotlinx.android.synthetic.main.activity_picture.*

/**
 * Album list under the album name: picking an album shows only that album's pictures.
 */
class SingleSelectPopup(private val activity: PictureActivity) {

    private val listView = ListView(activity)
    // Created focusable (last argument true) with a background set below, so a touch outside or
    // the back key closes it.
    private val popupWindow = PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

    init {
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        listView.setOnItemClickListener { _, _, position, _ ->
            val photoName = activity.photoNameList[position]
            activity.tv_photo_name.text = photoName
            // picList is emptied, rebuilt from picInfoList with the paths whose album matches, and
            // then the whole grid is refreshed.
            activity.picList.clear()
            activity.picInfoList.forEach {
                if (photoName == it.photoName) {
                    activity.picList.add(it.path)
                }
            }
            activity.pictureAdapter!!.notifyDataSetChanged()
            popupWindow.dismiss()
        }
    }

    fun show(anchor: View) {
        // A new ArrayAdapter on each show picks up the current photoNameList.
        listView.adapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, activity.photoNameList)
        popupWindow.showAsDropDown(anchor)
    }
}
