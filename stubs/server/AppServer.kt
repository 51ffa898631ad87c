// Stands in for the app's own server (the gateway and app-api hosts of
// com.cytaria.mallshop.economize.api.CDApiConstants, endpoints of api/CDApiService): a local HTTP
// server on 127.0.0.1 that answers those paths from state kept in memory, seeded from seed.json.
package stubs.server

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Clock
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import javax.imageio.ImageIO

class ApiError(val code: Int, msg: String) : RuntimeException(msg)

fun fail(msg: String, code: Int = 500): Nothing = throw ApiError(code, msg)

fun obj(vararg kv: Pair<String, Any?>): MutableMap<String, Any?> = linkedMapOf(*kv)

fun money(v: BigDecimal): String = v.setScale(2, RoundingMode.HALF_UP).toPlainString()

fun JsonObject.s(k: String): String = get(k)?.takeIf { !it.isJsonNull }?.asString ?: ""
fun JsonObject.i(k: String): Int = get(k)?.takeIf { !it.isJsonNull }?.asInt ?: 0
fun JsonObject.d(k: String): BigDecimal = get(k)?.takeIf { !it.isJsonNull }?.asBigDecimal ?: BigDecimal.ZERO
fun JsonObject.b(k: String): Boolean = get(k)?.takeIf { !it.isJsonNull }?.asBoolean ?: false
fun JsonObject.objs(k: String): List<JsonObject> = getAsJsonArray(k)?.map { it.asJsonObject } ?: emptyList()
fun JsonObject.strs(k: String): List<String> = getAsJsonArray(k)?.map { it.asString } ?: emptyList()

class CoinLog(val time: LocalDateTime, val amount: Int, val note: String, val source: String, val balance: Int)
class Withdrawal(val time: LocalDateTime, val amount: BigDecimal, val via: Int, val account: String, var status: Int)
class Favourite(val refId: Long, val goodsId: String, val mallType: String, val fields: JsonObject)
class Footprint(val time: LocalDateTime, val goodsId: String, val fields: JsonObject)
class Message(val id: String, val title: String, val content: String, val link: String, val time: LocalDateTime)

class User(val id: Int, var phone: String, val created: LocalDateTime) {
    var nickname = "用户" + phone.takeLast(4)
    var coin = 0
    var balance: BigDecimal = BigDecimal.ZERO          // withdrawable, yuan
    var inAccount: BigDecimal = BigDecimal.ZERO        // rebates not yet settled
    var vipEnd: LocalDateTime? = null
    var alipayAccount: String? = null
    var alipayRealname: String? = null
    var wxOpenid: String? = null
    var jiguangId: String? = null
    var deviceId: String? = null
    var address: Map<String, String> = emptyMap()
    val coins = mutableListOf<CoinLog>()
    val signDays = sortedSetOf<LocalDate>()
    var doubledOn: LocalDate? = null
    val tasksDone = HashMap<String, Int>()               // "date|taskId" -> count
    val robbed = HashSet<String>()                       // "date|round"
    val videos = HashMap<LocalDate, Int>()
    val cashTiersTaken = HashSet<String>()
    val cashWithdrawals = mutableListOf<Withdrawal>()
    val withdrawals = mutableListOf<Withdrawal>()
    val earnings = mutableListOf<Pair<LocalDateTime, BigDecimal>>()
    val favourites = mutableListOf<Favourite>()
    val footprints = mutableListOf<Footprint>()
    val messages = mutableListOf<Message>()
    val readMessages = HashSet<String>()
    val topMessages = HashSet<String>()
    val deletedMessages = HashSet<String>()
    val reminders = HashSet<String>()
    fun vip(now: LocalDateTime) = vipEnd?.isAfter(now) == true

    fun addCoins(amount: Int, note: String, source: String, at: LocalDateTime) {
        coin += amount
        coins.add(0, CoinLog(at, amount, note, source, coin))
    }
}

class Order(val orderNo: String, val userId: Int, val kind: String, val productId: String, val amount: BigDecimal,
            val created: LocalDateTime, val extra: Map<String, String> = emptyMap()) {
    var paid = false
}

