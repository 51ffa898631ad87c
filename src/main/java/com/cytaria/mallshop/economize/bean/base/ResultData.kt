package com.cytaria.mallshop.economize.bean.base

/**
 * 数据结果包装类
 * 用于统一处理不同的结果状态
 */
sealed class ResultData<out T> {
    /**
     * 成功状态
     * @param data 成功获取的数据
     */
    data class Success<out T>(val data: T? = null) : ResultData<T>()
    
    /**
     * 错误状态
     * @param exception 发生的异常
     */
    data class Error(val exception: Exception) : ResultData<Nothing>()
    
    /**
     * 错误消息状态
     * @param message 错误消息文本
     */
    data class ErrorMessage(val message: String) : ResultData<Nothing>()
    
    /**
     * 重新登录状态
     * @param isAgainLogin 是否需要重新登录的标识
     */
    data class againLogin(val isAgainLogin: String) : ResultData<Nothing>()

    
    /**
     * 重写toString方法，提供人类可读的状态描述
     */
    override fun toString(): String {
        /**
         * The when needs no else branch because the class is sealed; adding a subclass makes this
         * fail to compile until it gets a case. ErrorMessage and againLogin return their raw text
         * without a type prefix.
         */
        return when (this) {
            is Success<*> -> "Success[data=$data]"  // 成功状态，显示数据
            is Error -> "Error[exception=$exception]"  // 错误状态，显示异常信息
            is ErrorMessage -> message  // 错误消息状态，直接显示消息
            is againLogin -> isAgainLogin  // 重新登录状态，显示登录标识
        }
    }
}
