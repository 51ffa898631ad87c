package com.cytaria.mallshop.economize.api

import com.cytaria.mallshop.economize.bean.ActivityPopupWindowBean
import com.cytaria.mallshop.economize.bean.AliPayResponse
import com.cytaria.mallshop.economize.bean.BannerResponse
import com.cytaria.mallshop.economize.bean.BatchDelRequest
import com.cytaria.mallshop.economize.bean.CollectionGoodListBean
import com.cytaria.mallshop.economize.bean.ContactConfigBean
import com.cytaria.mallshop.economize.bean.CurrentWinningBean
import com.cytaria.mallshop.economize.bean.DeliveryInfoBean
import com.cytaria.mallshop.economize.bean.EarningsListBean
import com.cytaria.mallshop.economize.bean.EnjoyLifePageResponse
import com.cytaria.mallshop.economize.bean.EquityOrderBean
import com.cytaria.mallshop.economize.bean.FootprintReportListBean
import com.cytaria.mallshop.economize.bean.FootprintReportRequest
import com.cytaria.mallshop.economize.bean.GaoDeInfoBean
import com.cytaria.mallshop.economize.bean.GoodCategoryBean
import com.cytaria.mallshop.economize.bean.GoodDetailBean
import com.cytaria.mallshop.economize.bean.JdGoodListBean
import com.cytaria.mallshop.economize.bean.LRAgreementhConfig
import com.cytaria.mallshop.economize.bean.LuckOrderListBean
import com.cytaria.mallshop.economize.bean.LuckyCodeBean
import com.cytaria.mallshop.economize.bean.MallActivityBean
import com.cytaria.mallshop.economize.bean.MallPageResponse
import com.cytaria.mallshop.economize.bean.MallSearchKeyWordHotBean
import com.cytaria.mallshop.economize.bean.MemberOrderDetailInfo
import com.cytaria.mallshop.economize.bean.MerchantDetailRequest
import com.cytaria.mallshop.economize.bean.MineDrawOrderListBean
import com.cytaria.mallshop.economize.bean.MsFrequencyTabBean
import com.cytaria.mallshop.economize.bean.MsGoodsListBean
import com.cytaria.mallshop.economize.bean.MsgRequest
import com.cytaria.mallshop.economize.bean.MyEarningsBean
import com.cytaria.mallshop.economize.bean.OrderListBean
import com.cytaria.mallshop.economize.bean.OrderListResquest
import com.cytaria.mallshop.economize.bean.OrderNoRequest
import com.cytaria.mallshop.economize.bean.OrderPayRequest
import com.cytaria.mallshop.economize.bean.ParserGoodsShareUrlRequest
import com.cytaria.mallshop.economize.bean.PayConfigInfo
import com.cytaria.mallshop.economize.bean.PersonalMessageBean
import com.cytaria.mallshop.economize.bean.PlateActivityRequest
import com.cytaria.mallshop.economize.bean.ProductTypeBean
import com.cytaria.mallshop.economize.bean.RobCoinBean
import com.cytaria.mallshop.economize.bean.ShopBean
import com.cytaria.mallshop.economize.bean.ShopGoodsBean
import com.cytaria.mallshop.economize.bean.ShopGoodsDetailBean
import com.cytaria.mallshop.economize.bean.ShopOrderBean
import com.cytaria.mallshop.economize.bean.SignDoubleBean
import com.cytaria.mallshop.economize.bean.SnapUpBean
import com.cytaria.mallshop.economize.bean.SunSquareListBean
import com.cytaria.mallshop.economize.bean.SwitchActivityBean
import com.cytaria.mallshop.economize.bean.TtlxjData
import com.cytaria.mallshop.economize.bean.TurnChainJdRequest
import com.cytaria.mallshop.economize.bean.TurnChainResponse
import com.cytaria.mallshop.economize.bean.UpdateBean
import com.cytaria.mallshop.economize.bean.UserBean
import com.cytaria.mallshop.economize.bean.UserCoinInfoBean
import com.cytaria.mallshop.economize.bean.UserCoinListBean
import com.cytaria.mallshop.economize.bean.UserSign
import com.cytaria.mallshop.economize.bean.UserTaskBean
import com.cytaria.mallshop.economize.bean.VipPriceBean
import com.cytaria.mallshop.economize.bean.WithdrawRecordBean
import com.cytaria.mallshop.economize.bean.WxOrderResponse
import com.cytaria.mallshop.economize.bean.dayWithdrawRecordBean
import com.cytaria.mallshop.economize.bean.taskFinishBean
import com.cytaria.mallshop.economize.bean.winningPopUpBean
import com.cytaria.mallshop.economize.bean.withdrawBean

