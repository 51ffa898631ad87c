/*
 * Sets Glide's app-wide default request options. Low-RAM devices decode images as RGB_565 and
 * others as ARGB_8888, and hardware bitmaps are disabled in both cases. applyOptions picks the
 * format, and swap applies it and installs the options on the builder. Manifest module parsing is
 * turned off.
 */
package com.cytaria.mallshop.economize.app

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context

import com.bumptech.glide.load.DecodeFormat

import com.bumptech.glide.module.AppGlideModule

import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.request.RequestOptions

class CDMyGlideModule : AppGlideModule() {

    @SuppressLint("CheckResult")
    override fun applyOptions(context: Context, builder: GlideBuilder) {

        val options = RequestOptions()
        // Only the device's low-RAM flag is read here, and no memory size is checked.
        val memoryClass = (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isLowRamDevice
        val format = if (memoryClass) {
             DecodeFormat.PREFER_RGB_565
        } else {
             DecodeFormat.PREFER_ARGB_8888
        }

        options.swap(format, builder)
    }

    @SuppressLint("CheckResult")
    fun RequestOptions.swap(
        format: DecodeFormat,
        builder: GlideBuilder
    ): Unit = this.run {

        format(format)
        disallowHardwareConfig()
        builder.setDefaultRequestOptions(this)

    }




    override fun isManifestParsingEnabled(): Boolean {
        return false
    }

}
