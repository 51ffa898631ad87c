/*
 * Wraps a RemoteDataSource in suspend methods that each fetch one kind of mall data (goods lists,
 * category lists, banners, activities, hot search keywords, an unread-message flag) and hand back
 * a ResultData. Every method makes exactly one call on the data source, passing its own arguments
 * through in the same order. It then returns that call's result object itself, whatever its
 * variant. The class holds no state besides the data source, so calls need no particular order.
 * Paging, null arguments and failures are all left to the data source and to the caller.
 */
package app.cash.repository

import app.util.RemoteDataSource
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

/**
 * The data source is the only dependency. Every method delegates to it, so replacing it, for
 * example in tests, changes every result the repository gives.
 */
class MallGoodRepository(private val remoteDataSource: RemoteDataSource) {
    suspend fun getTb0BuyGoodList(page: Int, pageSize: Int): ResultData<ArrayList<JdGoodListBean>> {
        val response = remoteDataSource.getTb0BuyGoodList(page, pageSize)
        // Both branches yield the same object, so a Success and any other ResultData variant reach
        // the caller untouched. A failure is neither thrown nor replaced here, and the same holds
        // for every method below.
        return if (response is ResultData.Success) {
            response
        } else {
            response
        }
    }

    /**
     * The date is nullable and is forwarded as given; how a null date is treated is decided by the
     * data source.
     */
    suspend fun msGoodsList(date: String?, page: Int, pageSize: Int): ResultData<ArrayList<MsGoodsListBean>> {
        val response = remoteDataSource.msGoodsList(date, page, pageSize)
        return if (response is ResultData.Success) {
            response
        } else {
            response
        }
    }

    suspend fun getKLCategoryList(): ResultData<ArrayList<GoodCategoryBean>> {
        val response = remoteDataSource.getKLCategoryList()
        return if (response is ResultData.Success) {
            response
        } else {
            response
        }
    }

    suspend fun msFrequency(): ResultData<ArrayList<MsFrequencyTabBean>> {
        // This calls fetchMsFrequencyTabs, so a search for msFrequency on the data source will not
        // find the call.
        val response = remoteDataSource.fetchMsFrequencyTabs()
        return if (response is ResultData.Success) {
            response
        } else {
            response
        }
    }

    /**
     * The map is forwarded as is, possibly null; its keys and values are chosen entirely by the
     * caller.
     */
    suspend fun queryActivityPopupWindow(map: Map<String, Any>?): ResultData<ArrayList<ActivityPopupWindowBean>> {
        val response = remoteDataSource.queryActivityPopupWindow(map)
        return if (response is ResultData.Success) {
            response
        } else {
            response
        }
    }

    suspend fun getKLCategoryGoodList(page: Int, pageSize: Int, categoryId: String?): ResultData<ArrayList<JdGoodListBean>> {
        // This calls the data source's fetchKLCategoryGoodList2, not a method named like this one.
        val response = remoteDataSource.fetchKLCategoryGoodList2(page, pageSize, categoryId)
        return if (response is ResultData.Success) {
            response
        } else {
            response
        }
    }

    suspend fun getJDCategoryGoodList(page: Int, pageSize: Int, categoryId: String?): ResultData<ArrayList<JdGoodListBean>> {
        val response = remoteDataSource.getJDCategoryGoodList(page, pageSize, categoryId)
        return if (response is ResultData.Success) {
            response
        } else {
            response
        }
    }

    /**
     * Besides the paging and category arguments shared with the other category lists, type and
     * queryStr are passed on. All five arguments go through in the same order.
     */
    suspend fun getWPHCategoryGoodList(page: Int, pageSize: Int, categoryId: String?, type: Int, queryStr: String?): ResultData<ArrayList<JdGoodListBean>> {
        val response = remoteDataSource.getWPHCategoryGoodList(page, pageSize, categoryId, type, queryStr)
        return if (response is ResultData.Success) {
            response
        } else {
            response
        }
    }

    suspend fun getBanner(page: Int, pageSize: Int): ResultData<ArrayList<BannerResponse>> {
        val response = remoteDataSource.getBanner(page, pageSize)
        return if (response is ResultData.Success) {
            response
        } else {
            response
        }
    }

    suspend fun getWPHCategoryList(): ResultData<ArrayList<GoodCategoryBean>> {
        val response = remoteDataSource.getWPHCategoryList()
        return if (response is ResultData.Success) {
            response
        } else {
            response
        }
    }

