/*
 * Pairs a required image with an optional userName and info, both defaulting to null.
 */
package com.cytaria.mallshop.economize.bean

data class Danmu(var image: String, var userName: String? = null, var info: String? = null)
