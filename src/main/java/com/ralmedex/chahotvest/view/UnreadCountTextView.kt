package com.ralmedex.chahotvest.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The count badge on a received gift.
 */
class UnreadCountTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)