import java.util.ArrayList

import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * 接口定义
 */
@JvmSuppressWildcards
interface CDApiService {

    /**
     * 查询活动列表
     */
    @POST("tksettings/v1/settings/banner/queryActivity")
    suspend fun queryActivity(
        @Query("bannerType") bannerType: Int,
        @Query("location") location: Int
    ): CDApiResult<ArrayList<MallActivityBean>>

    /**
     * 查询首页Banner
     */
    @POST("tksettings/v1/settings/banner/querySlideshow")
    suspend fun getBanner(
        @Query("bannerType") bannerType: Int,
        @Query("location") location: Int
    ): CDApiResult<ArrayList<BannerResponse>>

    /**
     * 查询活动弹窗信息
     */
    @FormUrlEncoded
    @POST("tksettings/v1/settings/banner/queryActivityPopupWindow")
    suspend fun queryActivityPopupWindow(
        @FieldMap body: Map<String, Any>,
    ): CDApiResult<ArrayList<ActivityPopupWindowBean>>

    /**
     * 上传服务器获取token
     */
    @POST("tkuser/v1/tkuser/getUserInfo")
    suspend fun getToken(
        @Body parmt: Map<String, Any>,
    ): CDApiResult<UserBean>

    /**
     * 微信授权
     */
    @POST("tkuser/v1/tkuser/wxAuth")
    suspend fun wxAuth(
        @Body parmt: Map<String, Any>,
        @Query("code") code: String
    ): CDApiResult<UserBean>

    /**
     * 手机号获取验证码
     */
    @POST("tkuser/v1/tkuser/sendSms")
    suspend fun getSMS(
        @Body parmt: Map<String, Any>,
        @Query("phone") phone: String,
        @Query("from") from: String,
    ): CDApiResult<Any>

    /**
     * 手机号登录
     */
    @POST("tkuser/v1/tkuser/loginByPhone")
    suspend fun login(
        @Query("phone") phone: String,
        @Query("code") code: String,
        @Body parmt: Map<String, Any>
    ): CDApiResult<UserBean>

    /**
     * 微信授权绑定手机
     */
    @POST("tkuser/v1/tkuser/wxAuthBindMobile")
    suspend fun wxAuthBindMobile(
        @Body parmt: Map<String, Any>,
        @Query("phone") phone: String,
        @Query("code") code: String,
        @Query("openId") openId: String,
    ): CDApiResult<UserBean>

    /**
     * 一键登录
     */
    @POST("tkuser/v1/tkuser/mobileOneClickAuth")
    suspend fun mobileOneClickAuth(
        @Body parmt: Map<String, Any>,
        @Query("loginType") loginType: String,
        @Query("loginToken") code: String
    ): CDApiResult<UserBean>

    /**
     * 退出登录
     */
    @POST("tkuser/v1/tkuser/logOut")
    suspend fun logOut(
        @Header("token") token: String
    ): CDApiResult<Any>

    /**
     * 注销账号
     */
    @POST("tkuser/v1/tkuser/cancellation")
    suspend fun accoutCancle(
        @Header("token") token: String
    ): CDApiResult<Any>

    /**
     * 首页模板
     */
    @GET("tksettings/v1/bizChannel/homePage")
    suspend fun getHomePage(): CDApiResult<ArrayList<MallPageResponse>>

    /**
     * 商城模板
     */
    @GET("tksettings/v1/bizChannel/mallPage")
    suspend fun getMallPage(): CDApiResult<ArrayList<MallPageResponse>>

    /**
     * 电影模板
     */
    @GET("tksettings/v1/bizChannel/aggregatePage/{type}")
    suspend fun getMovies(@Path("type") type: Int): CDApiResult<ArrayList<MallPageResponse>>


    /**
     * 查询商品详情
     */
    @GET("tkunion/v1/synthesizeGoods/goodsDetail")
    suspend fun getGoodDetail(
        @Query("goodsId") goodsId: String,
        @Query("mallType") mallType: String
    ): CDApiResult<GoodDetailBean>

    /**
     * 生成淘宝授权地址
     */
    @GET("tkunion/v1/tb/goods/tkAuthorizeUrl")
    suspend fun tkAuthorizeUrl(): CDApiResult<String>