class DrawCode(val userId: Int, val code: String, val time: LocalDateTime)

class Period(val product: JsonObject, val number: Int, val opened: LocalDateTime) {
    val id get() = number.toString()
    val codes = mutableListOf<DrawCode>()
    var winner: DrawCode? = null
    var drawTime: LocalDateTime? = null
    var delivery: Map<String, String>? = null
    var popupShown = false
    var sunPosted = false
}

class SunPost(val user: User, val period: Period, val content: String, val image: String)

/**
 * The server. A test: `server = AppServer().start()` in @Before (also sets the system property
 * [HOST_PROPERTY] that CDApiConstants.getHost reads), `server.stop()` in @After.
 */
class AppServer(seedFile: File? = null) {
    val seed: JsonObject = JsonParser.parseString(
        (seedFile ?: listOf(File("stubs/server/seed.json"), File("seed.json")).firstOrNull { it.isFile })?.readText()
            ?: AppServer::class.java.getResource("seed.json")!!.readText()).asJsonObject
    var clock: Clock = Clock.systemDefaultZone()
    private var http: HttpServer? = null
    lateinit var baseUrl: String
        private set

    val users = LinkedHashMap<Int, User>()
    val tokens = HashMap<String, Int>()
    val expiredTokens = HashSet<String>()
    private val smsInbox = HashMap<String, String>()
    private val smsPending = HashMap<String, String>()
    val orders = LinkedHashMap<String, Order>()
    val periods = LinkedHashMap<String, Period>()       // productId -> open period
    val closedPeriods = mutableListOf<Period>()
    val sunPosts = mutableListOf<SunPost>()
    val feedback = mutableListOf<Map<String, String>>()
    val adLogs = mutableListOf<Map<String, String>>()
    val uploads = HashMap<String, ByteArray>()          // the object store (OssService): path -> bytes
    val goods: List<JsonObject> = seed.objs("goods")
    private var seq = 1000
    private var periodSeq = 0
    internal val routes = HashMap<String, (Req) -> Any?>()
    private val gson = GsonBuilder().disableHtmlEscaping().create()

    init {
        seed.objs("luckDraw").forEach { openPeriod(it) }
        install()
    }

    fun start(): AppServer {
        System.setProperty("java.awt.headless", "true")
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { ex -> synchronized(this) { serve(ex) } }
        server.start()
        http = server
        baseUrl = "http://127.0.0.1:${server.address.port}/"
        System.setProperty(HOST_PROPERTY, baseUrl)
        System.setProperty(OSS_PROPERTY, baseUrl + "oss")
        return this
    }

    fun stop() {
        http?.stop(0)
        http = null
        if (System.getProperty(HOST_PROPERTY) == baseUrl) System.clearProperty(HOST_PROPERTY)
        if (System.getProperty(OSS_PROPERTY) == baseUrl + "oss") System.clearProperty(OSS_PROPERTY)
    }

    /** The account registered with [phone], or null: its coins, balance, orders and so on, for a test to check. */
    @Synchronized fun user(phone: String): User? = users.values.firstOrNull { it.phone == phone }

    /** The SMS inbox: the last code this server issued for [phone], or null. */
    @Synchronized fun lastSmsCode(phone: String): String? = smsInbox[phone]

    /** The payment provider's confirmation: marks an order paid and applies it. Only tests call this. */
    @Synchronized fun markPaid(orderNo: String): Boolean {
        val o = orders[orderNo] ?: return false
        if (o.paid) return false
        o.paid = true
        val u = users[o.userId] ?: return true
        if (o.kind == "vip") {
            val days = seed.objs("vipPrices").first { it.s("id") == o.productId }.i("days").toLong()
            val from = u.vipEnd?.takeIf { it.isAfter(now()) } ?: now()
            u.vipEnd = from.plusDays(days)
        }
        u.messages.add(Message("p" + next(), "支付成功", "订单 $orderNo 已支付 ${money(o.amount)} 元", "", now()))
        return true
    }

