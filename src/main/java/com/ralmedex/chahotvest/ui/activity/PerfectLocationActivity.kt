/*
 * Lets the user pick one country from a list that the presenter loads, then uploads the choice.
 * initView sets up a vertical RecyclerView whose adapter is bound to list and asks for the country
 * config. getCountryConfigSucc appends the results and refreshes the adapter. An item click marks
 * one selection by clearing the row at oldSeletPos, stores the item and enables Continue. Continue
 * uploads the item's tag and showLang, and on success the activity opens PerfectLanguagesActivity
 * and finishes.
 */
package com.ralmedex.chahotvest.ui.activity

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
import com.ralmedex.chahotvest.util.ViewUtils
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class PerfectLocationActivity :
    BaseMvpActivity<CountryConfigContract.View, CountryConfigContract.Presenter>(),
    View.OnClickListener, CountryConfigContract.View {
    var adapter: SelectCountryAdapter? = null
    var list: ArrayList<CountryConfigBean> = ArrayList()
    /**
     * Adapter position of the selected row, or -1 before the first click.
     */
    var oldSeletPos = -1
    /**
     * Last clicked country; while it is null, Continue does nothing.
     */
    var item: CountryConfigBean? = null


    override fun initView() {
        super.initView()

        findViewById<RecyclerView>(R.id.rclv_country).setLayoutManager(
            LinearLayoutManager(
                this,
                RecyclerView.VERTICAL,
                false
            )
        )
        adapter = SelectCountryAdapter(list)
        findViewById<RecyclerView>(R.id.rclv_country).setAdapter(adapter)

        mPresenter?.getCountryConfig()

        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                item = adapter.getItem(position) as CountryConfigBean
                var selectState = item?.selectState?:false
                if (!selectState){
                    item?.selectState = true
                }
                // Example: with row 2 selected, clicking row 5 sets row 5 true, clears row 2 and
                // redraws both, leaving oldSeletPos at 5. Clicking row 5 again keeps it selected
                // and clears nothing.
                if (oldSeletPos != -1 && oldSeletPos != position){
                    var otherItem = adapter.getItem(oldSeletPos) as CountryConfigBean
                    otherItem.selectState = false
                    adapter.notifyItemChanged(oldSeletPos)
                }
                oldSeletPos  = position
                adapter.notifyItemChanged(position)

                // The Continue button is enabled and recoloured only here, after a row has been
                // chosen.
                findViewById<QMUIRoundButton>(R.id.locationContinue).isEnabled = true
                findViewById<QMUIRoundButton>(R.id.locationContinue).setBackgroundColor(resources.getColor(R.color.color_FF456E))



            }

        })
        ViewUtils.setOnClickListeners(this,
        findViewById(R.id.locationContinue))

    }


    override fun createPresenter(): CountryConfigContract.Presenter = CountryConfigPresenter()
    override fun start() {
    }

    override fun attachLayoutRes() = R.layout.activity_perfect_location

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.locationContinue -> {
                item?.let {
                    val tag = it.tag
                    val editCountryRequest = EditCountryRequest(tag)
                    // A null showLang is sent as an empty string.
                    mPresenter?.uploadCountry(editCountryRequest,it.showLang ?: "")

                }


            }
        }
    }

    override fun getCountryConfigSucc(result: List<CountryConfigBean>?) {
        result?.let {
            // Results are appended to list, the same instance the adapter was built with, and then
            // handed to the adapter again.
            list.addAll(it)
            adapter?.setNewData(list)
        }
    }


    /**
     * The empty body calls no super, so the back key does not close this screen.
     */
    override fun onBackPressed() {

    }

    override fun uploadCountrySucc(countryLong:String,countryIcon:String?) {
        // The next screen is opened and this one finished, so it is not left on the back stack.
        startActivity(PerfectLanguagesActivity::class.java)
        finish()
    }


}