    /**
     * 查询淘宝授权状态
     */
    @POST("tkunion/v1/tb/goods/tkAuthorGet")
    suspend fun tkAuthorGet(
        @Body params: Map<String, Any?>,
    ): CDApiResult<Boolean>

    /**
     * 获取推荐渠道
     */
    @GET("tksettings/v1/bizChannelRecommend/list")
    suspend fun getChannelRecommend(): CDApiResult<java.util.ArrayList<MallPageResponse>>

    /**
     * 大家都在搜
     */
    @GET("tksettings/v1/searchKeyWord/page")
    suspend fun getMallSearchKeyWordHot(
        @Query("current") current: Int,
        @Query("size") size: Int,
        @Query("keyWordType") keyWordType: Int
    ): CDApiResult<MallSearchKeyWordHotBean>

    /**
     * 商品搜索结果页
     */
    @GET("tkunion/v1/synthesizeGoods/keywordSearch")
    suspend fun getSearchGoodList(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("keyword") keyWord: String,
        @Query("mallType") mallType: String,
        @Query("sortFieldName") orderFiled: String?,
        @Query("sortType") sort: Int,
        @Query("couponFlag") couponFlag: Boolean,
    ): CDApiResult<ArrayList<JdGoodListBean>>

    /**
     * 查看淘宝商品详情
     */
    @GET("tkunion/v1/tb/goods/idPrivilege")
    suspend fun getTurnChainTB(
        @Header("token") token: String,
        @Query("id") specialId: String
    ): CDApiResult<TurnChainResponse>


    /**
     * 查看淘宝商品详情(0元购)
     */
    @GET("tkunion/v1/tb/goods/idPrivilege0yuangou")
    suspend fun getTurnChainTB0(
        @Header("token") token: String,
        @Query("id") specialId: String
    ): CDApiResult<TurnChainResponse>

    /**
     * 查看京东商品详情
     */
    @POST("tkunion/v1/jd/goods/turnChain")
    suspend fun getTurnChainJd(
        @Header("token") token: String,
        @Body request: TurnChainJdRequest
    ): CDApiResult<TurnChainResponse>

    /**
     * 查看拼多多商品详情
     */
    @GET("tkunion/v1/shoppingMall/toBuy")
    suspend fun getTurnChainPDD(
        @Header("token") token: String,
        @Query("goodsSign") specialId: String
    ): CDApiResult<TurnChainResponse>

    /**
     * 查看唯品会商品转链
     */
    @GET("tkunion/v1/wph/goods/genIdPrivilege/{goodsId}")
    suspend fun getTurnChainWPH(
        @Header("token") token: String,
        @Path("goodsId") specialId: String
    ): CDApiResult<TurnChainResponse>

    /**
     * 查看考拉商品转链
     */
    @FormUrlEncoded
    @POST("tkunion/v1/klzk/goods/transformLink")
    suspend fun getTurnChainKL(
        @Header("token") token: String,
        @FieldMap body: Map<String, Any>,
    ): CDApiResult<ArrayList<TurnChainResponse>>

    /**
     * 京东分类列表
     */
    @GET("tkunion/v1/jd/goods/queryCategoryList")
    suspend fun getJDCategoryList(): CDApiResult<ArrayList<GoodCategoryBean>>

    /**
     * 京东菜单搜索列表
     */
    @GET("tkunion/v1/jd/goods/superSearchList")
    suspend fun getJDCategoryGoodList(
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int,
        @Query("keyword") keyword: String,
        @Query("cid1") cid: String,
        @Query("sortName") sortName: String,
        @Query("sort") sort: String,
        @Query("skuIds") skuIds: ArrayList<Long>
    ): CDApiResult<ArrayList<JdGoodListBean>>

    /**
     * 拼多多分类列表
     */
    @GET("tkunion/v1/shoppingMall/list")
    suspend fun getPDDCategoryGoodList(
        @Query("page") pageIndex: Int,
        @Query("pageSize") pageSize: Int,
        @Query("category") cid: String,
    ): CDApiResult<ArrayList<JdGoodListBean>>

    /**
     * 拼多多分类相似推荐
     */
    @GET("tkunion/v1/shoppingMall/guessYouLike")
    suspend fun getPDDSimilarRecommend(
        @Query("page") pageIndex: Int,
        @Query("pageSize") pageSize: Int,
        @Query("goodsSign") goodsId: String,
    ): CDApiResult<ArrayList<JdGoodListBean>>

    /**
     * 唯品会分类列表
     */
    @GET("tkunion/v1/wph/goods/groupList")
    suspend fun getWPHCategoryList(): CDApiResult<ArrayList<GoodCategoryBean>>

