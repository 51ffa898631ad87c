package com.cytaria.mallshop.economize.bean

/**
 * Every field is nullable and defaults to null, 0 or false, so a response that omits a key still
 * builds an instance. Prices and amounts stay strings as received.
 */
class GoodDetailBean {

    var categoryId:Int?=0//分类Id
    var collectionFlag:Boolean?=false//收藏

    var channelPrice: String? = null//渠道价格

    var channelType: String? = null//渠道类型

    var couponAmount: String? = null//优惠券金额

    var couponBuy: String? = null//优惠券立即购买地址


    var couponEndTime: String? = null//优惠券结束时间

    var couponName: String? = null//优惠券名称

    var couponSn: String? = null//优惠券编码

    var couponStartTime: String? = null//优惠券开始时间

    var destUrl: String? = null//优惠券领取地址

    var goodsCarouselPictures: List<String>? = null//商品轮播图

    var goodsId: String? = null//商品编码



    var goodsMainPicture: String? = null//商品主图

    var goodsName: String? = null//商品名称

    var goodsThumbnailUrl: String? = null//商品主图

    var marketPrice: String? = null//商品市场价格

    var price: String? = null//商品价格

    var rebateAmount: String? = null//返利金额

    var saleNum: String? = null//销量

    /**
     * Holds numeric ids rather than full goods objects.
     */
    var similarGoodList: List<Long>? = null//相似收藏

    var tkVipPrice: String? = null//vip 价格

}
