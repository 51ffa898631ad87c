/*
 * Sends a feedback map to the repository on the IO dispatcher and posts the returned string
 * through feedbackLiveData when the result is a success.
 */
package com.cytaria.mallshop.economize.vm

import androidx.lifecycle.MutableLiveData
import app.cash.repository.FeedbackRepository
import com.cytaria.mallshop.economize.bean.base.ResultData
import com.cytaria.mallshop.economize.vm.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

//反馈
class CDFeedbackViewModel(private val feedbackRepository: FeedbackRepository) : BaseViewModel() {

    val feedbackLiveData: MutableLiveData<String> = MutableLiveData()

    fun getFeedback(bean: Map<String, Any>) = launchRequest {
        val data = withContext(Dispatchers.IO) {
            feedbackRepository.feedback(bean)
        }
        // Any result other than Success leaves feedbackLiveData unchanged, so observers receive
        // nothing for that request.
        if (data is ResultData.Success) {
            feedbackLiveData.value = data.data
        }
    }

}
