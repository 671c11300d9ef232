package com.ralmedex.chahotvest.translate

import com.priroria.baselibs.http.RetrofitFactory
import okhttp3.HttpUrl
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy

/**
 * The one Retrofit service. Every call names its full address, so the base URL is only nominal.
 * When the system property "chahotvest.server" is set (e.g. "http://127.0.0.1:8080"), each
 * address, Translator's too, keeps its path but takes that server's scheme, host and port.
 */
object ApiClient {

    val client: Client by lazy { Client() }

    val apiService: ApiService
        get() = client.service()

    @Suppress("UNCHECKED_CAST")
    fun <T> getService(): T = apiService as T

    class Client : RetrofitFactory<ApiService>() {

        private val redirecting: ApiService by lazy {
            Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, method, args ->
                if (args != null && args.isNotEmpty() && args[0] is String) args[0] = redirect(args[0] as String)
                try {
                    method.invoke(service, *(args ?: arrayOf()))
                } catch (e: InvocationTargetException) {
                    throw e.targetException
                }
            } as ApiService
        }

        override fun baseUrl(): String = "https://api.example/"

        override fun getServiceClass(): Class<ApiService> = ApiService::class.java

        fun service(): ApiService = redirecting

        fun redirect(url: String): String {
            val server = System.getProperty("chahotvest.server")?.let { HttpUrl.parse(it) } ?: return url
            val target = HttpUrl.parse(url) ?: return url
            return target.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build().toString()
        }
    }
}
