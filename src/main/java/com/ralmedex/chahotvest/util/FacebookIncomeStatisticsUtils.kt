/*
 * Turns an integer amount, counted in hundredths, into dollars and reports it to the application's
 * event logger. It is reported either as a USD purchase or as a named event that carries a
 * formatted "money" value. A null amount counts as 0, a missing logger skips the report, and
 * exceptions are printed and not rethrown.
 */
package com.ralmedex.chahotvest.util

import android.os.Bundle
import com.ralmedex.chahotvest.app.App
import com.priroria.baselibs.rx.loge
import java.math.BigDecimal
import java.util.Currency
import java.util.Locale

object FacebookIncomeStatisticsUtils {
    //充值统计〈付费统计使用〉
    fun statistics(incomeNum: Int?, eventName: String) {
        try {
            val params = Bundle()
            // For example, 499 gives "$4.99". Locale.US keeps the decimal point as a dot.
            params.putString("money", "$" + String.format(Locale.US, "%.2f", (incomeNum ?: 0) * 0.01))
            App.appEventsLogger()?.logEvent(eventName, (incomeNum ?: 0) * 0.01, params)
            loge(this,"logEvent--->$eventName---$incomeNum")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun statistics(incomeNum: Int?){
        try {
            App.appEventsLogger()?.logPurchase(
                BigDecimal(((incomeNum ?: 0) * 0.01).toString()),
                Currency.getInstance("USD")
            )
            loge(this,"logEvent--->logPurchase---$incomeNum")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
