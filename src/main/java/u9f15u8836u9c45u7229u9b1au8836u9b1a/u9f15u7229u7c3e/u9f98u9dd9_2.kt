package u9f15u8836u9c45u7229u9b1au8836u9b1a.u9f15u7229u7c3e

import com.cytaria.mallshop.economize.bean.PicBean

object u9f98u9dd9_2 {

    /**
     * Groups the pictures by album, albums in order of first appearance; within an album the
     * pictures keep their order.
     */
    @JvmStatic
    fun 糴鬚簾鷙鷙鬚簾(list: List<PicBean>): List<PicBean> {
        val albums = LinkedHashMap<String?, MutableList<PicBean>>()
        for (info in list) {
            albums.getOrPut(info.photoName) { ArrayList() }.add(info)
        }
        return albums.values.flatten()
    }
}
