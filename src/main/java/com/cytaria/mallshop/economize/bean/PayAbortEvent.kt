package com.cytaria.mallshop.economize.bean

/**
 * EventBus message for a payment that did not complete: -1 failed, -2 cancelled.
 */
class PayAbortEvent(var code: Int)