    /**
     * 唯品会菜单搜索列表
     */
    @GET("tkunion/v1/wph/goods/list")
    suspend fun getWPHCategoryGoodList(
        @Query("page") pageIndex: Int,
        @Query("pageSize") pageSize: Int,
        @Query("jxCode") jxCode: String,
        @Query("sourceType") sourceType: Int, //jxCode查询类型1-频道传0-功能位传
        @Query("channelType") channelType: String,//频道cid传值
    ): CDApiResult<ArrayList<JdGoodListBean>>

    /**
     * 唯品会分类相似推荐
     */
    @GET("tkunion/v1/wph/goods/similarRecommend")
    suspend fun getWPHSimilarRecommend(
        @Query("page") pageIndex: Int,
        @Query("pageSize") pageSize: Int,
        @Query("goodsId") goodsId: String,
    ): CDApiResult<ArrayList<JdGoodListBean>>

    /**
     * 淘宝分类列表
     */
    @GET("tkunion/v1/tb/goods/categoryList")
    suspend fun getTbCategoryList(): CDApiResult<ArrayList<GoodCategoryBean>>

    /**
     * 0元购列表
     */
    @GET("tkunion/v1/tb/goods/selectionDetail")
    suspend fun getTb0BuyGoodList(
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int,
    ): CDApiResult<ArrayList<JdGoodListBean>>

    /**
     * 淘宝分类相似推荐
     */
    @GET("tkunion/v1/tb/goods/optimus")
    suspend fun getTBSimilarRecommend(
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int,
        @Query("goodsId") goodsId: String,
    ): CDApiResult<ArrayList<JdGoodListBean>>

    /**
     * 淘宝菜单搜索列表
     */
    @GET("tkunion/v1/tb/goods/categorySearch")
    suspend fun getTbCategoryGoodList(
        @Query("cat") cat: String,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int,
    ): CDApiResult<ArrayList<JdGoodListBean>>

    /**
     * 考拉分类列表
     */
    @POST("tkunion/v1/klzk/goods/queryCategoryList")
    suspend fun getKLCategoryList(): CDApiResult<ArrayList<GoodCategoryBean>>

    /**
     * 考拉相似推荐
     */
    @POST("tkunion/v1/klzk/goods/guessYouLike")
    suspend fun getKLSimilarRecommend(
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int,
        @Query("categoryId") cat: Int,
    ): CDApiResult<ArrayList<JdGoodListBean>>


    /**
     * 考拉分类搜索列表
     */
    @POST("tkunion/v1/klzk/goods/queryRecommendGoodsList")
    suspend fun getKLCategoryGoodList(
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int,
        @Query("categoryId") cat: String,
    ): CDApiResult<ArrayList<JdGoodListBean>>

    /**
     * 考拉精选商品列表
     */
    @POST("tkunion/v1/klzk/goods/querySelectedGoods")
    suspend fun querySelectedGoods(
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int,
    ): CDApiResult<ArrayList<JdGoodListBean>>

    /**
     * 生活服务缴费模板首页
     */
    @GET("tksettings/v1/bizChannel/enjoyLifePage")
    suspend fun getEnjoyPage():
            CDApiResult<ArrayList<EnjoyLifePageResponse>>

    /**
     * 生活服务缴费模板搜索页面
     */
    @GET("tksettings/v1/bizChannel/enjoyLifePageSearch")
    suspend fun getEnjoyLifePageSearch(@Query("likeName") likeName: String):
            CDApiResult<ArrayList<MallPageResponse>>

    /**
     * 请求指定地址
     */
    @GET
    suspend fun getUrl(@Url url: String): CDApiResult<String>

    /**
     * 查询用户签到
     */
    @GET("account/v1/usersignin/info")
    suspend fun getUserSingIn(
        @Header("token") token: String,
        @Query("userId") userId: String,
        @Query("appSource") appSource: String,
    ): CDApiResult<UserSign>

    /**
     * 签到
     */
    @POST("account/v1/usersignin/signin")
    suspend fun userSign(
        @Header("token") token: String,
        @Query("userId") userId: String,
        @Query("appSource") appSource: String,
    ): CDApiResult<Boolean>

    /**
     * 获取用户金币余额
     */
    @GET("account/v1/usercoin/balance")
    suspend fun getUserBalance(
        @Header("token") token: String,
        @Query("uid") userId: String,
        @Header("appSource") appSource: String,
    ): CDApiResult<String>

