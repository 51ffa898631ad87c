/*
 * Reads the theme style id stored under "theme" in default MMKV, falling back to CDAppStyle.
 */
@file:JvmName("ThemeStore")

package app.core2

import com.google.gson.Gson
import com.cytaria.mallshop.economize.R
import com.tencent.mmkv.MMKV

private val gson by lazy { Gson() }

fun getTheme(): Int = MMKV.defaultMMKV().getInt("theme", R.style.CDAppStyle)
