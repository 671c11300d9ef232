/*
 * Builds a Retrofit service when the object is constructed. Construction reads the subclass's base
 * URL and service interface. It then builds an OkHttp client with a disk cache, timeouts, header
 * and logging interceptors and a hostname verifier that logs each host. The service is created
 * once and exposed read-only.
 */
package com.priroria.baselibs.http

import android.util.Log

import com.priroria.baselibs.app.BaseApp
import com.priroria.baselibs.http.interceptor.HeaderInterceptor
import com.priroria.baselibs.rx.loge

import java.io.File
import java.util.ArrayList
import java.util.concurrent.TimeUnit

import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

abstract class RetrofitFactory<T> {

    val TAG: String = "****Http"

    private var mBaseUrl: String = ""

    private var retrofit: Retrofit? = null

    var service: T? = null
        private set
    //需要证书校验的host
    private var verifierHostNameList: ArrayList<String> = ArrayList()

    /**
     * Read before init runs, so it holds the default verifier from before this instance installs
     * its own; varifierHost delegates to it.
     */
    private val platformHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()

    companion object {}

    abstract fun baseUrl(): String

    abstract fun getServiceClass(): Class<T>?


    init {
        // Runs in the base constructor, so subclass overrides of baseUrl() and getServiceClass()
        // run before the subclass's own properties are initialized and must not rely on them.
        mBaseUrl = baseUrl();
        if (mBaseUrl.isEmpty()) {
            throw RuntimeException("base url can not be empty!")
        }
        service = getRetrofit().create(getServiceClass())
    }


    private fun getRetrofit(): Retrofit {
        if (retrofit == null) {
            // Locks on the class object, so builds are serialized across all subclass instances,
            // while the cached Retrofit belongs to each instance.
            synchronized(RetrofitFactory::class.java) {
                if (retrofit == null) {
                    retrofit = Retrofit.Builder()
                        .baseUrl(mBaseUrl)
                        .client(getOkHttpClient())
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build()
                }
            }
        }
        return retrofit!!
    }


    private fun getOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient().newBuilder()
        //日志拦截器
        val interceptor = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
            override fun log(message: String) {
                this@RetrofitFactory.loge(TAG, message)
            }
        })
        //设置 Debug Log 模式
        interceptor.level = HttpLoggingInterceptor.Level.BODY
        val cacheLocation = File(BaseApp.getContext().cacheDir, "cache")
        // 50 * 1024 * 1024 = 52,428,800 bytes, kept in a cache subfolder of the app cache
        // directory.
        val cacheSize = 50 * 1024 * 1024

        builder
            .cache(Cache(cacheLocation, cacheSize.toLong()))
            //设置请求超时
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            //连接失败时不重试
            .retryOnConnectionFailure(false)
            .addInterceptor(HeaderInterceptor())
            .addInterceptor(interceptor)
        Log.e("RetrofitFactory-name:", "debug")
        //设置 host 校验
        builder.hostnameVerifier { hostname, session -> varifierHost(hostname, session) }
        // Changes the process-wide default, so later HttpsURLConnection use in the app also goes
        // through this check.
        HttpsURLConnection.setDefaultHostnameVerifier { hostname, session -> varifierHost(hostname, session) }

        return builder.build()
    }


    fun varifierHost(hostname: String, session: SSLSession): Boolean {
        Log.e("RetrofitFactory-name:", hostname)

        return platformHostnameVerifier.verify(hostname, session) //交给系统校验
    }
}
