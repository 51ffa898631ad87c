package com.cytaria.mallshop.economize.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.cytaria.mallshop.economize.bean.UpdateFileResponse
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

/**
 * Uploads order pictures to the object store at the "cd.oss.host" system property, one PUT per
 * file under sunorder/<oid>/. Without a configured store every upload fails.
 */
class OssService private constructor() {

    interface PicResultCallback {
        fun onFailure()
        fun getPicData(oldPath: ArrayList<UpdateFileResponse>)
    }

    private val client = OkHttpClient()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Fills each item's ossUrl and hands the list back on the main thread; any failed file
     * fails the whole batch.
     */
    fun asyncPutImage(context: Context, oid: String?, pics: ArrayList<UpdateFileResponse>, callback: PicResultCallback) {
        Thread {
            val ok = try {
                val host = System.getProperty("cd.oss.host")
                if (host.isNullOrEmpty()) false else pics.all { put(host.trimEnd('/'), oid ?: "", it) }
            } catch (e: Exception) {
                false
            }
            mainHandler.post { if (ok) callback.getPicData(pics) else callback.onFailure() }
        }.start()
    }

    private fun put(host: String, oid: String, pic: UpdateFileResponse): Boolean {
        val file = File(pic.localFile)
        val url = "$host/sunorder/$oid/${System.currentTimeMillis()}_${file.name}"
        val request = Request.Builder().url(url)
            .put(file.asRequestBody("image/*".toMediaTypeOrNull())).build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) return false
        }
        pic.ossUrl = url
        return true
    }

    companion object {
        private val instance by lazy { OssService() }

        @JvmStatic
        fun getInstance(): OssService = instance
    }
}
