package com.cytaria.mallshop.economize.bean

class JdGoodListBean {

    var categoryId:Int?=0//分类Id


    var id:Long?=0L//商品ID
    var isSelector:Boolean?=false//查看选择
    var channelPrice: String? = null//渠道价格

    var channelType: String? = null//渠道类型

    var couponAmount: String? = null//优惠券金额

    /**
     * Typed Any, unlike the matching fields in GoodDetailBean, so readers must check the runtime
     * type before use.
     */
    var couponBuy: Any? = null//优惠券立即购买地址


    var couponEndTime: String? = null//优惠券结束时间

    var couponName: Any? = null//优惠券名称

    var couponSn: Any? = null//优惠券编码

    var couponStartTime: String? = null//优惠券开始时间

    var destUrl: String? = null//优惠券领取地址

    var goodsCarouselPictures: List<String>? = null//商品轮播图

    var goodsId: String? = null//商品编码

    var goodsMainImage: String? = null//商品主图

    var goodsMainPicture: String? = null//商品主图

    var goodsName: String? = null//商品名称

    var goodsThumbnailUrl: String? = null//商品主图

    var mallType: String? = null//商品类型

    var marketPrice: Any? = null//商品市场价格

    var price: String? = null//商品价格

    var rebateAmount: String? = null//返利金额

    var saleNum: String? = null//销量

    var tkVipPrice: String? = null//vip 价格

    /**
     * Tracks whether the selection box is shown, separate from isSelector, which tracks whether
     * this item is selected.
     */
    var isShowSelector:Boolean?=false//查看点击显示选择框

}
