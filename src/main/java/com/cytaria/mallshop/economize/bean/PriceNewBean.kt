/*
 * Parcelable holder of three string fields, so it can travel inside Android bundles or intents.
 */
package com.cytaria.mallshop.economize.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class PriceNewBean(
    var kp_251: String,
    var cp_252: String,
    var qp_253: String
):Parcelable
