/*
 * Wraps a server reply. apiData yields data only when code is 200, and otherwise throws
 * CDApiException carrying code and msg.
 */
package com.cytaria.mallshop.economize.api

data class CDApiResult<T> (
    val code:Int,
    val msg:String,
    var data:T?
){
    @Suppress("UNCHECKED_CAST")
    fun apiData():T{
        if (code == 200){
            return data as T
        }else{
            throw CDApiException(code,msg)
        }
    }
}
