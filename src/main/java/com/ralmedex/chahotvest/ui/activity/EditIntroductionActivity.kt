/*
 * Edits the self-introduction, prefilled from the OLD_INTRODUCTION extra. Tapping the title bar's
 * right icon returns the trimmed text under INTRODUCTION with RESULT_OK and closes the screen.
 * Text shorter than two characters shows a toast instead.
 */
package com.ralmedex.chahotvest.ui.activity

import android.content.Intent
import android.view.View
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseActivity
import com.ralmedex.chahotvest.view.CustomDelEditView
import com.luck.picture.lib.tools.ToastUtils

class EditIntroductionActivity : BaseActivity() {
    override fun start() {
    }

    companion object {
        const val INTRODUCTION = "introduction"
        const val OLD_INTRODUCTION = "old_introduction"
    }

    override fun initView() {
        mTitleProxy.resetWithTitleRes(this, R.string.self_introduction)
        mTitleProxy.setContentBelowTitle(this, true)
        mTitleProxy.setRightIconResource(R.drawable.icon_right, 3)

        val vedit = findViewById<CustomDelEditView>(R.id.cust_del_edit)
        vedit.setText(intent.extras?.getString(OLD_INTRODUCTION, ""))

        mTitleProxy.setRightClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val str = vedit.text.toString()
                // Length is measured after trimming, so " a " becomes "a", length 1, and is
                // rejected. The trimmed string, not the raw input, is what the caller receives.
                if (str.trim().length >= 2) {
                    val resultIntent = Intent()
                    resultIntent.putExtra(INTRODUCTION, str.trim())
                    setResult(RESULT_OK, resultIntent)
                    finish()
                } else {
                    ToastUtils.s(this@EditIntroductionActivity,getString(
                        R.string.length_must_than_2))
                }
            }
        })
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_edit_introduction
    }
}