    /**
     * 上报广告统计日志
     */
    @POST("tksettings/v1/adv/configv2/sendAdvertStaticsLog")
    suspend fun sendAdvertStaticsLog(): CDApiResult<String>

    /**
     * 金币明细list
     */
    @GET("account/v1/usercoin/list")
    suspend fun getUserCoinList(
        @Header("token") token: String,
        @Query("targetType") targetType: Int,
        @Query("uid") userId: String,
        @Query("current") current: Int,
        @Query("size") size: Int,
    ): CDApiResult<UserCoinListBean>

    /**
     * 金币详情
     */
    @GET("account/v1/usercoin/info")
    suspend fun getUserCoinInfo(
        @Header("token") token: String,
        @Query("uid") userId: String,
        @Header("appSource") appSource: String,
    ): CDApiResult<UserCoinInfoBean>

    /**
     * 金币兑换
     */
    @POST("account/v1/usercoin/exchange")
    suspend fun userCoinExchange(
        @Header("token") token: String,
        @Header("appSource") appSource: String,
        @Query("userId") uid: String,
        @Query("coinNumber") amount: String
    ): CDApiResult<String?>

    /**
     * 领取金币
     */
    @POST("account/v1/usercoin/receive")
    suspend fun userCoinReceive(
        @Header("token") token: String,
        @Header("appSource") appSource: String,
        @Query("userId") uid: String,
        @Query("coinNumber") amount: String
    ): CDApiResult<Boolean?>

    /**
     * 活动页码配置
     */
    @GET("tksettings/v1/activityPageConfig/getAll")
    suspend fun getSwitchActivity(): CDApiResult<java.util.ArrayList<SwitchActivityBean>>

    /**
     * 配置信息
     */
    @FormUrlEncoded
    @POST("tksettings/v1/settings/tkConfigInfo/getConfig")
    suspend fun getConfigInfo(@FieldMap body: Map<String, Any>): CDApiResult<UpdateBean>

    /**
     * 问题反馈
     */
    @FormUrlEncoded
    @POST("tksettings/v1/settings/tkproblemfeedback/submitProblem")
    suspend fun submitProblem(@FieldMap body: Map<String, Any>): CDApiResult<String?>

    /**
     * 获取提现记录
     */
    @GET("account/v1/receivecash/withdrawrecord")
    suspend fun getWithdrawRecord(
        @Query("userId") uid: String,
    ): CDApiResult<java.util.ArrayList<dayWithdrawRecordBean>>

    /**
     * 天天领现金列表数据
     */
    @GET("account/v1/receivecash/info")
    suspend fun getReceiveCashList(
        @Query("userId") userId: String,
    ): CDApiResult<TtlxjData>

    /**
     * 天天领现金，添加提现次数
     */
    @POST("account/v1/receivecash/incrwatchvideocount")
    suspend fun addVideoCount(
        @Query("userId") userId: String,
    ): CDApiResult<Boolean>

    /**
     * 天天领现金，提现
     */
    @POST("account/v1/receivecash/withdraw")
    suspend fun cashWithdraw(
        @Query("userId") userId: String,
        @Query("amount") money: String,
        @Query("alipayAccount") alipayAccount: String,
        @Query("alipayRealname") alipayRealname: String
    ): CDApiResult<withdrawBean>

    /**
     * 获取秒杀场次
     */
    @GET("tkunion/v1/tb/goods/msFrequency")
    suspend fun msFrequency(): CDApiResult<ArrayList<MsFrequencyTabBean>>

    /**
     * 获取秒杀商品
     */
    @GET("tkunion/v1/tb/goods/msGoodsList")
    suspend fun msGoodsList(
        @Query("flashSaleId") flashSaleId: String?,
        @Query("pageIndex") pageIndex: Int,//当前页码
        @Query("pageSize") pageSize: Int
    ): CDApiResult<ArrayList<MsGoodsListBean>>

    /**
     * 积分金额
     */
    @GET("account/v1/userrobcoin/totalcoin")
    suspend fun getTotalCoin(
        @Query("uid") uid: String,
    ): CDApiResult<String>

    /**
     * 今日抢金币
     */
    @GET("account/v1/userrobcoin/todaycoin")
    suspend fun getTodayCoin(
        @Query("uid") uid: String,
    ): CDApiResult<String>

    /**
     * 领取任务金币
     */
    @POST("account/v1/userrobcoin/reward")
    suspend fun getRewardTaskRobCoin(
        @Query("userId") uid: String,
        @Query("index") index: Int
    ): CDApiResult<String>

