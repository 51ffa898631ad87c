package com.cytaria.mallshop.economize.api

data class CDApiResult<T> (
    val code:Int,
    val msg:String,
    var data:T?
){
    fun apiData():T?{
        if (code == 200){
            return data
        }else{
            throw CDApiException(code,msg)
        }
    }
}
