/*
 * Inflates a layout holding a title and an intro into this LinearLayout and styles both text views
 * from XML attributes, with fallbacks where an attribute is absent. Every constructor routes to
 * init, which assigns the lateinit views the setters write to. After construction either text can
 * be replaced by resource id or by string.
 */
package com.ralmedex.chahotvest.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.ralmedex.chahotvest.R

/**
 * 设置Item
 */
class CustomSettingItem : LinearLayout {
    lateinit var title: TextView
    lateinit var intro: TextView

    constructor(context: Context) : super(context) {
        init(null, context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(attrs, context)
    }

    fun init(attrs: AttributeSet?, context: Context) {
        // Inflating with this as the root attaches the layout as children, so the returned view is
        // this layout and the lookups below search it.
        val view = LayoutInflater.from(context).inflate(R.layout.custom_settiing_item, this)
        title = view.findViewById<TextView>(R.id.title)
        intro = view.findViewById<TextView>(R.id.intro)

        // Attribute indices within R.styleable.CustomSettiing
        val ta = context.obtainStyledAttributes(attrs, R.styleable.CustomSettiing)
        // When an attribute is absent, the title falls back to the app name, sizes to 14 pixels
        // and colours to black, so a bare item still shows text.
        val titleText = ta.getResourceId(6, R.string.app_name)
        val titleTextSize =
            ta.getDimensionPixelSize(8, 14)
        val titleTextColor =
            ta.getColor(7, Color.BLACK)

        // The intro stays gone unless its flag is set; its text is applied only when shown, and
        // its background also needs a second flag.
        val showIntro = ta.getBoolean(1, false)
        val introText =
            ta.getResourceId(0, R.string.str_empty)
        val introTextSize =
            ta.getDimensionPixelSize(5, 14)
        val introTextColor = ta.getColor(4, Color.BLACK)
        val showIntroBackground = ta.getBoolean(2, false)
        val introBackground = ta.getResourceId(
            3,
            R.color.transparent
        )

        title.setText(titleText)
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize.toFloat())
        title.setTextColor(titleTextColor)

        // The size and colour are applied even when the intro is hidden, so a later setIntro call
        // shows text as configured.
        intro.setTextSize(TypedValue.COMPLEX_UNIT_PX, introTextSize.toFloat())
        intro.setTextColor(introTextColor)
        if (showIntro) {
            intro.visibility = View.VISIBLE
            intro.setText(introText)
            if(showIntroBackground){
                intro.setBackgroundResource(introBackground)
            }
        } else {
            intro.visibility = View.GONE
        }

        // Recycled last, once every value has been read.
        ta.recycle()
    }

    fun setTitle(@StringRes resid:Int){
        title.setText(resid)
    }

    /**
     * Setting the intro text leaves its visibility unchanged, so it stays gone if the attributes
     * hid it.
     */
    fun setIntro(@StringRes resid:Int){
        intro.setText(resid)
    }

    fun setTitle(text:String){
        title.text = text
    }

    fun setIntro(text:String){
        intro.text = text
    }


}
