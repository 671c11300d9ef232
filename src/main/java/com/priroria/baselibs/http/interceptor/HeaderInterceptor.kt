/*
 * Sits in the OkHttp chain and rebuilds each outgoing request before passing it on with
 * chain.proceed. Every request gets a JSON Content-type. The session, device and client values
 * read from SessionPreference and Preference are added as headers only when the URL host is
 * non-empty.
 */
package com.priroria.baselibs.http.interceptor

import com.priroria.baselibs.rx.loge
import com.priroria.baselibs.utils.Preference
import com.priroria.baselibs.utils.SessionPreference
import okhttp3.Interceptor
import okhttp3.Response
import java.util.Locale

/**
 * @name 公共Header, 可在这里加入token，语言等多国语言的判定
 */
class HeaderInterceptor:Interceptor{

    override fun intercept(chain: Interceptor.Chain): Response {

        val request             = chain.request()
        val requestBuilder      = request.newBuilder()
        requestBuilder.header("Content-type", "application/json; charset=utf-8")
        val domain              = request.url().host()
        val url                 = request.url().toString()
        if(domain.isNotEmpty()) {
            // 会话信息
            val sessionId: String by SessionPreference("session", "")
            val uuId: String by SessionPreference("uuid", "")
            val language = Locale.getDefault().language
            val mLanguage: String by  Preference("Language", language)
            val mVersion:  String by Preference("version", "")
            val mOs:       String by Preference("os","1")
            val pkgName:   String by Preference("pkgName", "")
            val channel:   String by Preference("channel","")
            loge(this,"channel--->$channel")


            // OkHttp's header() replaces any existing value of the same name, so these values
            // override ones the caller set on the request.
            requestBuilder.header("session", sessionId)
            requestBuilder.header("uuid", uuId)
            requestBuilder.header("Language", mLanguage)
            requestBuilder.header("version", mVersion)
            requestBuilder.header("os", mOs)

            requestBuilder.header("pkgName", pkgName)
            requestBuilder.header("channel", channel)
        }
        return chain.proceed(requestBuilder.build())
    }
}
