package com.cytaria.mallshop.economize.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Time conversions for fixed text formats.
 */
object CDFormatUtil {

    /**
     * Milliseconds of a "yyyy-MM-dd HH:mm:ss" time; null or other text throws ParseException.
     */
    fun dateToStamp(s: String?): Long =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(s ?: "")!!.time

    /**
     * The day after tomorrow as "MM月dd日".
     */
    fun theDayAfterTomorrow(): String {
        val c = Calendar.getInstance()
        // Adding through Calendar handles month and year changes: on 31 December the result is
        // "01月02日".
        c.add(Calendar.DAY_OF_MONTH, 2)
        return SimpleDateFormat("MM月dd日", Locale.getDefault()).format(c.time)
    }
}