    /** The shopping platform's order report: credits the goods' rebate to the user (pending). */
    @Synchronized fun reportPlatformOrder(phone: String, goodsId: String): String {
        val u = user(phone) ?: fail("no user $phone")
        val g = good(goodsId) ?: fail("no goods $goodsId")
        val o = Order("R" + next(), u.id, "rebate", goodsId, g.d("rebateAmount"), now(), mapOf("mallType" to g.s("mallType")))
        orders[o.orderNo] = o
        u.inAccount += o.amount
        return o.orderNo
    }

    fun openPeriod(product: JsonObject) { periods[product.s("productId")] = Period(product, ++periodSeq, now()) }
    fun period(number: String?): Period? = (periods.values + closedPeriods).firstOrNull { it.id == number }

    fun now(): LocalDateTime = LocalDateTime.now(clock)
    fun today(): LocalDate = now().toLocalDate()
    fun fmt(t: LocalDateTime?): String = t?.format(TIME) ?: ""
    fun next(): Int = ++seq
    fun good(goodsId: String?): JsonObject? = goods.firstOrNull { it.s("goodsId") == goodsId }

    internal fun userOf(r: Req): User? = r.tokens().firstNotNullOfOrNull { tokens[it] }?.let { users[it] }

    /**
     * No message reaches the phone here, unlike a real SMS service. The code is kept only in
     * memory, where lastSmsCode reads it back and checkSms accepts it once. It is 1000 plus the
     * hash of the number and the clock folded into 0..8999, so it is always four digits.
     */
    internal fun sendSms(phone: String) {
        if (!phone.matches(Regex("1\\d{10}"))) fail("请输入正确的手机号")
        val code = (1000 + (Math.floorMod((phone + System.nanoTime()).hashCode(), 9000))).toString()
        smsInbox[phone] = code
        smsPending[phone] = code
    }

    internal fun checkSms(phone: String, code: String) {
        if (code.isEmpty() || smsPending[phone] != code) fail("验证码错误")
        smsPending.remove(phone)
    }

    internal fun login(phone: String): User {
        val u = users.values.firstOrNull { it.phone == phone } ?: User(next(), phone, now()).also {
            users[it.id] = it
            it.addCoins(seed.i("newUserCoins"), "新人奖励", "new", now())
        }
        val token = java.util.UUID.randomUUID().toString().replace("-", "")
        tokens[token] = u.id
        return u
    }

    internal fun tokenOf(u: User): String = tokens.entries.last { it.value == u.id }.key

    private fun serve(ex: HttpExchange) {
        val path = ex.requestURI.rawPath.trimStart('/')
        try {
            // An h5/ or go/ path gets a bare HTML heading of the path's tail, not a real page. An
            // img/ path gets a generated picture, not the one the path names.
            if (ex.requestMethod == "GET" && (path.startsWith("img/") || path.startsWith("h5/") || path.startsWith("go/"))) {
                return if (path.startsWith("img/")) send(ex, 200, "image/png", image(path)) else
                    send(ex, 200, "text/html; charset=utf-8", "<html><body><h3>${path.substringAfter('/')}</h3></body></html>".toByteArray())
            }
            // Every stored object comes back typed image/png, and a PUT answers with an empty
            // body, whatever was uploaded. An object store keeps the upload's own content type
            // instead. A GET of a path never uploaded gives 404.
            if (path.startsWith("oss/")) {
                if (ex.requestMethod == "PUT") uploads[path] = ex.requestBody.readBytes()
                val bytes = uploads[path] ?: return send(ex, 404, "text/plain", ByteArray(0))
                return send(ex, 200, "image/png", if (ex.requestMethod == "PUT") ByteArray(0) else bytes)
            }
            val handler = routes["${ex.requestMethod} $path"] ?: routes["* $path"]
                ?: routes["${ex.requestMethod} ${path.substringBeforeLast('/')}/*"]
                ?: return send(ex, 404, JSON, envelope(404, "not found: ${ex.requestMethod} $path", null))
            val data = try { handler(Req(ex, this, path)) } catch (e: ApiError) {
                return send(ex, 200, JSON, envelope(e.code, e.message ?: "", null))
            }
            send(ex, 200, JSON, envelope(200, "success", data))
        } catch (e: Exception) {
            send(ex, 500, JSON, envelope(500, e.toString(), null))
        }
    }

