/*
 * Pairs a title with a nullable list of BizChannel items.
 */
package com.cytaria.mallshop.economize.bean

class ScrollRightBean(var title: String, var bizChannel: List<BizChannel>?)
