/*
 * Holds the LiveData fields behind the home, mall and per-platform mall screens, one per request,
 * and one method per request that starts it through launchRequest and returns its Job. Most
 * methods wrap their arguments with this view model in a request object, which reads the internal
 * repository and writes a field. The last two methods are written inline and show the pattern: the
 * repository call runs on Dispatchers.IO, and the result is set back on viewModelScope's main
 * dispatcher, where LiveData.value may be set. Each call is independent, so repeated calls
 * overlap, and a failed one leaves its field at the last value.
 */
package com.cytaria.mallshop.economize.vm

import androidx.lifecycle.MutableLiveData
import app.cash.repository.MallGoodRepository
import com.cytaria.mallshop.economize.bean.ActivityPopupWindowBean
import com.cytaria.mallshop.economize.bean.BannerResponse
import com.cytaria.mallshop.economize.bean.GoodCategoryBean
import com.cytaria.mallshop.economize.bean.JdGoodListBean
import com.cytaria.mallshop.economize.bean.MallActivityBean
import com.cytaria.mallshop.economize.bean.MallPageResponse
import com.cytaria.mallshop.economize.bean.MallSearchKeyWordHotBean
import com.cytaria.mallshop.economize.bean.MsFrequencyTabBean
import com.cytaria.mallshop.economize.bean.MsGoodsListBean
import com.cytaria.mallshop.economize.bean.SwitchActivityBean
import com.cytaria.mallshop.economize.bean.base.ResultData
import com.cytaria.mallshop.economize.vm.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 首页 / 商城 / 各平台商城页: each method launches one request body (CDMallGoodViewModelClosure*),
 * which writes its LiveData below only when the request succeeds; an expired login is posted to
 * againLoginLiveData.
 */
class CDMallGoodViewModel(internal val repository: MallGoodRepository) : BaseViewModel() {
    /**
     * Carries result.isAgainLogin, the string from a ResultData.againLogin reply, rather than a
     * flag.
     */
    val againLoginLiveData = MutableLiveData<String>()
    val msFrequencyLiveData = MutableLiveData<ArrayList<MsFrequencyTabBean>>()
    val goodsListLiveData = MutableLiveData<ArrayList<MsGoodsListBean>>()
    val categoryGoodsLiveData = MutableLiveData<ArrayList<JdGoodListBean>>()
    val wphCategoryList = MutableLiveData<ArrayList<GoodCategoryBean>>()
    val bannerLiveData = MutableLiveData<ArrayList<MallActivityBean>>()
    val jdCategoryList = MutableLiveData<ArrayList<GoodCategoryBean>>()
    val homePage = MutableLiveData<ArrayList<MallPageResponse>>()
    val goodListLiveData = MutableLiveData<ArrayList<JdGoodListBean>>()
    val jdCategoryGoodListData = MutableLiveData<ArrayList<JdGoodListBean>>()
    val plateActivityData = MutableLiveData<ArrayList<BannerResponse>>()
    val searchKeyWordHotLiveData = MutableLiveData<MallSearchKeyWordHotBean>()
    val bannerTopLiveData = MutableLiveData<ArrayList<BannerResponse>>()
    val selectedGoods = MutableLiveData<ArrayList<JdGoodListBean>>()
    val activityPopupLiveData = MutableLiveData<ArrayList<ActivityPopupWindowBean>>()
    val tbCategory = MutableLiveData<ArrayList<GoodCategoryBean>>()
    val mallPage = MutableLiveData<ArrayList<MallPageResponse>>()
    val tb0BuyGoodListLiveData = MutableLiveData<ArrayList<JdGoodListBean>>()
    val pddGoodLiveData = MutableLiveData<ArrayList<JdGoodListBean>>()
    val klGoodLiveData = MutableLiveData<ArrayList<GoodCategoryBean>>()
    val switchActivityLiveData = MutableLiveData<ArrayList<SwitchActivityBean>>()
    /**
     * Has no value (null) until the first successful reply sets true or false.
     */
    val unreadMessageLiveData = MutableLiveData<Boolean>()

