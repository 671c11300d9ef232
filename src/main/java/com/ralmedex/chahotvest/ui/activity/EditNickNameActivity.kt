/*
 * Edits the nickname, prefilled from the OLD_NICK extra. The title bar's right icon returns the
 * trimmed text under NICKNAME ("nickName", the same key EditBaseInfoHeadActivity reads) with
 * RESULT_OK. Input shorter than two characters only shows a toast.
 */
package com.ralmedex.chahotvest.ui.activity

import android.content.Intent
import android.view.View
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseActivity
import com.ralmedex.chahotvest.view.CustomDelEditView
import com.luck.picture.lib.tools.ToastUtils

class EditNickNameActivity : BaseActivity() {
    companion object {
        const val NICKNAME = "nickName"
        const val OLD_NICK = "old_nick"
    }

    override fun initView() {
        mTitleProxy.resetWithTitleRes(this, R.string.nickName)
        mTitleProxy.setContentBelowTitle(this, true)
        mTitleProxy.setRightIconResource(R.drawable.icon_right, 3)

        val vedit = findViewById<CustomDelEditView>(R.id.cust_del_edit)
        vedit.setText(intent.extras?.getString(OLD_NICK, ""))

        mTitleProxy.setRightClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val str = vedit.text.toString()
                // Whitespace does not count: "  x  " trims to one character and fails, while " ab
                // " passes and is returned as "ab".
                if (str.trim().length >= 2) {
                    val resultIntent = Intent()
                    resultIntent.putExtra(NICKNAME, str.trim())
                    setResult(RESULT_OK, resultIntent)
                    finish()
                } else {
                    ToastUtils.s(this@EditNickNameActivity,getString(
                        R.string.length_must_than_2))
                }
            }
        })
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_edit_nick
    }

    override fun start() {
    }
}