    private fun envelope(code: Int, msg: String, data: Any?): ByteArray =
        gson.toJson(obj("code" to code, "msg" to msg, "data" to data)).replace("{base}", baseUrl).toByteArray()

    private fun send(ex: HttpExchange, status: Int, type: String, body: ByteArray) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, body.size.toLong())
        ex.responseBody.use { it.write(body) }
    }

    /**
     * The picture is a 64×64 square of one colour taken from the path's hash. OR-ing in 0x404040
     * keeps each channel at 0x40 or above, so the square is never near black.
     */
    private fun image(path: String): ByteArray {
        val img = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics()
        g.color = java.awt.Color(path.hashCode() or 0x404040)
        g.fillRect(0, 0, 64, 64)
        g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    companion object {
        const val HOST_PROPERTY = "economize.api.host"
        const val OSS_PROPERTY = "cd.oss.host"
        const val JSON = "application/json; charset=utf-8"
        val TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

        /** Runs the server until the process is stopped, printing its base url. */
        @JvmStatic fun main(args: Array<String>) {
            println(AppServer().start().baseUrl)
            Thread.currentThread().join()
        }
    }
}

/** One request: parameters are looked up in the query, then the form or JSON body, then the headers. */
class Req(val ex: HttpExchange, val server: AppServer, val path: String) {
    val query: Map<String, List<String>> = parse(ex.requestURI.rawQuery)
    private val bodyText = ex.requestBody.readBytes().toString(Charsets.UTF_8)
    val json: JsonObject? = bodyText.trim().takeIf { it.startsWith("{") }?.let { JsonParser.parseString(it).asJsonObject }
    private val form: Map<String, List<String>> = if (json == null) parse(bodyText) else emptyMap()

    fun s(k: String): String? = query[k]?.firstOrNull() ?: form[k]?.firstOrNull()
        ?: json?.get(k)?.takeIf { !it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
        ?: ex.requestHeaders.getFirst(k)
    fun str(k: String): String = s(k) ?: ""
    fun int(k: String, def: Int = 0): Int = s(k)?.toDoubleOrNull()?.toInt() ?: def
    fun all(k: String): List<String> = query[k] ?: form[k] ?: json?.getAsJsonArray(k)?.map { it.asString } ?: emptyList()
    fun last(): String = path.substringAfterLast('/')
    fun tokens(): List<String> = (ex.requestHeaders["token"] ?: emptyList<String>()) + (query["token"] ?: emptyList())
    fun user(): User = server.userOf(this) ?: if (tokens().any { it in server.expiredTokens }) fail("用户凭证已过期", 400) else fail("请求未授权", 401)
    fun userOrNull(): User? = server.userOf(this)
    fun body(): JsonElement? = json

    private fun parse(q: String?): Map<String, List<String>> = q.orEmpty().split('&').filter { it.isNotEmpty() }
        .map { it.substringBefore('=').dec() to it.substringAfter('=', "").dec() }
        .groupBy({ it.first }, { it.second })

    private fun String.dec() = URLDecoder.decode(this, "UTF-8")
}

fun <T> page(list: List<T>, current: Int, size: Int): List<T> {
    val n = if (size <= 0) 10 else size
    val from = ((if (current < 1) 1 else current) - 1) * n
    return if (from >= list.size) emptyList() else list.subList(from, minOf(list.size, from + n))
}

fun pageObj(list: List<Any?>, current: Int, size: Int, key: String = "records") = obj(
    key to page(list, current, size), "total" to list.size, "size" to size, "current" to current,
    "pages" to (if (size <= 0) 1 else (list.size + size - 1) / size), "searchCount" to true, "optimizeCountSql" to true)
