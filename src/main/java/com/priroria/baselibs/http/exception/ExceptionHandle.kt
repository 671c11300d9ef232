/*
 * Maps a Throwable from a request to a localized user message. handleExceptionNew logs the stack
 * trace, picks a string resource from BaseApp.instance by exception type, and for HttpException
 * narrows the choice by the status in the message. A null result falls back to the unknown-error
 * string.
 */
package com.priroria.baselibs.http.exception

import android.text.TextUtils
import android.util.Log
import com.priroria.baselibs.R
import com.priroria.baselibs.app.BaseApp
import com.priroria.baselibs.rx.loge
import org.json.JSONException
import retrofit2.HttpException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.UnknownHostException
import java.text.ParseException

/**
 * 异常捕获类
 */
class ExceptionHandle {

    companion object {
        fun handleExceptionNew(it: Throwable): String {
            it.printStackTrace()
            val stackTrace = Log.getStackTraceString(it)
            loge(this, "###error->" + stackTrace)
            var msg = it.message
            var errorMsg: String? = ""
            try {
                // Branches are tried in order and the first match wins. NumberFormatException is a
                // subclass of IllegalArgumentException, so its parse branch must stay above the
                // IllegalArgumentException branch, or it would be reported as an unknown error.
                when (it) {
                    is HttpException -> {
                        errorMsg = BaseApp.instance.getString(R.string.network_state_difference)
                        // 服务端错误码细分
                        if (!TextUtils.isEmpty(msg)) {
                            // Retrofit's HttpException message begins "HTTP <code>", so 500 and
                            // 404 get specific texts while other codes keep the generic network
                            // text.
                            if (msg!!.contains("HTTP 500")) {
                                errorMsg = BaseApp.instance.getString(R.string.service_exception)
                            } else if (msg!!.contains("HTTP 404")) {
                                errorMsg = BaseApp.instance.getString(R.string.no_service_found)
                            }
                        }
                    }
                    is JSONException, is NumberFormatException, is ParseException -> errorMsg = BaseApp.instance.getString(R.string.failed_to_parse_data)
                    is IllegalArgumentException -> if (!TextUtils.isEmpty(msg) && msg!!.contains("Malformed URL")) {
                        errorMsg = BaseApp.instance.getString(R.string.configuration_file_exception)
                    } else {
                        errorMsg = BaseApp.instance.getString(R.string.unknown_error)
                    }
                    is ConnectException -> errorMsg = BaseApp.instance.getString(R.string.connection_error)
                    is InterruptedIOException -> errorMsg = BaseApp.instance.getString(R.string.connection_timeout)
                    is UnknownHostException -> errorMsg = BaseApp.instance.getString(R.string.connection_error)
                    else -> errorMsg = BaseApp.instance.getString(R.string.unknown_error)
                }
            } catch (e: Exception) {
                // A failing resource lookup is only logged, and errorMsg keeps its earlier value.
                Log.d("okhttp", "判断错误")
            } finally {
                it.printStackTrace()
            }
            return errorMsg ?: BaseApp.instance.getString(R.string.unknown_error)
        }
    }
}
