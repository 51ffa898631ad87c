package com.cytaria.mallshop.economize.bean

/*
* data: {
protocolType: 页面位置,
protocolUrl:url, 协议的url
appSource:10101,//来源
Chanel:"xxx",//渠道id
}
* */
class LRAgreementhConfig {

    /**
     * Maps the documented lowercase channel key onto the field channel, whereas the sample above
     * spells it Chanel.
     */
    var protocolType:Int?=null

    var protocolUrl:String?=null

    var appSource:String?=null

    var channel:String?=null

}
