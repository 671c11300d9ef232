/*
 * A reusable row view that inflates its own layout and shows a title, an optional review badge, an
 * optional arrow and an editable intro text. Its look is fixed once in init from XML attributes,
 * and later calls only change the badge, the intro text and the intro color.
 */
package com.ralmedex.chahotvest.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralmedex.chahotvest.R

class CustomEditPersonalItem : LinearLayout {

    constructor(context: Context) : super(context) {
        init(null, context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,
            attrs, defStyleAttr) {
        init(attrs, context)
    }

    /**
     * Every constructor calls this, so the layout is always inflated into this view before any
     * lookup. Attributes are read by styleable index: index 3 is the title resource (app_name if
     * absent), 1 shows the badge (false), 0 shows the arrow (true) and 2 makes the intro
     * single-line (false).
     */
    fun init(attrs: AttributeSet?, context: Context) {
        LayoutInflater.from(context).inflate(R.layout.custom_edit_personal_item, this)
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.CustomEditPersonal)
        val title = attributes.getResourceId(3, R.string.app_name);
        val reviewState = attributes.getBoolean(1, false)
        val needArrow = attributes.getBoolean(0,true)
        val singleLine = attributes.getBoolean(2,false)
        // The typed array is recycled only after all four values are copied out, because reading
        // from it after recycle is not allowed.
        attributes.recycle();
        findViewById<TextView>(R.id.personal_title).setText(title)
        if (reviewState) {
            findViewById<TextView>(R.id.review_state).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.review_state).visibility = View.GONE
        }
        if (needArrow) {
            findViewById<ImageView>(R.id.iv_arrow).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_arrow).visibility = View.GONE
        }

        // This only turns single-line mode on with an end ellipsis; a false value leaves the
        // layout's own setting unchanged.
        if (singleLine){
            findViewById<TextView>(R.id.personal_intro).isSingleLine = true
            findViewById<TextView>(R.id.personal_intro).ellipsize = TextUtils.TruncateAt.END
        }
    }

    fun setShowReview(showReview:Boolean){
        if (showReview){
            findViewById<TextView>(R.id.review_state).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.review_state).visibility = View.GONE
        }
    }

    fun setIntro(intro: String){
        findViewById<TextView>(R.id.personal_intro).setText(intro)
    }

    fun getIntro():String {
        // Surrounding whitespace is trimmed, so an intro of "  hi " is returned as "hi".
        return   findViewById<TextView>(R.id.personal_intro).text.toString().trim()
    }

    fun setIntroColor(color:Int){
        findViewById<TextView>(R.id.personal_intro).setTextColor(color)
    }
}
