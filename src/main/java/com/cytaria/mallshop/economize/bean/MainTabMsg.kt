package com.cytaria.mallshop.economize.bean

/**
 * EventBus message that switches or refreshes a main tab; tag names the action.
 */
class MainTabMsg(var tag: Int, var data: Int = 0)
