package com.cytaria.mallshop.economize.bean

/**
 * EventBus message for a completed WeChat payment.
 */
class WXSuccessPayEvent(var code: Int = 0)