    /**
     * 抢金币列表
     */
    @GET("account/v1/userrobcoin/list")
    suspend fun getRobCoinList(
        @Query("userId") userId: String,
    ): CDApiResult<List<RobCoinBean>>

    /**
     *立即翻倍
     */
    @POST("account/v1/usersignin/coindouble")
    suspend fun coinDouble(
        @Header("token") token: String, @Query("userId") uid: String
    ): CDApiResult<SignDoubleBean>

    /**
     *获取整点金币记录
     */
    @GET("account/v1/userrobcoin/coinlist")
    suspend fun hourCoinRecord(
        @Query("uid") userId: String,
        @Query("current") current: Int,
        @Query("size") size: Int,
    ): CDApiResult<UserCoinListBean>

    /**
     * 获取未读消息标识
     */
    @POST("tksettings/v1/settings/usermessage/unreadMessageFlag")
    suspend fun getUnreadMessageFlag(@Header("token") token: String): CDApiResult<Boolean>

    /**
     * 获取公众弹窗广告
     */
    @POST("tksettings/v1/settings/banner/queryPlateActivity")
    suspend fun getPlateActivity(
        @Body request: PlateActivityRequest
    ): CDApiResult<java.util.ArrayList<BannerResponse>>

    /**
     * 绑定微信号
     */
    @POST("tkuser/v1/tkuser/bindWxAccount")
    suspend fun bindWxAccount(
        @Header("token") token: String,
        @Body request: Map<String, Any>
    ): CDApiResult<UserBean>

    /**
     * 绑定支付宝
     */
    @POST("tksettings/v1/tkuser/bindAliPayAccount")
    suspend fun bindAliPayAccount(
        @Header("token") token: String,
        @Query("alipayAccount") alipayAccount: String,
        @Query("alipayRealname") alipayRealname: String,
    ): CDApiResult<UserBean>

    /**
     * 提现
     */
    @POST("account/v1/account/withdraw")
    suspend fun getWithdraw(
        @Header("token") token: String,
        @Body request: Map<String, Any>
    ): CDApiResult<String>

    /**
     * 处理任务完成
     */
    @POST("account/v1/usertask/finish")
    suspend fun taskFinish(
        @Header("token") token: String,
        @Query("userId") uid: String,
        @Query("taskId") taskId: String
    ): CDApiResult<taskFinishBean>

    /**
     * 查询我的收益
     */
    @GET("account/v1/account/myEarnings")
    suspend fun getMyEarnings(@Header("token") token: String): CDApiResult<MyEarningsBean>

    /**
     * 获取最近月份的任务列表
     */
    @GET("account/v1/usertask/list")
    suspend fun getTaskList(
        @Header("token") token: String,
        @Query("userId") uid: String,
        @Query("taskType") taskType: String
    ): CDApiResult<ArrayList<UserTaskBean>>

    /**
     * 查询收益列表
     */
    @POST("account/v1/earnRecord/selectList")
    suspend fun getEarningsList(
        @Header("token") token: String,
        @Query("page") page: Int,//当前页码
        @Query("pageSize") pageSize: Int
    ): CDApiResult<ArrayList<EarningsListBean>>

    /**
     * 个人消息列表
     */
    @POST("tksettings/v1/settings/usermessage/personalMessage")
    suspend fun personalMessage(
        @Header("token") token: String,
        @Query("current") current: Int,
        @Query("size") size: Int
    ): CDApiResult<ArrayList<PersonalMessageBean>>

    /**
     * 系统消息列表
     */
    @POST("tksettings/v1/settings/usermessage/systemMessage")
    suspend fun getSysNotice(
        @Header("token") token: String,
        @Query("current") current: Int,
        @Query("size") size: Int
    ): CDApiResult<ArrayList<PersonalMessageBean>>

    /**
     * 完成浏览任务
     */
    @POST("/account/v1/usertask/finishac")
    suspend fun finisScanTask(): CDApiResult<UserTaskBean>

    /**
     * 查询提现详情
     */
    @POST("account/v1/account/withdrawRecord")
    suspend fun getWithdrawRecord(
        @Header("token") token: String,
        @Body request: Map<String, Any>
    ): CDApiResult<ArrayList<WithdrawRecordBean>>

    /**
     * 福利订单列表
     */
    @POST("tkorder/v1/order/list")
    suspend fun orderList(@Body request: OrderListResquest): CDApiResult<ArrayList<OrderListBean>>