    fun loadMsFrequency() = launchRequest(CDMallGoodViewModelClosure2(this))
    fun loadKlCategoryGoods(pageIndex: Int, pageSize: Int, categoryId: String) =
        launchRequest(CDMallGoodViewModelClosure3(this, pageIndex, pageSize, categoryId))
    fun loadWphCategoryList() = launchRequest(CDMallGoodViewModelClosure4(this))
    fun loadActivities(bannerType: Int, location: Int) = launchRequest(CDMallGoodViewModelClosure5(this, bannerType, location))
    fun loadJdCategoryList() = launchRequest(CDMallGoodViewModelClosure6(this))
    fun loadHomePage() = launchRequest(CDMallGoodViewModelClosure7(this))
    /**
     * Only the WPH call also takes a source type and a channel type, which are passed on
     * unchanged.
     */
    fun loadWphCategoryGoods(pageIndex: Int, pageSize: Int, categoryId: String, sourceType: Int, channelType: String) =
        launchRequest(CDMallGoodViewModelClosure10(this, pageIndex, pageSize, categoryId, sourceType, channelType))
    fun loadTbCategoryGoods(pageIndex: Int, pageSize: Int, categoryId: String) =
        launchRequest(CDMallGoodViewModelClosure11(this, pageIndex, pageSize, categoryId))
    fun loadJdCategoryGoods(pageIndex: Int, pageSize: Int, categoryId: String) =
        launchRequest(CDMallGoodViewModelClosure12(this, pageIndex, pageSize, categoryId))
    fun loadPlateActivity(bannerType: Int, location: Int) = launchRequest(CDMallGoodViewModelClosure13(this, bannerType, location))
    fun loadSearchKeyWordHot(current: Int, size: Int, keyWordType: Int) =
        launchRequest(CDMallGoodViewModelClosure14(this, current, size, keyWordType))
    fun loadBannerTop(bannerType: Int, location: Int) = launchRequest(CDMallGoodViewModelClosure15(this, bannerType, location))
    fun loadSelectedGoods(pageIndex: Int, pageSize: Int) = launchRequest(CDMallGoodViewModelClosure16(this, pageIndex, pageSize))
    fun loadActivityPopup(params: Map<String, Any>) = launchRequest(CDMallGoodViewModelClosure17(this, params))
    fun loadTbCategoryList() = launchRequest(CDMallGoodViewModelClosure18(this))
    fun loadMallPage() = launchRequest(CDMallGoodViewModelClosure19(this))
    fun loadTb0BuyGoods(pageIndex: Int, pageSize: Int) = launchRequest(CDMallGoodViewModelClosure20(this, pageIndex, pageSize))
    fun loadPddCategoryGoods(pageIndex: Int, pageSize: Int, categoryId: String) =
        launchRequest(CDMallGoodViewModelClosure21(this, pageIndex, pageSize, categoryId))
    fun loadKlCategoryList() = launchRequest(CDMallGoodViewModelClosure22(this))
    /**
     * The flash-sale id comes first here, before the page index and size, unlike in the other
     * paged calls.
     */
    fun loadMsGoods(flashSaleId: String, pageIndex: Int, pageSize: Int) =
        launchRequest(CDMallGoodViewModelClosure23(this, flashSaleId, pageIndex, pageSize))

    fun loadSwitchActivity() = launchRequest {
        // The repository runs on an IO thread, so its network call does not block the main thread;
        // withContext then resumes on the main dispatcher.
        val result = withContext(Dispatchers.IO) { repository.getSwitchActivity() }
        // A failure or an againLogin reply is dropped here, so switchActivityLiveData keeps its
        // last value and no re-login is signalled.
        if (result is ResultData.Success) {
            switchActivityLiveData.value = result.data
        }
    }

    /**
     * The token may be null and is handed to the repository as is.
     */
    fun loadUnreadMessageFlag(token: String?) = launchRequest {
        // A Success sets the flag, and an againLogin reply forwards its isAgainLogin string to
        // againLoginLiveData; any other result, such as an error, changes neither field.
        when (val result = withContext(Dispatchers.IO) { repository.getUnreadMessageFlag(token) }) {
            is ResultData.Success -> unreadMessageLiveData.value = result.data
            is ResultData.againLogin -> againLoginLiveData.value = result.isAgainLogin
            else -> {}
        }
    }
}
