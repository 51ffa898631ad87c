// Part of the stand-in for the app's server (see AppServer.kt): the table of handlers, one per path
// of com.cytaria.mallshop.economize.api.CDApiService, each computing its reply from the request and
// the server's state, in the field names of the bean that CDApiService declares for it.
package stubs.server

import com.google.gson.JsonObject
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

internal fun AppServer.install() {
    fun on(method: String, path: String, h: (Req) -> Any?) { routes["$method $path"] = h }
    fun img(name: String) = "{base}img/$name.png"
    fun hm(t: String): LocalDateTime = today().atTime(LocalTime.parse(t))
    val searches = HashMap<String, Int>()

    // ---- banners, activities, pages -------------------------------------------------------
    fun banners(kind: String, r: Req) = seed.objs("banners").filter {
        it.s("kind") == kind && (r.s("bannerType") == null || it.s("bannerType") == r.str("bannerType")) &&
            (r.s("location") == null || it.s("location") == r.str("location"))
    }.map { b ->
        obj("id" to b.i("id"), "activityName" to b.s("activityName"), "appSource" to "lsg", "bannerStatus" to 1,
            "bannerType" to b.i("bannerType"), "userType" to 0, "sort" to b.i("id"), "imageUrl" to img("banner" + b.i("id")),
            "jumpType" to b.i("jumpType"), "activityLink" to b.s("activityLink"), "location" to b.i("location"),
            "popupRuleQuantity" to b.i("popupRuleQuantity"), "popupRuleTime" to b.i("popupRuleTime"),
            "startTime" to fmt(today().atStartOfDay()), "endTime" to fmt(today().plusDays(30).atStartOfDay()),
            "bottomJoinImg" to img("join" + b.i("id")))
    }
    on("POST", "tksettings/v1/settings/banner/queryActivity") { banners("activity", it) }
    on("POST", "tksettings/v1/settings/banner/querySlideshow") { banners("slideshow", it) }
    on("POST", "tksettings/v1/settings/banner/queryActivityPopupWindow") { banners("popup", it) }
    on("POST", "tksettings/v1/settings/banner/queryPlateActivity") { banners("plate", it) }
    on("GET", "tkunion/v1/activity/link/*") { r -> "{base}h5/activity-${r.last()}" + (r.userOrNull()?.let { "?uid=${it.id}" } ?: "") }

    val groups = seed.objs("channels").map { it.s("group") }.distinct()
    fun chan(c: JsonObject) = obj("appSource" to "lsg", "bizChannelName" to c.s("bizChannelName"), "bizChannelType" to c.i("linkType"),
        "createTime" to "2026-01-01 00:00:00", "deleted" to false, "description" to c.s("description"),
        "groupId" to groups.indexOf(c.s("group")) + 1, "groupName" to c.s("group"), "id" to c.i("id"), "linkType" to c.i("linkType"),
        "linkUrl" to c.s("linkUrl"), "logo" to img("channel" + c.i("id")), "sort" to c.i("id"), "tag" to c.s("tag"),
        "updateTime" to "2026-01-01 00:00:00")
    fun channels(page: String) = seed.objs("channels").filter { it.s("page") == page }.map(::chan)
    on("GET", "tksettings/v1/bizChannel/homePage") { channels("home") }
    on("GET", "tksettings/v1/bizChannel/mallPage") { channels("mall") }
    on("GET", "tksettings/v1/bizChannel/aggregatePage/*") { r -> channels("aggregate" + r.last()) }
    on("GET", "tksettings/v1/bizChannelRecommend/list") { channels("recommend") }
    on("GET", "tksettings/v1/bizChannel/enjoyLifePage") {
        seed.objs("channels").filter { it.s("page") == "enjoy" }.groupBy { it.s("group") }.map { (g, cs) ->
            obj("appSource" to "lsg", "bizChannelList" to cs.map(::chan), "groupName" to g, "groupType" to 1,
                "id" to groups.indexOf(g) + 1, "logo" to img("group$g"), "remarks" to "", "sort" to groups.indexOf(g) + 1)
        }
    }
    on("GET", "tksettings/v1/bizChannel/enjoyLifePageSearch") { r ->
        seed.objs("channels").filter { r.str("likeName").isNotBlank() && it.s("bizChannelName").contains(r.str("likeName")) }.map(::chan)
    }
    on("GET", "tksettings/v1/activityPageConfig/getAll") { seed.objs("switches") }
    on("POST", "ntyyap/agmbrv/protocol/config/getConfig.json") {
        seed.objs("agreements").map { obj("protocolType" to it.i("protocolType"), "protocolUrl" to it.s("protocolUrl"), "appSource" to "lsg", "channel" to "") }
    }
    fun config(key: String): Map<String, Any?> {
        val v = seed.getAsJsonObject("config").get(key)?.asString ?: fail("配置不存在: $key")
        return obj("appKey" to "lsg", "appSource" to "lsg", "channelName" to "", "configKey" to key, "configValue" to v,
            "valueTransfer" to v, "createTime" to "2026-01-01 00:00:00", "id" to seed.getAsJsonObject("config").keySet().indexOf(key) + 1,
            "lastValues" to v, "name" to key, "remark" to "", "status" to 1, "type" to 1, "deleted" to 0, "updateTime" to "2026-01-01 00:00:00")
    }
    on("POST", "tksettings/v1/settings/tkConfigInfo/getConfig") { r -> config(r.str("configKey")) }
    on("GET", "account/v1/payConfig/payConfigInfoList") { r -> config(r.str("configKey")).let { obj("status" to "1", "configValue" to it["configValue"]) } }
    on("POST", "tksettings/v1/settings/tkproblemfeedback/submitProblem") { r ->
        val content = r.str("content").ifBlank { r.str("problem") }
        if (content.isBlank()) fail("请填写反馈内容")
        feedback.add(listOf("content", "problem", "feedback_type", "phone", "appVersion", "deviceId").associateWith { r.str(it) } +
            ("userId" to (r.userOrNull()?.id?.toString() ?: "")))
        "反馈已提交"
    }
    on("POST", "tksettings/v1/adv/configv2/sendAdvertStaticsLog") { r ->
        adLogs.add(mapOf("time" to fmt(now()), "user" to (r.userOrNull()?.id?.toString() ?: ""))); adLogs.size.toString()
    }

    // ---- sign-in and the user -------------------------------------------------------------
    fun userJson(u: User, token: String) = obj("activeDayCnt" to u.signDays.size, "alipayAccount" to u.alipayAccount,
        "alipayRealname" to u.alipayRealname, "appSource" to "lsg", "channel" to "", "coin" to u.coin.toString(),
        "createTime" to fmt(u.created), "deviceId" to u.deviceId, "freeze" to 0, "headPicture" to img("head" + u.id), "id" to u.id,
        "jiguangId" to u.jiguangId, "loginType" to 1, "logonTime" to fmt(now()), "nickname" to u.nickname, "os" to 0,
        "phone" to u.phone, "phoneTm" to u.phone.replaceRange(3, 7, "****"), "rmb" to money(u.balance), "specialId" to "u${u.id}",
        "token" to token, "vip" to (if (u.vip(now())) 1 else 0), "vipEndTime" to u.vipEnd?.let { fmt(it) },
        "wxOpenid" to u.wxOpenid, "wxUnionid" to u.wxOpenid?.let { "union-$it" }, "zeroYuanBuy" to (if ("zeroBuy" in u.tasksDone) 1 else 0))
    fun loggedIn(r: Req, u: User): MutableMap<String, Any?> {
        r.s("jiguangId")?.let { u.jiguangId = it }
        r.s("deviceId")?.let { u.deviceId = it }
        return userJson(u, tokenOf(u))
    }
    on("POST", "tkuser/v1/tkuser/getUserInfo") { r -> val u = r.user(); loggedIn(r, u).also { it["token"] = r.tokens().first { t -> tokens[t] == u.id } } }
    on("POST", "tkuser/v1/tkuser/sendSms") { r -> sendSms(r.str("phone")); null }
    on("POST", "tkuser/v1/tkuser/loginByPhone") { r -> checkSms(r.str("phone"), r.str("code")); loggedIn(r, login(r.str("phone"))) }
    on("POST", "tkuser/v1/tkuser/wxAuthBindMobile") { r ->
        if (r.str("openId").isBlank()) fail("微信授权信息缺失")
        checkSms(r.str("phone"), r.str("code"))
        login(r.str("phone")).also { it.wxOpenid = r.str("openId") }.let { loggedIn(r, it) }
    }
    // A WeChat auth code stands for one WeChat account (its openid): bound to a user, it signs that user in;
    // new, it answers the openid alone, which the app binds to a phone through wxAuthBindMobile.
    fun wxOpenid(code: String) = "wx" + Integer.toHexString(code.hashCode())
    // Real WeChat auth codes are single-use and are exchanged with WeChat for the openid. Here the
    // openid is a hash of the code, so only the same code finds the same account again.
    on("POST", "tkuser/v1/tkuser/wxAuth") { r ->
        users.values.firstOrNull { it.wxOpenid == wxOpenid(r.str("code")) }?.let { loggedIn(r, login(it.phone)) } ?: obj("wxOpenid" to wxOpenid(r.str("code")))
    }
    on("POST", "tkuser/v1/tkuser/mobileOneClickAuth") { fail("一键登录不可用，请使用手机号登录") }
    on("POST", "tkuser/v1/tkuser/logOut") { r -> r.user(); r.tokens().filter { it in tokens }.forEach { tokens.remove(it); expiredTokens.add(it) }; null }
    on("POST", "tkuser/v1/tkuser/cancellation") { r ->
        val u = r.user()
        tokens.entries.filter { it.value == u.id }.map { it.key }.forEach { tokens.remove(it); expiredTokens.add(it) }
        users.remove(u.id); null
    }
    on("POST", "tkuser/v1/tkuser/bindWxAccount") { r ->
        val u = r.user()
        if (r.str("code").isBlank()) fail("微信授权信息缺失")
        checkSms(r.str("phone"), r.str("phoneCode"))
        u.wxOpenid = wxOpenid(r.str("code"))
        userJson(u, tokenOf(u))
    }
    on("POST", "tksettings/v1/tkuser/bindAliPayAccount") { r ->
        val u = r.user()
        if (r.str("alipayAccount").isBlank() || r.str("alipayRealname").isBlank()) fail("请填写支付宝账号和姓名")
        u.alipayAccount = r.str("alipayAccount"); u.alipayRealname = r.str("alipayRealname")
        userJson(u, tokenOf(u))
    }

    // ---- catalogue ------------------------------------------------------------------------
    fun link(g: JsonObject, u: User?) = "{base}go/${g.s("mallType")}/${g.s("goodsId")}" + (u?.let { "?uid=${it.id}" } ?: "")
    fun similar(g: JsonObject) = goods.filter { it.s("mallType") == g.s("mallType") && it !== g }
        .sortedBy { if (it.i("categoryId") == g.i("categoryId")) 0 else 1 }
    fun goodJson(g: JsonObject, u: User? = null): MutableMap<String, Any?> {
        val coupon = g.d("couponAmount")
        return obj("categoryId" to g.i("categoryId"), "id" to g.get("id").asLong, "isSelector" to false, "isShowSelector" to false,
            "channelPrice" to money(g.d("channelPrice")), "channelType" to g.s("mallType"), "couponAmount" to money(coupon),
            "couponBuy" to link(g, u), "couponEndTime" to fmt(today().plusDays(7).atStartOfDay()),
            "couponName" to (if (coupon.signum() > 0) "立减${money(coupon)}元" else ""), "couponSn" to "C" + g.s("goodsId"),
            "couponStartTime" to fmt(today().atStartOfDay()), "destUrl" to link(g, u),
            "goodsCarouselPictures" to listOf(img(g.s("goodsId")), img(g.s("goodsId") + "-2")), "goodsId" to g.s("goodsId"),
            "goodsMainImage" to img(g.s("goodsId")), "goodsMainPicture" to img(g.s("goodsId")), "goodsName" to g.s("goodsName"),
            "goodsThumbnailUrl" to img(g.s("goodsId")), "mallType" to g.s("mallType"), "marketPrice" to money(g.d("marketPrice")),
            "price" to money(g.d("channelPrice") - coupon), "rebateAmount" to money(g.d("rebateAmount")), "saleNum" to g.s("saleNum"),
            "tkVipPrice" to money(g.d("tkVipPrice")), "collectionFlag" to (u?.favourites?.any { it.goodsId == g.s("goodsId") } == true),
            "similarGoodList" to similar(g).map { it.get("id").asLong })
    }
    fun list(r: Req, l: List<JsonObject>, pageKey: String = "page") = page(l, r.int(pageKey, 1), r.int("pageSize", 10)).map { goodJson(it, r.userOrNull()) }
    fun inCat(mallType: String, cat: String?) = goods.filter { it.s("mallType") == mallType && (cat.isNullOrBlank() || it.s("categoryId") == cat) }
    fun matches(g: JsonObject, kw: String): Boolean {
        val cats = seed.getAsJsonObject("categories").getAsJsonArray(g.s("mallType")).map { it.asJsonObject }
        return kw.split(' ').filter { it.isNotBlank() }.all { k ->
            g.s("goodsName").contains(k, true) || cats.any { it.s("id") == g.s("categoryId") && it.s("name").contains(k, true) }
        }
    }
    fun sorted(l: List<JsonObject>, field: String, desc: Boolean): List<JsonObject> {
        val key: (JsonObject) -> BigDecimal = if (field.contains("price", true)) { g -> g.d("channelPrice") - g.d("couponAmount") } else { g -> g.d("saleNum") }
        return if (field.isBlank()) l else if (desc) l.sortedByDescending(key) else l.sortedBy(key)
    }
    fun cats(platform: String) = seed.getAsJsonObject("categories").getAsJsonArray(platform).map { it.asJsonObject }.map {
        obj("id" to it.s("id"), "name" to it.s("name"), "code" to it.i("id"), "grade" to 1, "key" to it.s("id"), "parentId" to 0)
    }
    on("GET", "tkunion/v1/synthesizeGoods/goodsDetail") { r ->
        goodJson(good(r.str("goodsId"))?.takeIf { r.str("mallType").isBlank() || r.str("mallType") == "all" || it.s("mallType") == r.str("mallType") } ?: fail("商品不存在"), r.userOrNull())
    }
    on("GET", "tkunion/v1/synthesizeGoods/keywordSearch") { r ->
        val kw = r.str("keyword").trim()
        if (kw.isNotEmpty()) searches[kw] = (searches[kw] ?: 0) + 1
        val hits = goods.filter { (r.str("mallType").isBlank() || r.str("mallType") == "all" || it.s("mallType") == r.str("mallType")) && matches(it, kw) &&
            (r.str("couponFlag") != "true" || it.d("couponAmount").signum() > 0) }
        list(r, sorted(hits, r.str("sortFieldName").takeIf { it != "null" } ?: "", r.int("sortType") == 0))
    }
    on("POST", "tkunion/v1/synthesizeGoods/parserGoodsShareUrl") { r ->
        val url = r.str("shareUrl")
        goods.firstOrNull { url.contains(it.s("goodsId")) || Regex("\\b${it.s("id")}\\b").containsMatchIn(url) }?.let { goodJson(it, r.userOrNull()) }
    }
    on("GET", "tksettings/v1/searchKeyWord/page") { r ->
        val seeded = seed.objs("keywords").filter { r.s("keyWordType") == null || it.s("keyWordType") == r.str("keyWordType") }
        val words = (seeded.map { it.s("keyWord") to it } + searches.keys.filter { w -> seeded.none { it.s("keyWord") == w } }.map { it to null })
            .map { (w, k) -> Triple(w, k, (k?.i("weight") ?: 0) + 10 * (searches[w] ?: 0)) }.sortedByDescending { it.third }
        pageObj(words.mapIndexed { i, (w, k, weight) ->
            obj("appSource" to "lsg", "colorCode" to (if (k?.b("hotIconFlag") == true) "#FF4444" else "#333333"), "createTime" to "2026-01-01 00:00:00",
                "enableColor" to (k?.b("hotIconFlag") == true), "hotIconFlag" to (k?.b("hotIconFlag") == true), "jumpWord" to w, "keyWord" to w,
                "label" to "", "linkUrl" to (k?.s("linkUrl") ?: ""), "updateTime" to fmt(now()), "id" to (k?.i("id") ?: (100 + i)), "weight" to weight,
                "keyWordType" to (k?.i("keyWordType") ?: 1), "sort" to i + 1, "deleted" to 0, "linkType" to (k?.i("linkType") ?: 0))
        }, r.int("current", 1), r.int("size", 10))
    }
    on("GET", "tkunion/v1/jd/goods/queryCategoryList") { cats("jd") }
    on("GET", "tkunion/v1/wph/goods/groupList") { cats("wph") }
    on("GET", "tkunion/v1/tb/goods/categoryList") { cats("tb") }
    on("POST", "tkunion/v1/klzk/goods/queryCategoryList") { cats("kl") }
    on("GET", "tkunion/v1/jd/goods/superSearchList") { r ->
        val ids = r.all("skuIds").flatMap { it.split(',') }.filter { it.isNotBlank() }
        val hits = inCat("jd", r.s("cid1")).filter { matches(it, r.str("keyword")) && (ids.isEmpty() || it.s("id") in ids) }
        list(r, sorted(hits, r.str("sortName"), r.str("sort") != "asc"), "pageIndex")
    }
    on("GET", "tkunion/v1/shoppingMall/list") { r -> list(r, inCat("pdd", r.s("category")?.takeIf { it != "4" })) }   // 4: the recommended tab, every category
    on("GET", "tkunion/v1/shoppingMall/guessYouLike") { r -> list(r, similar(good(r.str("goodsSign")) ?: fail("商品不存在"))) }
    on("GET", "tkunion/v1/wph/goods/list") { r -> list(r, inCat("wph", r.s("jxCode")?.takeIf { it.isNotBlank() } ?: r.s("channelType"))) }
    on("GET", "tkunion/v1/wph/goods/similarRecommend") { r -> list(r, similar(good(r.str("goodsId")) ?: fail("商品不存在"))) }
    on("GET", "tkunion/v1/tb/goods/selectionDetail") { r -> list(r, goods.filter { it.b("zeroBuy") }, "pageIndex") }
    on("GET", "tkunion/v1/tb/goods/optimus") { r -> list(r, similar(good(r.str("goodsId")) ?: fail("商品不存在")), "pageIndex") }
    on("GET", "tkunion/v1/tb/goods/categorySearch") { r -> list(r, inCat("tb", r.s("cat")), "pageIndex") }
    on("POST", "tkunion/v1/klzk/goods/guessYouLike") { r -> list(r, inCat("kl", r.s("categoryId")), "pageIndex") }
    on("POST", "tkunion/v1/klzk/goods/queryRecommendGoodsList") { r ->    // 0: the mall's own 精选 tab, the selected goods
        list(r, if (r.str("categoryId") == "0") goods.filter { it.b("selected") } else inCat("kl", r.s("categoryId")), "pageIndex") }
    on("POST", "tkunion/v1/klzk/goods/querySelectedGoods") { r -> list(r, goods.filter { it.b("selected") }, "pageIndex") }

    // ---- buying links (turn chain) --------------------------------------------------------
    fun chain(r: Req, mallType: String, id: String): Map<String, Any?> {
        val u = r.user()
        val g = goods.firstOrNull { it.s("mallType") == mallType && (it.s("goodsId") == id || it.s("id") == id) } ?: fail("商品不存在")
        val l = link(g, u)
        return listOf("shortURL", "clickURL", "couponClickUrl", "mobileShortUrl", "shortLink", "shareLink", "originalLink", "mobileUrl",
            "ulUrl", "itemUrl").associateWith { l }
    }
    on("GET", "tkunion/v1/tb/goods/tkAuthorizeUrl") { r -> "{base}h5/tb-auth?uid=${r.user().id}" }
    // whether the signed-in user has authorised Taobao: every account here carries a specialId (userJson)
    on("POST", "tkunion/v1/tb/goods/tkAuthorGet") { r -> userJson(r.user(), "")["specialId"] != null }
    on("GET", "tkunion/v1/tb/goods/idPrivilege") { r -> chain(r, "tb", r.str("id")) }
    on("GET", "tkunion/v1/tb/goods/idPrivilege0yuangou") { r ->
        val u = r.user()
        if (good(r.str("id"))?.b("zeroBuy") != true) fail("该商品不参与0元购")
        if ("zeroBuy" in u.tasksDone) fail("0元购仅限新人一次")
        chain(r, "tb", r.str("id")).also { u.tasksDone["zeroBuy"] = 1 }
    }
    on("POST", "tkunion/v1/jd/goods/turnChain") { r -> chain(r, "jd", r.str("materialId")) }
    on("GET", "tkunion/v1/shoppingMall/toBuy") { r -> chain(r, "pdd", r.str("goodsSign")) }
    on("GET", "tkunion/v1/wph/goods/genIdPrivilege/*") { r -> chain(r, "wph", r.last()) }
    on("POST", "tkunion/v1/klzk/goods/transformLink") { r ->
        (r.all("goodsIds") + r.all("goodsId")).flatMap { it.split(',') }.filter { it.isNotBlank() }.map { chain(r, "kl", it) }
    }

    // ---- seckill --------------------------------------------------------------------------
    fun session(s: JsonObject) = obj("appSource" to "lsg", "createTime" to fmt(today().atStartOfDay()), "deleted" to false,
        "endTime" to fmt(hm(s.s("end"))), "endTimeStr" to s.s("end"), "haveInHand" to (now() >= hm(s.s("start")) && now() < hm(s.s("end"))),
        "id" to s.s("id"), "pid" to "0", "startTime" to fmt(hm(s.s("start"))), "startTimeStr" to s.s("start"), "updateTime" to fmt(today().atStartOfDay()))
    on("GET", "tkunion/v1/tb/goods/msFrequency") { seed.objs("seckill").map(::session) }
    on("GET", "tkunion/v1/tb/goods/msGoodsList") { r ->
        val s = seed.objs("seckill").firstOrNull { it.s("id") == r.str("flashSaleId") }
            ?: seed.objs("seckill").firstOrNull { session(it)["haveInHand"] == true } ?: fail("场次不存在")
        val u = r.userOrNull()
        page(s.strs("goods").mapNotNull { good(it) }, r.int("pageIndex", 1), r.int("pageSize", 10)).map { g ->
            goodJson(g, u).toMutableMap().apply {
                listOf("channelPrice", "couponAmount", "marketPrice", "price", "rebateAmount").forEach { k -> put(k, (get(k) as String).toDouble()) }
                put("couponName", get("couponName") as String); put("remindFlag", u?.reminders?.contains(s.s("id") + "|" + g.s("goodsId")) == true)
                put("discount", s.s("discount"))
            }
        }
    }
    on("POST", "tkunion/v1/tb/goods/setupRemind") { r ->
        val u = r.user()
        val s = seed.objs("seckill").firstOrNull { it.s("id") == r.str("flashSaleId") } ?: fail("场次不存在")
        if (r.str("goodsId") !in s.strs("goods")) fail("商品不在该场次")
        u.reminders.add(s.s("id") + "|" + r.str("goodsId")); true
    }

    // ---- coins: sign-in, hourly grab, tasks, exchange ----------------------------------------
    val rewards = seed.getAsJsonArray("signRewards").map { it.asInt }
    fun series(u: User, upTo: LocalDate): Int { var n = 0; while (upTo.minusDays(n.toLong()) in u.signDays) n++; return n }
    on("GET", "account/v1/usersignin/info") { r ->
        val u = r.user(); val signed = today() in u.signDays
        val before = series(u, today().minusDays(1)) % rewards.size
        val done = if (signed) before + 1 else before
        obj("lastSigninTime" to (u.signDays.lastOrNull()?.toString() ?: ""), "seriesSigninDays" to series(u, if (signed) today() else today().minusDays(1)),
            "totalSigninDays" to u.signDays.size, "todayDoubleState" to (if (u.doubledOn == today()) 1 else 0),
            "userSigninConfigs" to rewards.mapIndexed { i, c ->
                obj("rewardNumber" to c.toString(), "rewardType" to 1, "signinDay" to today().plusDays((i - before).toLong()).toString(),
                    "dayDesc" to "第${i + 1}天", "signined" to (i < done), "doubleState" to (if (i == before && u.doubledOn == today()) 1 else 0))
            }, "popAlert" to !signed, "rewardNumber" to rewards[before].toString())
    }
    on("POST", "account/v1/usersignin/signin") { r ->
        val u = r.user()
        if (today() in u.signDays) fail("今日已签到")
        val c = rewards[series(u, today().minusDays(1)) % rewards.size]
        u.signDays.add(today()); u.addCoins(c, "签到奖励", "sign", now()); true
    }
    on("POST", "account/v1/usersignin/coindouble") { r ->
        val u = r.user()
        if (today() !in u.signDays) fail("请先签到")
        if (u.doubledOn == today()) fail("今日已翻倍")
        val c = rewards[(series(u, today()) - 1) % rewards.size]
        u.doubledOn = today(); u.addCoins(c, "签到翻倍", "sign", now())
        obj("signinDoubleCoin" to c.toString(), "watchVideoDayFinishCount" to 1, "watchVideoDayMaxCount" to 1)
    }
    val rate = BigDecimal(seed.i("coinExchangeRate"))
    fun rmbOf(coins: Int) = BigDecimal(coins).divide(rate, 2, RoundingMode.DOWN)   // what an exchange of [coins] credits
    fun coinList(r: Req, l: List<CoinLog>) = pageObj(l.map {
        obj("createTime" to fmt(it.time), "currentAmount" to it.balance.toString(), "note" to it.note,
            "targetValue" to it.amount.toString(), "rmbValue" to money(rmbOf(it.amount).abs()))
    }, r.int("current", 1), r.int("size", 10))
    on("GET", "account/v1/usercoin/balance") { r -> r.user().coin.toString() }
    on("GET", "account/v1/usercoin/list") { r ->
        // targetType 0 every change (金币明细), 1 the exchanges (兑换记录)
        val t = r.int("targetType"); coinList(r, r.user().coins.filter { t == 0 || it.source == "exchange" })
    }
    on("GET", "account/v1/usercoin/info") { r ->
        val u = r.user(); val got = u.coins.filter { it.amount > 0 }
        obj("coinBalance" to u.coin.toString(), "coinExchangeRmbRate" to rate.toPlainString(),
            "todayGetCoin" to got.filter { it.time.toLocalDate() == today() }.sumOf { it.amount }.toString(), "totalGetCoin" to got.sumOf { it.amount }.toString())
    }
    on("POST", "account/v1/usercoin/exchange") { r ->
        val u = r.user(); val n = r.int("coinNumber")
        if (n <= 0) fail("请输入兑换金币数")
        if (n > u.coin) fail("金币不足")
        val rmb = rmbOf(n)
        if (rmb.signum() == 0) fail("兑换金币数太少")
        u.addCoins(-n, "兑换现金", "exchange", now()); u.balance += rmb; u.earnings.add(now() to rmb)
        money(rmb)
    }
    on("POST", "account/v1/usercoin/receive") { r ->
        // claims coins earned by watched videos that were not yet credited
        val u = r.user(); val n = r.int("coinNumber")
        val owed = (u.videos[today()] ?: 0) * 10 - u.coins.filter { it.source == "receive" && it.time.toLocalDate() == today() }.sumOf { it.amount }
        if (n <= 0 || n > owed) fail("可领取金币不足")
        u.addCoins(n, "领取金币", "receive", now()); true
    }
    val rounds = seed.objs("robRounds")
    fun roundState(u: User?, i: Int) = when { u != null && "${today()}|$i" in u.robbed -> 2; now() >= hm(rounds[i].s("time")) -> 1; else -> 0 }
    on("GET", "account/v1/userrobcoin/list") { r ->
        val u = r.userOrNull()
        rounds.indices.map { i -> val st = roundState(u, i)
            obj("index" to i, "showText" to listOf("即将开始", "抢金币", "已抢")[st], "state" to st, "time" to rounds[i].s("time")) }
    }
    on("POST", "account/v1/userrobcoin/reward") { r ->
        val u = r.user(); val i = r.int("index", -1)
        if (i !in rounds.indices) fail("场次不存在")
        when (roundState(u, i)) { 0 -> fail("未到抢金币时间"); 2 -> fail("本场已抢过") }
        u.robbed.add("${today()}|$i"); u.addCoins(rounds[i].i("coin"), "整点抢金币", "rob", now())
        rounds[i].i("coin").toString()
    }
    on("GET", "account/v1/userrobcoin/totalcoin") { r -> r.user().coin.toString() }
    on("GET", "account/v1/userrobcoin/todaycoin") { r ->
        r.user().coins.filter { it.source == "rob" && it.time.toLocalDate() == today() }.sumOf { it.amount }.toString()
    }
    on("GET", "account/v1/userrobcoin/coinlist") { r -> coinList(r, r.user().coins.filter { it.source == "rob" }) }
    val tasks = seed.objs("tasks")
    fun taskJson(u: User, t: JsonObject, reward: Int = t.i("rewardValue")) = obj("dayFinishCount" to (u.tasksDone["${today()}|${t.s("id")}"] ?: 0),
        "dayMaxCount" to t.i("dayMaxCount"), "defaultBtnName" to "去完成", "doneBtnName" to "已完成", "icon" to img("task" + t.s("id")),
        "id" to t.s("id"), "linkId" to t.s("linkId"), "name" to t.s("name"), "rewardValue" to reward.toString(), "subName" to t.s("subName"))
    fun finish(u: User, t: JsonObject): Boolean {
        val k = "${today()}|${t.s("id")}"; val n = u.tasksDone[k] ?: 0
        if (n >= t.i("dayMaxCount")) return false
        u.tasksDone[k] = n + 1; u.addCoins(t.i("rewardValue"), t.s("name"), "task", now()); return true
    }
    // taskType 1 activities, 2 new-user tasks, 3 daily tasks (tasks without a type are in no typed list)
    on("GET", "account/v1/usertask/list") { r -> val u = r.user(); tasks.filter { t -> r.s("taskType").let { it == null || it == t.s("taskType") } }.map { taskJson(u, it) } }
    on("POST", "account/v1/usertask/finish") { r ->
        val u = r.user(); val t = tasks.firstOrNull { it.s("id") == r.str("taskId") } ?: fail("任务不存在")
        if (!finish(u, t)) fail("今日任务已完成")
        taskJson(u, t).let { obj("rewardValue" to it["rewardValue"], "dayMaxCount" to it["dayMaxCount"], "dayFinishCount" to it["dayFinishCount"]) }
    }
    on("POST", "account/v1/usertask/finishac") { r ->
        val u = r.user(); val t = tasks.first { it.s("linkId") == "browse" }
        taskJson(u, t, if (finish(u, t)) t.i("rewardValue") else 0)
    }

    // ---- cash: every-day cash, earnings, withdrawals --------------------------------------------
    val cash = seed.getAsJsonObject("receiveCash"); val tiers = cash.objs("tiers")
    on("GET", "account/v1/receivecash/info") { r ->
        val u = r.user(); val total = u.videos.values.sum()
        obj("rmbList" to tiers.map { t -> obj("amount" to t.s("amount"), "progress" to minOf(1.0, total.toDouble() / t.i("videos")),
            "watchVideoCount" to t.i("videos"), "withdraw" to (t.s("amount") in u.cashTiersTaken), "withdrawaledCount" to u.cashWithdrawals.count { it.amount.compareTo(t.d("amount")) == 0 }) },
            "todayWatchVideoCount" to (u.videos[today()] ?: 0), "totalWatchVideoCount" to total, "watchVideoCountMaxOfDay" to cash.i("maxVideosPerDay"))
    }
    on("POST", "account/v1/receivecash/incrwatchvideocount") { r ->
        val u = r.user(); val n = u.videos[today()] ?: 0
        if (n >= cash.i("maxVideosPerDay")) fail("今日观看次数已达上限")
        u.videos[today()] = n + 1; true
    }
    on("POST", "account/v1/receivecash/withdraw") { r ->
        val u = r.user(); val amount = r.str("amount").toBigDecimalOrNull() ?: fail("提现金额错误")
        val t = tiers.firstOrNull { it.d("amount").compareTo(amount) == 0 } ?: fail("提现金额错误")
        if (r.str("alipayAccount").isBlank() || r.str("alipayRealname").isBlank()) fail("请填写支付宝账号和姓名")
        if (t.s("amount") in u.cashTiersTaken) fail("该档位已提现")
        if (u.videos.values.sum() < t.i("videos")) fail("观看视频次数不足")
        u.cashTiersTaken.add(t.s("amount")); u.cashWithdrawals.add(0, Withdrawal(now(), amount, 2, r.str("alipayAccount"), 0))
        obj("amount" to money(amount), "status" to 0)
    }
    on("GET", "account/v1/receivecash/withdrawrecord") { r ->
        r.user().cashWithdrawals.map { obj("amount" to it.amount.toDouble(), "applyTime" to fmt(it.time), "payMethod" to it.via, "status" to it.status) }
    }
    val minWithdraw = BigDecimal(seed.s("withdrawMinAmount"))
    on("GET", "account/v1/account/myEarnings") { r ->
        val u = r.user()
        obj("headPicture" to img("head" + u.id), "inAccount" to money(u.inAccount), "phone" to u.phone,
            "totalCommissionWithdrawal" to money(u.earnings.fold(BigDecimal.ZERO) { a, e -> a + e.second }),
            "totalWithdrawal" to money(u.withdrawals.fold(BigDecimal.ZERO) { a, w -> a + w.amount }), "vipEndTime" to fmt(u.vipEnd),
            "withdrawalBalance" to money(u.balance), "withdrawing" to money(u.withdrawals.filter { it.status == 0 }.fold(BigDecimal.ZERO) { a, w -> a + w.amount }),
            "isVip" to (if (u.vip(now())) 1 else 0), "withdrawalMinAmount" to money(minWithdraw))
    }
    on("POST", "account/v1/account/withdraw") { r ->
        val u = r.user()
        val amount = (r.str("withdrawAmount").toBigDecimalOrNull() ?: fail("提现金额错误")).divide(BigDecimal(100), 2, RoundingMode.DOWN)
        val via = r.int("withdrawType", 2)
        if (amount > u.balance) fail("提现金额大于可提现金额")
        if (amount < minWithdraw) fail("最低提现${money(minWithdraw)}元")
        if (via == 2) {
            if (r.str("alipayAccount").isBlank() || r.str("alipayRealname").isBlank()) fail("请填写支付宝账号和姓名")
            u.alipayAccount = r.str("alipayAccount"); u.alipayRealname = r.str("alipayRealname")
        } else if (u.wxOpenid == null) fail("请先绑定微信")
        u.balance -= amount
        u.withdrawals.add(0, Withdrawal(now(), amount, via, if (via == 2) r.str("alipayAccount") else u.wxOpenid!!, 0))
        u.messages.add(Message("p" + next(), "提现申请已提交", "提现 ${money(amount)} 元，审核中", "", now()))
        money(amount)
    }
    on("POST", "account/v1/account/withdrawRecord") { r ->
        page(r.user().withdrawals, r.int("page", 1), r.int("pageSize", 20)).map {
            obj("amount" to money(it.amount), "title" to (if (it.via == 2) "提现到支付宝" else "提现到微信") + (if (it.status == 0) "（审核中）" else ""),
                "withdrawDateTime" to fmt(it.time), "color" to (if (it.status == 0) 0xFFFF8800.toInt() else 0xFF333333.toInt()))
        }
    }
    on("POST", "account/v1/earnRecord/selectList") { r ->
        val u = r.user()
        page(u.earnings.reversed(), r.int("page", 1), r.int("pageSize", 10)).mapIndexed { i, (t, v) ->
            obj("createTime" to fmt(t), "deleted" to 0, "earnRecordType" to 1, "id" to i + 1, "orderId" to "", "uid" to u.id, "updateTime" to fmt(t), "value" to money(v))
        }
    }
    on("POST", "tkorder/v1/order/list") { r ->
        val u = r.user(); val type = r.int("returnedCommissionType", -1)
        // a reported order's rebate waits in inAccount (0 待返佣); a paid one counts as settled (1 已完成)
        val mine = orders.values.filter { it.userId == u.id && it.kind == "rebate" && (r.str("mallPlatform").isBlank() || it.extra["mallType"] == r.str("mallPlatform")) && (type < 0 || type == (if (it.paid) 1 else 0)) }
        page(mine.reversed(), r.int("page", 1), r.int("pageSize", 10)).map { o -> val g = good(o.productId)!!
            obj("amount" to money(g.d("channelPrice") - g.d("couponAmount")), "commissionStatusDesc" to (if (o.paid) "已到账" else "待结算"), "goodsId" to o.productId,
                "goodsImgUrl" to img(o.productId), "goodsName" to g.s("goodsName"), "id" to o.orderNo, "orderId" to o.orderNo, "orderTime" to fmt(o.created),
                "platformType" to g.s("mallType"), "returnedCommissionType" to (if (o.paid) 1 else 0), "userCommission" to money(o.amount))
        }
    }

    // ---- messages -------------------------------------------------------------------------------
    fun msgs(u: User, system: Boolean) = (if (system) seed.objs("messages").map {
        Message(it.s("id"), it.s("messageTitle"), it.s("messageContent"), it.s("activityLink"), LocalDateTime.parse(it.s("createTime"), AppServer.TIME))
    } else u.messages).filter { it.id !in u.deletedMessages }.sortedWith(compareBy<Message> { it.id !in u.topMessages }.thenByDescending { it.time })
    fun msgJson(u: User, m: Message) = obj("createTime" to fmt(m.time), "messageContent" to m.content, "messageTitle" to m.title,
        "readStatus" to (if (m.id in u.readMessages) 1 else 0), "activityLink" to m.link, "activityLinkType" to (if (m.link.isEmpty()) 0 else 1),
        "messageIcon" to "", "id" to m.id, "placedTop" to (if (m.id in u.topMessages) 1 else 0), "messageIconUrl" to img("msg"))
    on("POST", "tksettings/v1/settings/usermessage/personalMessage") { r -> val u = r.user(); page(msgs(u, false), r.int("current", 1), r.int("size", 10)).map { msgJson(u, it) } }
    on("POST", "tksettings/v1/settings/usermessage/systemMessage") { r -> val u = r.user(); page(msgs(u, true), r.int("current", 1), r.int("size", 10)).map { msgJson(u, it) } }
    on("POST", "tksettings/v1/settings/usermessage/unreadMessageFlag") { r -> val u = r.user(); (msgs(u, true) + msgs(u, false)).any { it.id !in u.readMessages } }
    fun msgOf(r: Req, u: User) = (msgs(u, true) + msgs(u, false)).firstOrNull { it.id == r.str("messageId") } ?: fail("消息不存在")
    on("POST", "tksettings/v1/settings/usermessage/deleteMessage") { r -> val u = r.user(); u.deletedMessages.add(msgOf(r, u).id) }
    on("POST", "tksettings/v1/settings/usermessage/placedTop") { r ->
        val u = r.user(); val id = msgOf(r, u).id
        if (r.int("placedTopType", 1) == 1) u.topMessages.add(id) else { u.topMessages.remove(id); true }
    }
    on("POST", "tksettings/v1/settings/usermessage/messageRead") { r ->
        val u = r.user()
        if (r.str("messageId").isBlank()) when (r.str("readType")) { "1" -> msgs(u, false); "2" -> msgs(u, true); else -> msgs(u, false) + msgs(u, true) }
            .forEach { u.readMessages.add(it.id) }
        else u.readMessages.add(msgOf(r, u).id)
        u.readMessages.size.toString()
    }

    // ---- footprints and favourites ------------------------------------------------------------
    val goodsFields = listOf("categoryId", "channelPrice", "couponAmount", "goodsId", "goodsMainImage", "goodsName", "mallType", "rebateAmount", "saleNum", "tkVipPrice")
    fun fields(r: Req): JsonObject {
        if (r.str("goodsId").isBlank()) fail("商品信息缺失")
        return JsonObject().apply { goodsFields.forEach { addProperty(it, r.str(it)) } }
    }
    on("POST", "tkdata/v1/footprint/footprintReport") { r ->
        val u = r.user(); val f = fields(r)
        u.footprints.removeIf { it.goodsId == f.s("goodsId") && it.time.toLocalDate() == today() }
        u.footprints.add(0, Footprint(now(), f.s("goodsId"), f)); null
    }
    on("GET", "tkdata/v1/footprint") { r ->
        val u = r.user()
        page(u.footprints, r.int("current", 1), r.int("size", 10)).groupBy { it.time.toLocalDate() }.map { (d, l) ->
            obj("footprintDate" to d.toString(), "goodsList" to l.map { fp -> val f = fp.fields
                obj("appSource" to "lsg", "channelPrice" to (f.s("channelPrice").toDoubleOrNull() ?: 0.0), "couponAmount" to f.s("couponAmount"),
                    "createDate" to d.toString(), "createTime" to fmt(fp.time), "goodsId" to fp.goodsId, "categoryId" to f.s("categoryId"),
                    "goodsMainImage" to f.s("goodsMainImage"), "goodsName" to f.s("goodsName"), "mallType" to f.s("mallType"),
                    "rebateAmount" to (f.s("rebateAmount").toDoubleOrNull() ?: 0.0), "tkVipPrice" to (f.s("tkVipPrice").toDoubleOrNull() ?: 0.0),
                    "userId" to u.id, "saleNum" to f.s("saleNum")) })
        }
    }
    on("*", "tkdata/v1/footprint/clearFootprint") { r -> val u = r.user(); val n = u.footprints.size; u.footprints.clear(); n.toString() }
    on("GET", "tkunion/v1/goodsRefUser/goodsList") { r ->
        val u = r.user()
        obj("totalResults" to u.favourites.size, "records" to page(u.favourites.reversed(), r.int("current", 1), r.int("size", 10)).map { fav ->
            (good(fav.goodsId)?.let { goodJson(it, u) } ?: goodsFields.associateWith { fav.fields.s(it) }.toMutableMap<String, Any?>()).apply {
                put("id", fav.refId); put("categoryId", fav.fields.s("categoryId").toIntOrNull() ?: 0) }
        })
    }
    on("POST", "tkunion/v1/goodsRefUser/create") { r ->
        val u = r.user(); val f = fields(r)
        if (u.favourites.none { it.goodsId == f.s("goodsId") }) u.favourites.add(Favourite(next().toLong(), f.s("goodsId"), f.s("mallType"), f)); null
    }
    on("DELETE", "tkunion/v1/goodsRefUser/batchDel") { r ->
        val ids = r.json?.getAsJsonArray("goodsRefGoodsIds")?.map { it.asLong } ?: emptyList()
        r.user().favourites.removeIf { it.refId in ids }; null
    }
    on("POST", "tkunion/v1/goodsRefUser/cancelCollection") { r -> r.user().favourites.removeIf { it.goodsId == r.str("goodsId") }; null }

    // ---- VIP, payments, merchants ---------------------------------------------------------------
    fun vipItem(v: JsonObject) = obj("amount" to v.i("amount"), "appSource" to "lsg", "channel" to "", "days" to v.i("days"), "id" to v.i("id"),
        "markText" to v.s("markText"), "originAmount" to v.i("originAmount"))
    on("POST", "account/v1/payConfig/payConfigList") { seed.objs("vipPrices").map(::vipItem) }
    fun vipOrder(r: Req): Order {
        val u = r.user(); val v = seed.objs("vipPrices").firstOrNull { it.s("id") == r.str("productId") } ?: fail("会员套餐不存在")
        return Order("V" + next(), u.id, "vip", v.s("id"), BigDecimal(v.i("amount")).movePointLeft(2), now()).also { orders[it.orderNo] = it }
    }
    on("POST", "account/v1/appPay/wechatPay") { r ->
        val o = vipOrder(r); val ts = (System.currentTimeMillis() / 1000).toString(); val nonce = Integer.toHexString((o.orderNo + ts).hashCode())
        // In WeChat Pay, paySign is a signature made with the merchant's key. Here it is a Java
        // hashCode of the order number, amount, nonce and timestamp.
        obj("appid" to "wx-lsg", "noncestr" to nonce, "orderNo" to o.orderNo, "package" to "Sign=WXPay", "partnerid" to "lsg",
            "paySign" to Integer.toHexString("${o.orderNo}|${money(o.amount)}|$nonce|$ts".hashCode()), "prepayid" to "wx" + o.orderNo, "timestamp" to ts)
    }
    // A real Alipay app order string carries its order fields in biz_content, along with method,
    // sign_type and a sign. This one is flat and unsigned.
    on("POST", "account/v1/appPay/aliPay") { r ->
        val o = vipOrder(r); obj("form" to "app_id=lsg&out_trade_no=${o.orderNo}&total_amount=${money(o.amount)}&subject=vip${o.productId}", "orderNo" to o.orderNo)
    }
    on("POST", "account/v1/appPay/getMemberOrderDetail") { r ->
        val u = r.user(); val o = orders[r.str("orderNo")]?.takeIf { it.userId == u.id && it.kind == "vip" } ?: fail("订单不存在")
        val days = seed.objs("vipPrices").first { it.s("id") == o.productId }.i("days")
        obj("day" to days, "month" to days / 30, "orderStatus" to (if (o.paid) 1 else 0), "phone" to u.phone, "vipEndTime" to fmt(u.vipEnd))
    }
    on("GET", "tkunion/v1/legalrightorder/page") { r ->
        val u = r.user(); val size = r.int("size", 10)
        val recs = orders.values.filter { it.userId == u.id && it.kind == "vip" }.reversed().map { o ->
            val v = seed.objs("vipPrices").first { it.s("id") == o.productId }
            obj("account" to u.phone, "amount" to o.amount.toDouble(), "appSource" to "lsg", "commodityName" to v.s("markText"),
                "completeTime" to (if (o.paid) fmt(o.created) else null), "createTime" to fmt(o.created), "deleted" to 0, "diffBalance" to 0.0,
                "id" to o.orderNo, "machineCode" to "", "officialPrice" to BigDecimal(v.i("originAmount")).movePointLeft(2).toDouble(),
                "orderNo" to o.orderNo, "orderStatus" to (if (o.paid) "SUCCESS" else "RECHARGE"), "orderType" to 1, "tkUserId" to u.id,
                "imgUrl" to img("vip" + o.productId), "validTime" to fmt(o.created.plusDays(v.i("days").toLong())), "typeName" to "会员", "updateTime" to fmt(o.created))
        }
        pageObj(recs, r.int("current", 1), size).apply { putAll(obj("countId" to "", "hitCount" to false, "maxLimit" to 0, "orders" to emptyList<Any>())) }
    }
    val merchants = seed.objs("merchants")
    fun shopGood(id: String?) = merchants.flatMap { m -> m.objs("goods").map { m to it } }.firstOrNull { it.second.s("goodsId") == id } ?: fail("商品不存在")
    fun sold(g: JsonObject) = g.i("sales") + orders.values.filter { it.kind == "shop" && it.paid && it.productId == g.s("goodsId") }.sumOf { it.extra["buyCount"]!!.toInt() }
    on("POST", "account/v1/fictitiousMerchant/getMerchantList") {
        merchants.map { m -> obj("goodsList" to m.objs("goods").map { obj("goodsId" to it.s("goodsId"), "goodsImg" to img(it.s("goodsId"))) },
            "lableList" to m.strs("labels"), "merchantId" to m.s("merchantId"), "merchantImg" to img(m.s("merchantId")), "merchantName" to m.s("merchantName")) }
    }
    on("POST", "account/v1/fictitiousMerchant/getGoodsDetail") { r ->
        val (m, g) = shopGood(r.str("goodsId"))
        obj("goodsDetail" to listOf(img(g.s("goodsId") + "-d1"), img(g.s("goodsId") + "-d2")), "goodsId" to g.s("goodsId"), "goodsImg" to img(g.s("goodsId")),
            "goodsMonthlySales" to sold(g).toString(), "goodsName" to g.s("goodsName"), "goodsSales" to sold(g).toString(), "goodsSpecs" to g.strs("specs"),
            "memberPrice" to g.s("memberPrice"), "merchantId" to m.s("merchantId"), "originPrice" to g.s("originPrice"),
            "placeDelivery" to g.s("placeDelivery"), "currentPrice" to g.s("currentPrice"))
    }
    on("POST", "account/v1/fictitiousMerchant/getMerchantDetail") { r ->
        val m = merchants.firstOrNull { it.s("merchantId") == r.str("merchantId") } ?: fail("店铺不存在")
        obj("business" to m.s("business"), "businessLicenses" to listOf(img(m.s("merchantId") + "-licence")), "goodsList" to m.objs("goods").map {
            obj("goodsId" to it.s("goodsId"), "goodsImg" to img(it.s("goodsId")), "goodsName" to it.s("goodsName"), "goodsPrice" to it.s("currentPrice"), "goodsSales" to sold(it))
        }, "merchantId" to m.s("merchantId"), "merchantImg" to img(m.s("merchantId")), "merchantName" to m.s("merchantName"))
    }
    on("POST", "account/v1/fictitiousMerchant/goodsPay") { r ->
        val u = r.user(); val (m, g) = shopGood(r.str("goodsId")); val n = r.int("buyCount", 1)
        if (n < 1) fail("购买数量错误")
        if (r.str("goodsSpecs") !in g.strs("specs")) fail("请选择规格")
        if (listOf("recipientName", "recipientPhone", "recipientAddress").any { r.str(it).isBlank() }) fail("请填写收货信息")
        val price = BigDecimal(if (u.vip(now())) g.s("memberPrice") else g.s("currentPrice"))
        u.address = mapOf("name" to r.str("recipientName"), "phone" to r.str("recipientPhone"), "detailedAddress" to r.str("recipientAddress"))
        val o = Order("S" + next(), u.id, "shop", g.s("goodsId"), price * BigDecimal(n), now(),
            mapOf("buyCount" to n.toString(), "goodsSpecs" to r.str("goodsSpecs"), "merchantId" to m.s("merchantId"), "payType" to r.str("payType")) + u.address)
        orders[o.orderNo] = o
        "app_id=lsg&out_trade_no=${o.orderNo}&total_amount=${money(o.amount)}&subject=${g.s("goodsName")}"
    }
    on("POST", "account/v1/fictitiousMerchant/getOrderList") { r ->
        val u = r.user()
        orders.values.filter { it.userId == u.id && it.kind == "shop" }.reversed().map { o -> val g = shopGood(o.productId).second
            obj("buyCount" to o.extra["buyCount"]!!.toInt(), "goodsId" to o.productId, "goodsImg" to img(o.productId), "goodsName" to g.s("goodsName"),
                "goodsPrice" to money(o.amount), "goodsSpecs" to o.extra["goodsSpecs"], "orderId" to o.orderNo, "recipientStatus" to (if (o.paid) 1 else 0))
        }
    }

    // ---- lucky draw -------------------------------------------------------------------------------
    fun mine(p: Period, u: User?) = p.codes.filter { it.userId == u?.id }
    fun prod(p: Period, u: User?): Map<String, Any?> {
        val x = p.product; val full = p.codes.size >= x.i("totalCodeCount"); val n = mine(p, u).size
        return obj("appSource" to "lsg", "costPrice" to x.d("costPrice").toDouble(), "id" to p.id, "image" to img(x.s("productId")),
            "joinedCodeCount" to p.codes.size, "openLuckTime" to fmt(p.drawTime), "participate" to (n > 0), "periodsNumber" to p.number,
            "productClassId" to x.s("classId"), "productClassName" to x.s("className"), "productId" to x.s("productId"), "productName" to x.s("productName"),
            "session" to x.i("session"), "sessionEndTime" to fmt(hm(x.s("end"))), "sessionStartTime" to fmt(hm(x.s("start"))),
            "showStatus" to when { full -> 11; n >= 6 -> 6; n > 0 -> 5; else -> 3 }, "state" to (if (p.winner != null) 1 else 0),
            "surplusCodeCount" to x.i("totalCodeCount") - p.codes.size, "totalCodeCount" to x.i("totalCodeCount"), "coinOfJoinOnce" to x.i("coinOfJoinOnce"))
    }
    fun day(ps: List<Period>, u: User?) = if (ps.isEmpty()) arrayListOf() else arrayListOf(ps.groupBy { it.product.s("className") }.map { (c, l) ->
        obj("prodList" to l.map { prod(it, u) }, "prodClassName" to c) })
    val cities = seed.objs("cities")
    fun draw(p: Period) {
        val sum = cities.fold(BigDecimal.ZERO) { a, c -> a + c.d("speed") }.movePointRight(2).toLong() + p.number
        p.winner = p.codes[(sum % p.codes.size).toInt()]; p.drawTime = now()
        periods.remove(p.product.s("productId")); closedPeriods.add(p); openPeriod(p.product)
        users[p.winner!!.userId]?.messages?.add(Message("p" + next(), "恭喜中奖", "第${p.number}期 ${p.product.s("productName")} 中奖，请填写领奖信息", "", now()))
    }
    on("POST", "tkActivity/v1/LuckDraw/luckDrawHome") { r ->
        val u = r.userOrNull()
        obj("today" to day(periods.values.toList(), u), "yesterday" to day(closedPeriods.filter { it.drawTime?.toLocalDate() == today().minusDays(1) }, u),
            "tmr" to arrayListOf<Any>())
    }
    on("POST", "tkActivity/v1/LuckDraw/getLuckyCode") { r ->
        val u = r.user()
        val p = periods.values.firstOrNull { it.id == r.str("drawProductId") || it.product.s("productId") == r.str("drawProductId") } ?: fail("本场码数已抢完", 20042)
        val x = p.product
        if (p.codes.size >= x.i("totalCodeCount")) fail("本场码数已抢完", 20042)
        if (mine(p, u).size >= 6) fail("同一个商品最多只能抢6个码", 20044)
        if (mine(p, u).isEmpty() && periods.values.count { it !== p && it.product.i("session") == x.i("session") && mine(it, u).isNotEmpty() } >= 3)
            fail("同一场次最多只能抢购三个商品", 20043)
        if (u.coin < x.i("coinOfJoinOnce")) fail("金币不足", 20041)
        u.addCoins(-x.i("coinOfJoinOnce"), "抽奖 ${x.s("productName")}", "draw", now())
        val code = DrawCode(u.id, (1000000 + p.number * 1000 + p.codes.size + 1).toString(), now()).also { p.codes.add(it) }
        val n = mine(p, u).size
        if (p.codes.size >= x.i("totalCodeCount")) draw(p)
        obj("drawNum" to n, "luckCode" to code.code, "winProbability" to "${n * 100 / x.i("totalCodeCount")}%")
    }
    fun winJson(p: Period, u: User?) = p.product.let { x -> val w = p.winner; val d = p.delivery ?: emptyMap(); val wu = w?.let { users[it.userId] }
        obj("accountNumber" to d["accountNumber"].orEmpty(), "againParticipate" to false, "appSource" to "lsg", "buyCount" to p.codes.count { it.userId == w?.userId },
            "com" to d["com"].orEmpty(), "costPrice" to x.d("costPrice").toDouble(), "createTime" to fmt(p.drawTime),
            "currentWinningType" to when { u == null || mine(p, u).isEmpty() -> 0; w?.userId == u.id -> 1; else -> 2 }, "deliveryInfo" to d.values.joinToString(" "),
            "detailedAddress" to d["detailedAddress"].orEmpty(), "exchangeState" to when { p.delivery == null -> 1; !p.sunPosted -> 5; else -> 6 }, "face" to img("head" + w?.userId),
            "id" to p.id, "image" to img(x.s("productId")), "logisticsInfo" to "", "luckCode" to (w?.code ?: ""), "luckDrawPrizeInfo" to x.s("productName"),
            "mobile" to (wu?.phone?.replaceRange(3, 7, "****") ?: ""), "name" to d["name"].orEmpty(), "nickname" to (wu?.nickname ?: ""), "num" to d["num"].orEmpty(),
            "oid" to p.id, "participationTime" to fmt(w?.time), "payCoin" to x.i("coinOfJoinOnce").toString(), "periodsNumber" to p.number,
            "phone" to (wu?.phone?.replaceRange(3, 7, "****") ?: ""), "prizeInfo" to d["prizeInfo"].orEmpty(), "productId" to x.s("productId"),
            "productName" to x.s("productName"), "showState" to 1, "state" to (if (w != null && w.userId == u?.id) 1 else 0), "sunOrderPopup" to (if (p.sunPosted) 1 else 0),
            "to" to d["to"].orEmpty(), "trackMap" to "", "userId" to (w?.userId ?: 0), "exchangeStateText" to "")
    }
    fun closed(r: Req) = closedPeriods.filter { r.s("periodsNumber").isNullOrBlank() || it.id == r.str("periodsNumber") ||
        it.drawTime?.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE) == r.str("periodsNumber") }
    on("POST", "tkActivity/v1/luckDrawOrder/currentWinning") { r -> (closed(r).lastOrNull() ?: fail("暂无开奖记录")).let { winJson(it, r.userOrNull()) } }
    on("POST", "tkActivity/v1/luckDrawOrder/queryOrderList") { r ->
        closed(r).filter { (r.s("productId").isNullOrBlank() || it.product.s("productId") == r.str("productId")) && mine(it, r.userOrNull()).isNotEmpty() }
            .reversed().map { winJson(it, r.userOrNull()) }
    }
    on("POST", "tkActivity/v1/luckDrawOrder/queryGaoDeInfo") { r ->
        val p = closed(r).lastOrNull() ?: period(r.str("periodsNumber")) ?: fail("期数不存在")
        cities.map { obj("avgSpeed" to it.s("speed"), "city" to it.s("city"), "cityAvgSpeed" to it.d("speed").toDouble(), "periodsNumber" to p.id) }
    }
    fun won(u: User) = closedPeriods.filter { it.winner?.userId == u.id }
    on("POST", "tkActivity/v1/luckDrawOrder/winningPopUp") { r ->
        val u = r.user(); val p = won(u).firstOrNull { !it.popupShown && !it.sunPosted }
        p?.let { it.popupShown = true; obj("oid" to it.id, "productId" to it.product.s("productId"), "sunOrderPopup" to 0) }
    }
    on("POST", "tkActivity/v1/luckDrawOrder/addPrizeInformation") { r ->
        val u = r.user(); val p = won(u).firstOrNull { it.id == r.str("periodsNumber") && it.product.s("productId") == r.str("productId") } ?: fail("未找到中奖记录")
        if (p.delivery != null) fail("领奖信息已提交")
        val d = listOf("accountNumber", "prizeInfo", "name", "phone", "to", "detailedAddress", "com", "num").associateWith { r.str(it) }.filterValues { it.isNotBlank() }
        val courier = p.product.i("productType") == 1   // else a virtual prize, sent to an account
        val needed = if (courier) listOf("name", "phone", "detailedAddress") else listOf("accountNumber", "prizeInfo")
        if (needed.any { d[it] == null }) fail(if (courier) "请填写收货信息" else "请填写兑换信息")
        p.delivery = d
        if (courier) u.address = d
        "提交成功"
    }
    on("GET", "tkActivity/v1/luckDrawOrder/queryDeliveryInfo") { r ->
        val u = r.user(); val p = won(u).firstOrNull { it.product.s("productId") == r.str("productId") && it.id == r.str("periodsNumber") } ?: fail("未找到中奖记录")
        val d = p.delivery ?: emptyMap(); val x = p.product
        obj("appSource" to "lsg", "buyCount" to mine(p, u).size, "costPrice" to x.d("costPrice").toDouble(), "createTime" to fmt(p.drawTime), "deleted" to 0,
            "deliveryInfo" to d.values.joinToString(" "), "exchangeState" to (if (p.delivery != null) 1 else 0), "face" to img("head" + u.id), "id" to p.id,
            "image" to img(x.s("productId")), "luckCode" to p.winner!!.code, "mobile" to u.phone, "nickname" to u.nickname, "oid" to p.id,
            "payCoin" to x.i("coinOfJoinOnce").toString(), "periodsNumber" to p.number, "productId" to x.s("productId"), "productName" to x.s("productName"),
            "state" to 1, "updateTime" to fmt(p.drawTime), "userId" to u.id.toString(), "prizeInfo" to d["prizeInfo"].orEmpty(),
            "accountNumber" to d["accountNumber"].orEmpty(), "num" to d["num"].orEmpty(), "com" to d["com"].orEmpty())
    }
    on("GET", "tkActivity/v1/luckDrawOrder/queryProductType") { r ->
        val x = seed.objs("luckDraw").firstOrNull { it.s("productId") == r.str("productId") } ?: fail("商品不存在")
        val p = periods[x.s("productId")]!!; val last = closedPeriods.lastOrNull { it.product === x }
        obj("appSource" to "lsg", "coinOfJoinOnce" to x.i("coinOfJoinOnce").toString(), "costPrice" to x.d("costPrice").toDouble(), "createTime" to fmt(p.opened),
            "deleted" to 0, "id" to p.id, "image" to img(x.s("productId")), "joinedCodeCount" to p.codes.size, "luckProductId" to x.s("productId"),
            "openLuckTime" to fmt(last?.drawTime), "periodsNumber" to p.number, "productClassId" to x.s("classId"), "productDetail" to x.s("productName"),
            "productName" to x.s("productName"), "productType" to x.i("productType"), "session" to x.i("session"), "sessionEndTime" to fmt(hm(x.s("end"))),
            "sessionStartTime" to fmt(hm(x.s("start"))), "state" to 0, "surplusCodeCount" to x.i("totalCodeCount") - p.codes.size,
            "totalCodeCount" to x.i("totalCodeCount"), "updateTime" to fmt(now()), "winNumber" to (last?.winner?.code ?: ""), "winOrderId" to (last?.id ?: ""),
            "winUserId" to (last?.winner?.userId ?: 0), "winUserJoinCount" to (last?.let { l -> l.codes.count { it.userId == l.winner?.userId } } ?: 0),
            "winUserMobile" to (last?.winner?.let { users[it.userId]?.phone?.replaceRange(3, 7, "****") } ?: ""),
            "winUserNickname" to (last?.winner?.let { users[it.userId]?.nickname } ?: ""))
    }
    on("POST", "tkActivity/v1/LuckDraw/drawOrderList") { r ->
        val u = r.user(); val size = r.int("size", 15)
        val joined = (closedPeriods + periods.values).filter { mine(it, u).isNotEmpty() }.sortedByDescending { it.number }
        val vo = page(joined, r.int("current", 1), size).map { p -> val x = p.product
            obj("drawWinInfo" to (p.winner?.let { "中奖码 ${it.code}" } ?: "待开奖"), "periodsNumber" to p.number, "orderVOList" to mine(p, u).map { c ->
                obj("againParticipate" to (p.winner == null && mine(p, u).size < 6), "costPrice" to x.d("costPrice").toDouble(), "createTime" to fmt(c.time),
                    "exchangeState" to (if (p.delivery != null) 1 else 0), "id" to c.code, "image" to img(x.s("productId")), "luckCode" to c.code, "oid" to p.id,
                    "payCoin" to x.i("coinOfJoinOnce").toString(), "periodsNumber" to p.number, "productId" to x.s("productId"), "productName" to x.s("productName"),
                    "session" to x.i("session"), "showState" to when { p.winner !== c -> 11; p.delivery == null -> 1; !p.sunPosted -> 21; else -> 22 }, "state" to when { p.winner == null -> 0; p.winner === c -> 1; else -> 2 },
                    "sunOrderPopup" to (if (p.winner === c && !p.sunPosted) 0 else 1), "sessionEndTime" to fmt(hm(x.s("end"))), "sessionStartTime" to fmt(hm(x.s("start"))))
            })
        }
        obj("current" to r.int("current", 1).toString(), "pages" to ((joined.size + size - 1) / size).toString(), "periodsVOList" to vo,
            "size" to size.toString(), "total" to joined.size.toString())
    }
    on("POST", "tkActivity/v1/LuckDraw/sunSquare") { r ->
        val size = r.int("size", 15)
        val recs = sunPosts.reversed().map { s -> val x = s.period.product
            obj("appSource" to "lsg", "image" to s.image, "lotteryCode" to s.period.winner!!.code.toInt(), "memberFace" to img("head" + s.user.id),
                "nickName" to s.user.nickname, "orderId" to s.period.id, "periodsNumber" to s.period.number, "prodImage" to img(x.s("productId")),
                "prodName" to x.s("productName"), "prodPrice" to x.d("costPrice").toDouble(), "productId" to x.s("productId"), "state" to 1,
                "sunContent" to s.content, "userPhone" to s.user.phone.replaceRange(3, 7, "****"))
        }
        obj("current" to r.int("current", 1).toString(), "pages" to ((recs.size + size - 1) / size).toString(),
            "records" to page(recs, r.int("current", 1), size), "size" to size.toString(), "total" to recs.size.toString())
    }
    on("POST", "tkActivity/v1/LuckDraw/submitSunOrder") { r ->
        val u = r.user(); val p = won(u).firstOrNull { it.id == r.str("orderNumber") } ?: fail("未找到中奖记录")
        if (p.sunPosted) fail("已晒单")
        if (r.str("sunContent").isBlank()) fail("请填写晒单内容")
        sunPosts.add(SunPost(u, p, r.str("sunContent"), r.str("image"))); p.sunPosted = true
        "晒单成功"
    }
}
