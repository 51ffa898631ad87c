/*
 * Pins two cent-to-yuan formatters. vipPrice prefixes ¥ and drops trailing zeros, so 1250 gives
 * ¥12.5 and 1200 gives ¥12, and it returns an empty string for empty input. centToYuan always
 * keeps two decimals and reads null as zero.
 */
package com.cytaria.mallshop.economize.util

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The VIP prices come from the server in cents; the VIP screens show them in yuan. */
@RunWith(RobolectricTestRunner::class)
class CDNumberFormatUnitTest {

    @Test
    fun vipPriceDropsTrailingZerosOfTheYuanAmount() {
        assertEquals("¥12.5", CDNumberFormatUnit.vipPrice("1250"))
        assertEquals("¥12", CDNumberFormatUnit.vipPrice("1200"))
        assertEquals("", CDNumberFormatUnit.vipPrice(""))
    }

    @Test
    fun centToYuanPadsToTwoDecimals() {
        assertEquals("12.50元", CDNumberFormatUnit.centToYuan("1250"))
        assertEquals("0.00元", CDNumberFormatUnit.centToYuan(null))
    }
}
