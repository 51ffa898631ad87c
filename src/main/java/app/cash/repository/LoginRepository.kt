/*
 * Forwards each login request (one-click mobile auth, SMS code, wxAuth, password login) to the
 * injected RemoteDataSource and returns its ResultData unchanged, success or not. Arguments pass
 * through as given, nulls included, and every method suspends, so callers need a coroutine.
 */
package app.cash.repository

import app.util.RemoteDataSource
import com.cytaria.mallshop.economize.bean.UserBean
import com.cytaria.mallshop.economize.bean.base.ResultData

/**
 * The data source is a public val, so callers can also reach it directly.
 */
class LoginRepository(val loginRemoteDataSource: RemoteDataSource){

    suspend fun mobileOneClickAuth(
        params: Map<String, Any?>?,
        url: String?,
        method: String?
    ): ResultData<UserBean> {
        val data = loginRemoteDataSource.mobileOneClickAuth(
            params,
            url,
            method
        )
        if (data is ResultData.Success<*>) {
        }
        return data
    }

    /**
     * Returns ResultData<*>, so callers get no typed payload from the SMS request.
     */
    suspend fun getSMS(
        params: Map<String, Any?>?,
        url: String?,
        method: String?
    ): ResultData<*> {
        val data = loginRemoteDataSource.getSms(
            params,
            url,
            method
        )
        if (data is ResultData.Success<*>) {
        }
        return data
    }

    /**
     * Takes no method argument; only params and url reach the data source.
     */
    suspend fun wxAuth(
        params: Map<String, Any?>?,
        url: String?
    ): ResultData<UserBean> {
        val data = loginRemoteDataSource.wxAuth(
            params,
            url
        )
        if (data is ResultData.Success<*>) {
        }
        return data
    }


    suspend fun login(
        params: Map<String, Any?>?,
        url: String?,
        method: String?
    ): ResultData<UserBean> {
        val data = loginRemoteDataSource.login(
            params,
            url,
            method
        )
        if (data is ResultData.Success<*>) {
        }
        return data
    }


}