    /**
     * 一元拼购首页搜索数据
     */
    @POST("tkActivity/v1/LuckDraw/luckDrawHome")
    suspend fun luckDrawHome(): CDApiResult<SnapUpBean>

    /**
     * 最新中奖以及滚动数据
     */
    @POST("tkActivity/v1/luckDrawOrder/currentWinning")
    suspend fun currentWinning(
        @Body params: Map<String, Any>,
    ): CDApiResult<CurrentWinningBean>

    /**
     * 弹窗中奖数据
     */
    @FormUrlEncoded
    @POST("tkActivity/v1/luckDrawOrder/winningPopUp")
    suspend fun winningPopUp(
        @FieldMap body: Map<String, Any>,
    ): CDApiResult<winningPopUpBean>

    /**
     * 中奖订单支付后填写抽奖信息
     */
    @POST("tkActivity/v1/luckDrawOrder/addPrizeInformation")
    suspend fun addPrizeInformation(
        @Body params: Map<String, Any>,
    ): CDApiResult<String>

    /**
     * 中奖订单
     */
    @POST("tkActivity/v1/LuckDraw/drawOrderList")
    suspend fun drawOrderList(
        @Body params: Map<String, Any>,
    ): CDApiResult<MineDrawOrderListBean>

    /**
     * 晒图广场列表查询
     */
    @POST("tkActivity/v1/LuckDraw/sunSquare")
    suspend fun sunSquare(
        @Body params: Map<String, Any>,
    ): CDApiResult<SunSquareListBean>

    /**
     * 订阅通知
     */
    @POST("tkunion/v1/tb/goods/setupRemind")
    suspend fun setupRemind(
        @Body params: Map<String, Any>,
    ): CDApiResult<Boolean>

    /**
     * 提交申请
     */
    @POST("tkActivity/v1/LuckDraw/submitSunOrder")
    suspend fun submitSunOrder(
        @Body params: Map<String, Any>,
    ): CDApiResult<String>

    /**
     * 查询商品类型
     */
    @GET("tkActivity/v1/luckDrawOrder/queryProductType")
    suspend fun queryProductType(
        @Query("appSource") appSource: String,
        @Query("productId") productId: String
    ): CDApiResult<ProductTypeBean>

    /**
     * 查询收货信息
     */
    @GET("tkActivity/v1/luckDrawOrder/queryDeliveryInfo")
    suspend fun queryDeliveryInfo(
        @Query("productId") productId: String,
        @Query("periodsNumber") periodsNumber: String,
        @Query("appSource") appSource: String
    ): CDApiResult<DeliveryInfoBean>

    /**
     * 查询高德地址
     */
    @POST("tkActivity/v1/luckDrawOrder/queryGaoDeInfo")
    suspend fun queryGaoDeInfo(
        @Body params: Map<String, Any>,
    ): CDApiResult<List<GaoDeInfoBean>>

    /**
     * 查询中奖历史记录
     */
    @POST("tkActivity/v1/luckDrawOrder/queryOrderList")
    suspend fun queryOrderList(
        @Body params: Map<String, Any>,
    ): CDApiResult<java.util.ArrayList<LuckOrderListBean>>

    /**
     * 解析商品分享链接
     */
    @POST("tkunion/v1/synthesizeGoods/parserGoodsShareUrl")
    suspend fun queryGoods(
        @Body request: ParserGoodsShareUrlRequest,
    ): CDApiResult<JdGoodListBean?>

    /**
     * 抽奖
     */
    @POST("tkActivity/v1/LuckDraw/getLuckyCode")
    suspend fun getLuckyCode(
        @Body params: Map<String, Any>,
    ): CDApiResult<LuckyCodeBean>


    /**
     * 会员微信支付
     */
    @POST("account/v1/appPay/wechatPay")
    suspend fun getVipWxPay(
        @Body request: OrderPayRequest,
    ): CDApiResult<WxOrderResponse>

    /**
     * 会员支付宝支付
     */
    @POST("account/v1/appPay/aliPay")
    suspend fun getVipAliPay(
        @Body request: OrderPayRequest,
    ): CDApiResult<AliPayResponse>

    /**
     * 获取支付类型
     */
    @GET("account/v1/payConfig/payConfigInfoList")
    suspend fun getPayConfigInfoList(
        @Query("configKey") configKey: String,
    ): CDApiResult<PayConfigInfo>

    /**
     * 会员 查询订单详情
     */
    @POST("account/v1/appPay/getMemberOrderDetail")
    suspend fun getMemberOrderDetail(
        @Body request: OrderNoRequest,
    ): CDApiResult<MemberOrderDetailInfo>

