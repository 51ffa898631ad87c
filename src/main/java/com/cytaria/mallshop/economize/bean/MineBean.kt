/*
 * Pairs an optional name with an integer image value, defaulting to null and 0.
 */
package com.cytaria.mallshop.economize.bean

class MineBean(var name:String?=null,var imageSource:Int = 0){}
