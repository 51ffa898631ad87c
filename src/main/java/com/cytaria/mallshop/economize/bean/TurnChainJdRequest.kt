/*
 * Carries a single nullable materialId, which stays unset until the caller assigns it.
 */
package com.cytaria.mallshop.economize.bean

/**
 * 京东转链实体类 请求
 */
class TurnChainJdRequest {
    var materialId: String? = null
}
