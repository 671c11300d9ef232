package com.ralmedex.chahotvest.ui.activity

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.net.HttpURLConnection
import java.net.URL

class ServerDateObservable : ObservableOnSubscribe<Long> {
    /**
     * Emits the response Date header as epoch milliseconds, or 0 when the header is absent; a
     * failed connection reaches the subscriber as an error.
     */
    override fun subscribe(emitter: ObservableEmitter<Long>) {
        try {
            //打开一个连接
            val url = URL("https://www.baidu.com")
            url.openConnection()
            //取得http连接对象
            val uc = url.openConnection() as HttpURLConnection
            //连接目标
            uc.connect()
            //获取网站日期时间
            emitter.onNext(uc.date)
        } catch (e: Exception) {
            e.printStackTrace()
            emitter.onError(e)
        }
    }

}
