/*
 * Builds a date picker for an activity and passes each picked date, as text, to the one listener
 * this singleton holds. The listener is read when a date is picked, so it may be set before or
 * after initTimePicker, and the last one set wins.
 */
package com.ralmedex.chahotvest.util

import android.app.Activity
import android.view.View
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Birthday picker; the chosen date reaches the listener as "yyyy-MM-dd".
 */
object TimePickerUtils {
    private var listener: TimeSelectListener? = null

    fun initTimePicker(activity: Activity): TimePickerView {
        return TimePickerBuilder(activity, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View?) {
                // Locale.US keeps the digits ASCII on any device locale. With no listener set, the
                // pick is dropped.
                listener?.timeSelect(SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date))
            }
        }).build()
    }

    fun setTimeSelectListener(listener: TimeSelectListener) {
        this.listener = listener
    }

    interface TimeSelectListener {
        fun timeSelect(selectTime: String)
    }
}
