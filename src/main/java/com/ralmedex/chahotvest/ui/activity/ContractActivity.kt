/*
 * Collects a contact text typed into the layout's EditText and returns it to the calling activity
 * as a result extra once the title bar's right icon is tapped, rejecting input whose trimmed
 * length is under two with a toast.
 */
package com.ralmedex.chahotvest.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText

import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseActivity
import com.luck.picture.lib.tools.ToastUtils

class ContractActivity : BaseActivity() {

    companion object{
        /**
         * Key under which the caller reads the trimmed contact text from the result intent.
         */
        const val CONTACT = "contact"
    }

    override fun initView() {
        mTitleProxy.resetWithTitleRes(this,R.string.contact)
        mTitleProxy.setContentBelowTitle(this,true)
        mTitleProxy.setRightIconResource(R.drawable.icon_right, 3)
        mTitleProxy.setRightClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                // Length is measured after trimming, so " a " becomes "a" (length 1) and is
                // rejected while the screen stays open.
                if (findViewById<EditText>(R.id.edit_contact).editableText.toString().trim().length<2){
                    ToastUtils.s(this@ContractActivity,getString(R.string.length_must_than_2))
                    return
                }
                val intent = Intent()
                intent.putExtra(CONTACT,findViewById<EditText>(R.id.edit_contact).editableText.toString().trim())
                // The result is set before finish so the caller receives RESULT_OK with this
                // intent.
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
    }

    override fun start() {

    }
    override fun attachLayoutRes(): Int = R.layout.activity_contact
}
