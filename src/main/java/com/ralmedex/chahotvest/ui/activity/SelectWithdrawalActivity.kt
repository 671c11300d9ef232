/*
 * Offers a choice between two payout account types, held as bindType 1 (PayPal icon) or 2
 * (Payoneer icon), and passes the chosen value to AddWithdrawalActivity. initView reads the
 * starting value from the extras and draws the icons. start registers the click handler, which
 * updates bindType and redraws on each icon tap.
 */
package com.ralmedex.chahotvest.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseActivity
import com.ralmedex.chahotvest.util.ViewUtils

class SelectWithdrawalActivity : BaseActivity(), View.OnClickListener {

	companion object {
		const val BIND_TYPE = "bindType"
	}

	/**
	 * Holds 1 or 2; 1 is also used when no extras arrive.
	 */
	var bindType = 1

	override fun initView() {
		mTitleProxy.resetWithTitleRes(this, R.string.receive_account)
		mTitleProxy.setContentBelowTitle(this, true)

		// When extras exist but lack BIND_TYPE, getInt returns 0, which neither branch of
		// setTypeDrawable matches, so no icon is set.
		bindType = intent.extras?.getInt(BIND_TYPE) ?: 1

		setTypeDrawable()
	}

	fun setTypeDrawable() {
		// Gives the select drawable to exactly one of the two icons and the normal drawable to the
		// other.
		when (bindType) {
			1 -> {
				findViewById<ImageView>(R.id.type_paypal).setImageResource(R.drawable.icon_report_select)
				findViewById<ImageView>(R.id.type_payoneer).setImageResource(R.drawable.icon_report_normal)
			}
			2 -> {
				findViewById<ImageView>(R.id.type_paypal).setImageResource(R.drawable.icon_report_normal)
				findViewById<ImageView>(R.id.type_payoneer).setImageResource(R.drawable.icon_report_select)
			}
		}
	}

	override fun attachLayoutRes() = R.layout.activity_select_withdrawal

	override fun start() {
		ViewUtils.setOnClickListeners(this, findViewById<TextView>(R.id.select_type_next),
				findViewById<ImageView>(R.id.type_payoneer), findViewById<ImageView>(R.id.type_paypal))
	}

	override fun onClick(v: View?) {
		when (v?.id) {
			R.id.select_type_next -> {
				val bundle = Bundle()
				// Sends the current bindType, either as last tapped or as received.
				bundle.putInt(BIND_TYPE, bindType)
				startActivity(AddWithdrawalActivity::class.java, bundle)
			}
			R.id.type_payoneer -> {
				bindType = 2
				setTypeDrawable()
			}
			R.id.type_paypal -> {
				bindType = 1
				setTypeDrawable()
			}
		}
	}


}