    /**
     * 查询协议配置
     */
    @POST("ntyyap/agmbrv/protocol/config/getConfig.json")
    suspend fun getAgreementConfig(): CDApiResult<List<LRAgreementhConfig>>

    /**
     * 订单数据(会员)
     */
    @GET("tkunion/v1/legalrightorder/page")
    suspend fun getEquityOrder(
        @Query("current") current: Int,
        @Query("size") size: Int
    ): CDApiResult<EquityOrderBean>

    /**
     * 查询会员列表
     */
    @POST("account/v1/payConfig/payConfigList")
    suspend fun getVipPrice(): CDApiResult<VipPriceBean>

    /**
     * 查询店铺
     */
    @POST("account/v1/fictitiousMerchant/getMerchantList")
    suspend fun getShopList(): CDApiResult<java.util.ArrayList<ShopBean>?>

    /**
     * 查询店铺商品列表
     */
    @POST("account/v1/fictitiousMerchant/getGoodsDetail")
    suspend fun getShopDetail(
        @Body request: MerchantDetailRequest,
    ): CDApiResult<ShopGoodsBean?>

    /**
     * 查询商品详情
     */
    @POST("account/v1/fictitiousMerchant/getMerchantDetail")
    suspend fun getMerchantDetail(
        @Body request: MerchantDetailRequest,
    ): CDApiResult<ShopGoodsDetailBean?>

    /**
     * 查询店铺订单
     */
    @POST("account/v1/fictitiousMerchant/getOrderList")
    suspend fun getShopOrderList(): CDApiResult<java.util.ArrayList<ShopOrderBean>?>

    /**
     * 商品支付
     */
    @POST("account/v1/fictitiousMerchant/goodsPay")
    suspend fun goodsPay(
        @Body request: MerchantDetailRequest,
    ): CDApiResult<String?>

    /**
     * 上传足迹
     */
    @POST("tkdata/v1/footprint/footprintReport")
    suspend fun footprintReport(
        @Header("token") token: String,
        @Body request: FootprintReportRequest,
    ): CDApiResult<kotlin.Any?>

    /**
     * 查询足迹列表
     */
    @GET("tkdata/v1/footprint")
    suspend fun getFootprintList(
        @Header("token") token: String,
        @Query("current") current: Int,
        @Query("size") size: Int,
    ): CDApiResult<java.util.ArrayList<FootprintReportListBean>?>

    /**
     *删除消息
     */
    @POST("tksettings/v1/settings/usermessage/deleteMessage")
    suspend fun magDel(@Body request: MsgRequest): CDApiResult<Boolean>

    /**
     *消息置顶
     */
    @POST("tksettings/v1/settings/usermessage/placedTop")
    suspend fun msgTop(@Body request: MsgRequest): CDApiResult<Boolean>

    /**
     *消息已读
     */
    @POST("tksettings/v1/settings/usermessage/messageRead")
    suspend fun setMagRead(
        @Header("token") token: String,
        @Query("readType") readType: String,
        @Query("messageId") messageId: String,
    ): CDApiResult<String?>

    /**
     *获取联系方式
     */
    @POST("/tksettings/v1/settings/tkConfigInfo/getConfig")
    suspend fun getContactContent(
        @Query("configKey") configKey: String,
    ): CDApiResult<ContactConfigBean?>

    /**
     * 清空足迹
     */
    @POST("tkdata/v1/footprint/clearFootprint")
    suspend fun clearFootprint(): CDApiResult<String>

    /**
     * 获取收藏商品列表
     */
    @GET("tkunion/v1/goodsRefUser/goodsList")
    suspend fun collectionGoodList(
        @Query("current") current: Int,
        @Query("size") size: Int
    ): CDApiResult<CollectionGoodListBean>

    /**
     * 收藏商品
     */
    @POST("tkunion/v1/goodsRefUser/create")
    suspend fun collectionGood(@Body request: FootprintReportRequest): CDApiResult<kotlin.Any?>

    /**
     * 批量删除商品
     */
    @HTTP(hasBody = true, method = "DELETE", path = "tkunion/v1/goodsRefUser/batchDel")
    suspend fun delcollectionGood(@Body request: BatchDelRequest): CDApiResult<kotlin.Any?>

    /**
     * 取消收藏
     */
    @POST("tkunion/v1/goodsRefUser/cancelCollection")
    suspend fun cancelCollection(@Body request: FootprintReportRequest): CDApiResult<kotlin.Any?>
}
