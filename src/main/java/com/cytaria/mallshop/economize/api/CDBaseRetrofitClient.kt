/*
 * Builds Retrofit services over an OkHttpClient whose interceptors stamp every request with
 * device, version, channel, token and signature headers, log each call at basic level, and
 * re-buffer the response body. Subclasses customise the builder through handleBuilder before it is
 * built. getService pairs that client with a Gson converter and the base URL from getHost, so each
 * service is bound to one host type.
 */
package com.cytaria.mallshop.economize.api

import android.annotation.SuppressLint
import app.core2.OneClickLoginHelper
import app.settings.AgreementConfig
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.SPUtils
import com.cytaria.mallshop.economize.util.CDMmkvUtil
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

abstract class CDBaseRetrofitClient {

    @SuppressLint("BinaryOperationInTimber")
    private val mLoggingInterceptor = object : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            //这个chain里面包含了request和response，所以你要什么都可以从这里拿
            val request = chain.request()
            val t1 = System.nanoTime()//请求发起的时间
            val response = chain.proceed(request)
            val t2 = System.nanoTime()//收到响应的时间
            //将response的body读出来，然后构造一个新的response返回
            val responseBody = response.body//获取返回的body
            val contentType = responseBody?.contentType()
            var content = response.body?.string()
            val newResponseBody =
                if (content != null) content.toResponseBody(contentType) else null
            return response.newBuilder()
                .body(newResponseBody)
                .build()
        }
    }

    /**
     * This is a getter, not a stored value, so every getService call builds its own client. The
     * header interceptor is added first, so the logging interceptors after it see the finished
     * headers.
     */
    private val client: OkHttpClient
        get() {
            val builder = OkHttpClient.Builder()
            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
            //添加公共请求头
            builder.addInterceptor(CDHttpCommonInterceptor(commonHeadParams))
            builder.addInterceptor(loggingInterceptor)
            builder.addInterceptor(mLoggingInterceptor)
            builder.connectTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
            builder.readTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)

            // Runs after the defaults, so a subclass can add interceptors or override the timeouts
            // set above.
            handleBuilder(builder)
            return builder.build()
        }

    abstract fun handleBuilder(builder: OkHttpClient.Builder)

    open val commonHeadParams: Map<String, Any>
        get() {
            val head: MutableMap<String, Any> = HashMap()
            val brand: String = DeviceUtils.getManufacturer().lowercase(Locale.getDefault())
            val timestamp = System.currentTimeMillis()
            var versionName = AppUtils.getAppVersionName()
            // Dots are stripped from the version name, so "2.1.5" becomes 215. Any other non-digit
            // character makes parseInt throw.
            var versionCode = Integer.parseInt(versionName.replace(".", ""))

            val agreementStatus = AgreementConfig.getAgreementStatus()
            var deviceId = ""
            // deviceId stays empty until the user agreement is accepted, and that empty value is
            // what gets signed and sent.
            if (agreementStatus) {
                deviceId = DeviceUtils.getUniqueDeviceId().lowercase(Locale.getDefault())
            }

            // The signature covers the same brand, timestamp, app source, version code, device id
            // and channel that are sent as headers below, so those values must change together
            // with it.
            var sign: String = OneClickLoginHelper.buildSignature(brand, timestamp, "lsg", versionCode, deviceId, CDMmkvUtil.getString("dst_chl") ?: "", 0)

            val token = SPUtils.getInstance().getString("token")
            head["brand"] = brand
            head["timestamp"] = timestamp
            head["reqtime"] = timestamp
            head["appSource"] = "lsg"
            head["reqAppSource"] = "lsg"
            head["appVer"] = versionCode
            head["versionname"] = versionCode
            head["deviceId"] = deviceId
            head["os"] = 0
            head["sign"] = sign
            head["token"] = token
            head["channel"] = CDMmkvUtil.getString("dst_chl") ?: ""

            return head
        }

    fun <S> getService(serviceClass: Class<S>, hostType: Int): S {
        val builder = Retrofit.Builder()
        builder.client(client)
        builder.addConverterFactory(GsonConverterFactory.create())
        builder.baseUrl(getHost(hostType))
        return builder.build().create(serviceClass)
    }

    companion object {
        private const val TIME_OUT = 15
    }
}
