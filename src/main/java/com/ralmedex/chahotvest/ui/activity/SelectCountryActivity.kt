/*
 * Lets the user pick a country from a list the presenter loads, and pre-checks the entry whose
 * showLang equals the string passed in under SELECT_COUNTRY. A tap moves the check mark and sends
 * the entry's tag to the presenter. When uploadCountrySucc is called back, the activity returns
 * the chosen name and icon as an OK result and closes. oldSeletPos is shared between the load
 * callback and the click handler, and both set it to the checked row's index.
 */
package com.ralmedex.chahotvest.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseMvpActivity
import com.ralmedex.chahotvest.bean.CountryConfigBean
import com.ralmedex.chahotvest.mvp.contract.CountryConfigContract
import com.ralmedex.chahotvest.mvp.presenter.CountryConfigPresenter
import com.ralmedex.chahotvest.request.EditCountryRequest
import com.ralmedex.chahotvest.ui.adapter.SelectCountryAdapter
import com.ralmedex.chahotvest.util.CollectionUtils

class SelectCountryActivity : BaseMvpActivity<CountryConfigContract.View, CountryConfigContract.Presenter>(), CountryConfigContract.View {

	companion object {
		const val SELECT_COUNTRY = "selectCountry"
		const val SELECT_COUNTRY_ICON = "selectCountryIcon"
	}

	var adapter: SelectCountryAdapter? = null
	/**
	 * Index of the currently checked row, or -1 when none is checked, so the click handler knows
	 * which row to uncheck.
	 */
	var oldSeletPos = -1

	/**
	 * Backing list given to the adapter; the load callback appends to it rather than replacing it.
	 */
	var list = arrayListOf<CountryConfigBean>()

	/**
	 * Country name received from the caller and compared with each loaded entry's showLang.
	 */
	var oldCountry: String? = ""

	override fun initView() {
		super.initView()

		mTitleProxy.resetWithTitleRes(this, R.string.location)
		mTitleProxy.setContentBelowTitle(this, true)

		findViewById<RecyclerView>(R.id.rclv_country).layoutManager =
			LinearLayoutManager(this, RecyclerView.VERTICAL, false)

		adapter = SelectCountryAdapter(list)
		findViewById<RecyclerView>(R.id.rclv_country).adapter = adapter

		mPresenter?.getCountryConfig()

		oldCountry = intent.extras?.getString(SELECT_COUNTRY, "")

		// Mark the tapped country as selected, clear the previous one and send the choice
		adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
			override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
				// The adapter parameter here shadows the activity's field, and the cast expects
				// every item to be a CountryConfigBean.
				var data = adapter?.getItem(position) as CountryConfigBean

				if (data.selectState == null || data.selectState == false) {
					data.selectState = true
				}

				// Tapping the row that is already checked skips this clearing step but still
				// uploads again below.
				if (oldSeletPos != -1 && oldSeletPos != position) {
					var oldData = adapter?.getItem(oldSeletPos) as CountryConfigBean
					oldData.selectState = false
					adapter?.notifyItemChanged(oldSeletPos)
				}

				oldSeletPos = position
				adapter?.notifyItemChanged(position)

				val request = EditCountryRequest(data.tag)
				// A null showLang is sent as an empty string.
				mPresenter?.uploadCountry(request, data.showLang ?: "", data.icon)
			}

		})

	}

	override fun attachLayoutRes() = R.layout.activity_select_country

	override fun createPresenter(): CountryConfigContract.Presenter = CountryConfigPresenter()

	override fun getCountryConfigSucc(list: List<CountryConfigBean>?) {
		if (CollectionUtils.isNotEmpty(list)) {
			// If several entries match oldCountry, all are marked, but oldSeletPos keeps only the
			// last index, so a later tap unchecks just that one.
			for (i in 0 until list!!.size) {
				if (list[i].showLang == oldCountry) {
					list[i].selectState = true
					oldSeletPos = i
				}
			}
			this.list.addAll(list)
			adapter?.setNewData(this.list)
		}
	}

	override fun start() {
	}

	/**
	 * Puts the name and icon under the same keys used for input, so the result Intent mirrors what
	 * the caller passed in.
	 */
	override fun uploadCountrySucc(countryLong: String, countryIcon: String?) {
		val intent = Intent()
		intent.putExtra(SELECT_COUNTRY, countryLong)
		intent.putExtra(SELECT_COUNTRY_ICON, countryIcon)
		setResult(Activity.RESULT_OK, intent)

		finish()
	}
}