    /**
     * The three no-argument category list fetchers here and nearby all yield GoodCategoryBean
     * lists, so callers can handle them the same way.
     */
    suspend fun getTbCategoryList(): ResultData<ArrayList<GoodCategoryBean>> {
        val response = remoteDataSource.getTbCategoryList()
        return if (response is ResultData.Success) {
            response
        } else {
            response
        }
    }

    suspend fun getJDCategoryList(): ResultData<ArrayList<GoodCategoryBean>> {
        val response = remoteDataSource.getJDCategoryList()
        return if (response is ResultData.Success) {
            response
        } else {
            response
        }
    }

    suspend fun getSwitchActivity(): ResultData<ArrayList<SwitchActivityBean>> {
        val response = remoteDataSource.getSwitchActivity()
        return if (response is ResultData.Success) {
            response
        } else {
            response
        }
    }

    suspend fun getPDDCategoryGoodList(page: Int, pageSize: Int, categoryId: String?): ResultData<ArrayList<JdGoodListBean>> {
        // The data source method is spelled getPddCategoryGoodList, unlike this method's PDD.
        val response = remoteDataSource.getPddCategoryGoodList(page, pageSize, categoryId)
        return if (response is ResultData.Success) {
            response
        } else {
            response
        }
    }

    suspend fun getHomePage(): ResultData<ArrayList<MallPageResponse>> {
        val response = remoteDataSource.getHomePage()
        return if (response is ResultData.Success) {
            response
        } else {
            response
        }
    }

    suspend fun querySelectedGoods(page: Int, pageSize: Int): ResultData<ArrayList<JdGoodListBean>> {
        val response = remoteDataSource.querySelectedGoods(page, pageSize)
        return if (response is ResultData.Success) {
            response
        } else {
            response
        }
    }

    /**
     * The uuid may be null and is forwarded unchanged.
     */
    suspend fun getUnreadMessageFlag(uuid: String?): ResultData<Boolean> {
        val response = remoteDataSource.getUnreadMessageFlag(uuid)
        return if (response is ResultData.Success) {
            // The againLogin variant gets its own branch but is returned unchanged, like Success
            // and every other variant, so any re-login handling happens in the caller.
            response
        } else if (response is ResultData.againLogin) {
            response
        } else {
            response
        }
    }

    /**
     * Unlike most methods here, the result wraps a single MallSearchKeyWordHotBean rather than a
     * list; gatWayId is passed third, as given.
     */
    suspend fun getMallSearchKeyWordHot(page: Int, pageSize: Int, gatWayId: Int): ResultData<MallSearchKeyWordHotBean> {
        val response = remoteDataSource.getMallSearchKeyWordHot(page, pageSize, gatWayId)
        return if (response is ResultData.Success) {
            response
        } else {
            response
        }
    }

    suspend fun getTbCategoryGoodList(page: Int, pageSize: Int, categoryId: String?): ResultData<ArrayList<JdGoodListBean>> {
        val response = remoteDataSource.getTbCategoryGoodList(page, pageSize, categoryId)
        return if (response is ResultData.Success) {
            response
        } else {
            response
        }
    }

    /**
     * This returns the same element type as getBanner, BannerResponse, so the same list handling
     * fits both.
     */
    suspend fun getPlateActivity(page: Int, pageSize: Int): ResultData<ArrayList<BannerResponse>> {
        val response = remoteDataSource.getPlateActivity(page, pageSize)
        return if (response is ResultData.Success) {
            response
        } else {
            response
        }
    }

    /**
     * Same result type as getHomePage, but it comes from a separate data source call.
     */
    suspend fun getMallPage(): ResultData<ArrayList<MallPageResponse>> {
        val response = remoteDataSource.getMallPage()
        return if (response is ResultData.Success) {
            response
        } else {
            response
        }
    }


    /**
     * Paging arguments go straight through; the ResultData of MallActivityBean list comes back
     * exactly as the data source returned it.
     */
    suspend fun queryActivity(page: Int, pageSize: Int): ResultData<ArrayList<MallActivityBean>> {
        val response = remoteDataSource.queryActivity(page, pageSize)
        return if (response is ResultData.Success) {
            response
        } else {
            response
        }
    }


}
