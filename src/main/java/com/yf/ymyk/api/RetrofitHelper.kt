package com.yf.ymyk.api

import com.cynovex.basemvp.utils.Preference
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Builds the ApiService. The server address is the system property "ymyk.api.url", else
 * ApiService.BASE_URL. Every request carries the saved token in the "Authori-zation" header.
 */
object RetrofitHelper {

    /** Saved by BaseActivity.setToken after login; "" when logged out. */
    var token: String by Preference("token", "")

    private var built: Pair<String, ApiService>? = null

    /** The server the app talks to: the "ymyk.api.url" setting, else ApiService.BASE_URL. */
    val baseUrl: String get() = System.getProperty("ymyk.api.url") ?: ApiService.BASE_URL

    /** Built on first use, and again only if the "ymyk.api.url" setting changed. */
    val service: ApiService
        get() {
            val url = baseUrl
            built?.let { if (it.first == url) return it.second }
            val client = OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor { chain ->
                    chain.proceed(chain.request().newBuilder().header("Authori-zation", token).build())
                }
                .build()
            return Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService::class.java)
                .also { built = url to it }
        }

    fun buildBody(json: String): RequestBody =
        RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)

    fun upImg(file: File): MultipartBody.Part = MultipartBody.Part.createFormData(
        "file", file.name, RequestBody.create(MediaType.parse("image/*"), file)
    )
}
