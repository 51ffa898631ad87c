package com.cytaria.mallshop.economize.bean

/**
 * EventBus message from the WeChat login flow: login names the step ("wxlogin", "wxloginok"),
 * code carries the authorization code.
 */
class MessageEvent(var login: String, var code: String = "")
