/*
 * Reorders pictures so each album's pictures sit together, for code that lists them album by
 * album.
 */
package com.cytaria.mallshop.economize.ui.picture

import com.cytaria.mallshop.economize.bean.PicBean

object PictureAlbums {

    /**
     * Groups the pictures by album, albums in order of first appearance; within an album the
     * pictures keep their order.
     */
    @JvmStatic
    fun groupByAlbum(list: List<PicBean>): List<PicBean> {
        // A LinkedHashMap keeps albums in order of first appearance, and a null photoName forms
        // its own group. E.g. A1, B1, A2 becomes A1, A2, B1.
        val albums = LinkedHashMap<String?, MutableList<PicBean>>()
        for (info in list) {
            albums.getOrPut(info.photoName) { ArrayList() }.add(info)
        }
        return albums.values.flatten()
    }
}
