/*
 * Date helpers on the device's default calendar, time zone and locale. They build midnight, shift
 * by days or hours, and convert between Date, text and yyyyMMdd day numbers. Each call makes its
 * own Calendar or SimpleDateFormat, so no formatter is shared between threads.
 */
package com.cytaria.mallshop.economize.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object CDDateUtil {

    fun getCurrentTime(): Date = Date()

    /**
     * Today at 00:00:00.
     */
    fun getToday(): Date {
        val c = Calendar.getInstance()
        // HOUR_OF_DAY rather than HOUR, so the result is midnight even when called in the
        // afternoon.
        c.set(Calendar.HOUR_OF_DAY, 0)
        c.set(Calendar.MINUTE, 0)
        c.set(Calendar.SECOND, 0)
        c.set(Calendar.MILLISECOND, 0)
        return c.time
    }

    /**
     * Calendar.add carries into larger fields: adding 1 day to 31 January gives 1 February, and a
     * negative count moves back.
     */
    fun addDay(date: Date, days: Int): Date = add(date, Calendar.DAY_OF_MONTH, days)

    fun addHour(date: Date, hours: Int): Date = add(date, Calendar.HOUR_OF_DAY, hours)

    private fun add(date: Date, field: Int, amount: Int): Date {
        val c = Calendar.getInstance()
        c.time = date
        c.add(field, amount)
        return c.time
    }

    /**
     * The date as a day number, e.g. 2024-03-05 gives 20240305.
     */
    fun getDayInt(date: Date): Int = toLocaleString(date, "yyyyMMdd").toInt()

    /**
     * Parses s with the pattern; null or unparsable text gives null.
     */
    fun strToDate(s: String?, pattern: String): Date? {
        if (s.isNullOrEmpty()) return null
        return try {
            // parse reads from the start of the text, so a valid date followed by extra characters
            // still parses.
            SimpleDateFormat(pattern, Locale.getDefault()).parse(s)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Formats the date with the pattern; a null date gives "".
     */
    fun toLocaleString(date: Date?, pattern: String): String =
        if (date == null) "" else SimpleDateFormat(pattern, Locale.getDefault()).format(date)
}
