package app.core2

/**
 * 发送请求的基础请求参数接口
 */
interface RequestParamsCallback {
    /**
     * 获取公共请求参数
     */
    fun getRequestParams(requestParams: MutableMap<String, Any>)
}
