/*
 * Shows the user's balance and a list of recharge tiers, and starts a purchase when a tier is
 * picked. initData asks the presenter for tiers, and getRechargeSortListSucc splits the reply. The
 * tier flagged isFirst == 1 goes to a separate card and the rest go to the RecyclerView. A pick
 * either opens SelectPaymentActivity with the tier as a parcelable, or, when
 * App.instance.isGooglePay() is true, has the presenter prepare an order and then posts a
 * RechargeEvent. A later BalanceUpdateEvent stores the new balance and closes the screen.
 */
package com.ralmedex.chahotvest.ui.activity

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.app.App
import com.ralmedex.chahotvest.base.BaseMvpActivity
import com.ralmedex.chahotvest.bean.RechargeOrderBean
import com.ralmedex.chahotvest.bean.RechargeSortInfo
import com.ralmedex.chahotvest.constants.UserConstants
import com.ralmedex.chahotvest.event.BalanceUpdateEvent
import com.ralmedex.chahotvest.event.RechargeEvent
import com.ralmedex.chahotvest.mvp.contract.RechargeSortContract
import com.ralmedex.chahotvest.mvp.presenter.RechargeSortPresenter
import com.ralmedex.chahotvest.request.PrepareIAPRequest
import com.ralmedex.chahotvest.request.RechargeSortRequest
import com.ralmedex.chahotvest.ui.adapter.RechargeAdapter
import com.ralmedex.chahotvest.util.FormatUtils
import com.ralmedex.chahotvest.util.ViewUtils
import com.ralmedex.chahotvest.util.ZhugeIoTrackEventUtil
import com.ralmedex.chahotvest.view.ColorDividerDecoration
import com.priroria.baselibs.rom.DensityUtils
import kotlinx.android.synthetic.main.activity_recharge_new.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RechargeNewActivity : BaseMvpActivity<RechargeSortContract.View, RechargeSortContract.Presenter>(),
        View.OnClickListener, RechargeSortContract.View {
    /**
     * Must stay true for onMessageEvent to receive BalanceUpdateEvent, since nothing in this class
     * registers with EventBus itself.
     */
    override fun useEventBus(): Boolean {
        return true
    }

    lateinit var rechargeAdapter: RechargeAdapter
    /**
     * Null until a loaded list contains a tier with isFirst == 1. While null, the special card is
     * hidden and its clicks do nothing.
     */
    var specialRechargeItem: RechargeSortInfo? = null
    /**
     * The same list instance backs rechargeAdapter and is refilled in getRechargeSortListSucc.
     */
    var rechargeSortList = ArrayList<RechargeSortInfo>()

    var spanCount = 3

    override fun createPresenter(): RechargeSortContract.Presenter = RechargeSortPresenter()

    override fun initView() {
        super.initView()
        rechargeAdapter = RechargeAdapter(rechargeSortList)
        rclvRecharge.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rclvRecharge.addItemDecoration(ColorDividerDecoration(this, LinearLayoutManager.VERTICAL, DensityUtils.dp2px(this, 8f), ContextCompat.getColor(this, R.color.transparent)))
        rclvRecharge.adapter = rechargeAdapter

        // The balance is formatted here, but onMessageEvent writes the raw Int with toString().
        myTotalSugar.text = FormatUtils.formatNumber(UserConstants.balance.toDouble())

        // Strike through the original price of the special offer
        var paint = oldSpecialMoney.paint
        // OR-ing keeps the existing paint flags and only adds strike-through.
        paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

        mTitleProxy.inflateLayout(R.layout.layout_recharge_title)
        mTitleProxy.setContentBelowTitle(this, true)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        var request = RechargeSortRequest("GOOGLE_PAY")
        mPresenter?.getRechargeSortList(request)
    }

    override fun attachLayoutRes(): Int = R.layout.activity_recharge_new

    override fun start() {
        // Reads the lateinit rechargeAdapter, which throws if read before initView has assigned
        // it.
        rechargeAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // The cast holds because the adapter is built only from rechargeSortList.
                var rechargeSortInfo = adapter.getItem(position) as RechargeSortInfo
                ZhugeIoTrackEventUtil.onTrack("充值_点击充值", "android金额档位", rechargeSortInfo.price, "来源", "个人中心钱包")
                // Outside Google Pay, the tier and a source label go to SelectPaymentActivity
                // instead of preparing an order here.
                if (!App.instance.isGooglePay()) {
                    var bundle = Bundle()
                    bundle.putParcelable("recharge_sort_info", rechargeSortInfo)
                    bundle.putString("recharge_source", "个人中心钱包")
                    startActivity(SelectPaymentActivity::class.java, bundle)
                } else {
                    prepareIAPGoogle(rechargeSortInfo)
                }
            }
        })

        ViewUtils.setOnClickListeners(this, specialLayout, back, orderDetail)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.specialLayout -> {
                if (specialRechargeItem != null) {

                    if (!App.instance.isGooglePay()) {
                        var bundle = Bundle()
                        bundle.putParcelable("recharge_sort_info", specialRechargeItem)
                        startActivity(SelectPaymentActivity::class.java, bundle)
                    } else {
                        prepareIAPGoogle(specialRechargeItem!!)
                        ZhugeIoTrackEventUtil.onTrack("充值_点击充值", "金额档位", specialRechargeItem!!.price, "支付方式", "google pay", "来源", "android个人中心钱包")
                    }
                }
            }
            R.id.back -> {
                finish()
            }

            R.id.orderDetail -> {
                startActivity(IncomeDetailActivity::class.java)
            }
        }
    }

    fun prepareIAPGoogle(item: RechargeSortInfo) {
        // The order is tied to the tier id and the current UserConstants.uuid. The presenter gets
        // the tier back in prepareIAPSucc.
        var request: PrepareIAPRequest = PrepareIAPRequest(item.id, "GOOGLE_PAY", UserConstants.uuid, "GOOGLE_PAY", null)
        mPresenter?.prepareIAP(request, item)
    }

    override fun getRechargeSortListSucc(rechargeType: String, rechareInfoList: List<RechargeSortInfo>) {
        rechargeSortList.clear()
        // The item flagged as first recharge is shown in the special offer card instead of the list
        rechareInfoList.forEach {
            // If several tiers have isFirst == 1, each overwrites specialRechargeItem, so the last
            // one is shown.
            if (it.isFirst == 1) {
                specialRechargeItem = it
            } else {
                rechargeSortList.add(it)
            }
        }
        if (specialRechargeItem == null) {
            specialLayout.visibility = View.GONE
        } else {
            // The card amount is reward plus discount, e.g. 100 + 20 shows "120". Both must be
            // non-null, or !! throws.
            specialSugar.text = (specialRechargeItem!!.reward!! + specialRechargeItem!!.discount!!).toString()
            // For example, a discountRate of 20 gives "20% " and "OFF" on two lines.
            ivSpecialNum.text = "${specialRechargeItem?.discountRate.toString()}% \nOFF"
            // The price is scaled by 0.01 to two decimals, so 499 shows "$4.99".
            specialMoney.text = "$" + String.format("%.2f", specialRechargeItem!!.price!! * 0.01)
            specialLayout.visibility = View.VISIBLE
        }
        // The list is passed again so the adapter refreshes after the clear and adds above.
        rechargeAdapter?.setNewData(rechargeSortList)
    }

    override fun prepareIAPSucc(result: RechargeOrderBean, item: RechargeSortInfo) {
        // The presenter calls this once prepareIAP succeeds, with the server's order and the tier
        // that was clicked.
        googlePay(result, item)
    }

    fun googlePay(result: RechargeOrderBean, item: RechargeSortInfo) {
        // The purchase itself is left to whichever subscriber handles RechargeEvent; this class
        // only posts the order id, tier id and price.
        EventBus.getDefault().post(RechargeEvent(result.id, item.id, item.price))

        ZhugeIoTrackEventUtil.onTrack("充值_点击充值", "金额档位", item.price, "支付方式", "google pay", "来源", "android个人中心钱包")
    }

    /**
     * MAIN thread mode lets the handler write to myTotalSugar directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BalanceUpdateEvent) {
        var user = event.user
        // The token is converted to Int and stored in UserConstants, so other screens reading
        // balance see the new value.
        UserConstants.balance = user.token.toInt()
        myTotalSugar.text = UserConstants.balance.toString()
        // The screen closes as soon as any balance update arrives.
        finish()
    }
}
