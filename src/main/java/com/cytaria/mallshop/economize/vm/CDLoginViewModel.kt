/*
 * Runs the login flows: one-click mobile auth, SMS code request, code login and WeChat auth, each
 * handed to launchRequest. mobileOneClickAuth passes an inline block that calls the repository and
 * writes the outcome to mobileLiveData. The other three pass closure objects that hold this view
 * model and their arguments.
 */
package com.cytaria.mallshop.economize.vm

import androidx.lifecycle.MutableLiveData
import app.cash.repository.LoginRepository
import com.cytaria.mallshop.economize.bean.UserBean
import com.cytaria.mallshop.economize.bean.base.ResultData
import com.cytaria.mallshop.economize.vm.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Internal so that closure classes such as CDLoginViewModelClosure2x1 can reach the repository
 * through their viewModel reference.
 */
class CDLoginViewModel(
    internal val loginRepository: LoginRepository
) : BaseViewModel() {

    val objectLiveData = MutableLiveData<Any>()
    val loginLiveData = MutableLiveData<UserBean>()
    val smsLiveData = MutableLiveData<UserBean>()
    val mobileLiveData = MutableLiveData<UserBean>()



    /**一键登录*/
    fun mobileOneClickAuth(hearders: Map<String, Any>,
                                  loginType: String,
                                  loginToken: String)=launchRequest {
        val result = withContext(Dispatchers.Main) {
            loginRepository.mobileOneClickAuth(hearders, loginType, loginToken)
        }
        if (result is ResultData.Success) {
            mobileLiveData.value = result.data
        } else {
            // Any result that is not Success sets null rather than leaving the last user, so
            // observers should treat null as a failed login.
            mobileLiveData.value = null
        }
    }


    /*获取验证码*/
    fun getSMS(headers: Map<String, Any>,
               phone: String,
               from: String) = launchRequest(CDLoginViewModelClosure2(this, headers, phone, from))

    /*验证码登录*/
    fun loginByCode(
        map: Map<String, Any>,
        phone: String,
        code: String,
    ) = launchRequest(CDLoginViewModelClosure4(this, map, phone, code))

    /**微信登录 */
    fun wxAuth(
        hearders: Map<String, Any>,
        code: String
    ) = launchRequest(CDLoginViewModelClosure3(this, hearders, code))

}
