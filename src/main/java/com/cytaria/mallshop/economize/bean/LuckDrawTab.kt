/*
 * Holds a tab's tag and an integer data value defaulting to zero.
 */
package com.cytaria.mallshop.economize.bean

class LuckDrawTab (var tag: Int,var data:Int=0)
