/*
 * Maps a host type to its base URL, choosing test or production gateways by IS_DEBUG.
 */
package com.cytaria.mallshop.economize.api

const val newUrl = "http://gateway.service.example/"
const val debugUrl = "http://t-gateway.service.example/"
const val newUrl_tools = "http://app-api.service.example/"
const val debugUrl_tools = "http://t-app-api.service.example/"
const val IS_DEBUG=false//是否为测试环境
const val NEW_URL=2
const val NEW_URL_TOOLS=3

fun getHost(hostType: Int): String {
    // A set economize.api.host system property wins over every host type, unknown ones included,
    // so nothing below runs.
    System.getProperty("economize.api.host")?.let { return it } // 测试与本地运行指向本地服务
    // 未匹配的类型在读取 host 时抛出未初始化异常
    lateinit var host: String
    when (hostType) {
        NEW_URL -> {
            // With IS_DEBUG false, NEW_URL resolves to newUrl and NEW_URL_TOOLS resolves to
            // newUrl_tools.
            host = if (IS_DEBUG){
                debugUrl
            }else{
                newUrl
            }
        }
        NEW_URL_TOOLS -> {
            host = if (IS_DEBUG){
                debugUrl_tools
            }else{
                newUrl_tools
            }
        }
    }
    return host
}
