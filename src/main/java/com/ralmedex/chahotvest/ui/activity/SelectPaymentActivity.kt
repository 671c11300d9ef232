/*
 * Lets the user choose how to pay for one recharge tier, passed in through intent extras, and then
 * starts the matching payment flow. initView shows the tier's amount and price, sets up a vertical
 * list and a horizontal icon strip, and asks the presenter for the available methods.
 * getPaymentListSucc splits those methods between the list and the strip. A pay tap goes to
 * presenter.prepareIAP, and prepareIAPSucc routes on rechargeType to Google Pay, PayPal,
 * Paymentwall or a generic web page. selectItem and oldPos hold the current choice across both
 * adapters, and a BalanceUpdateEvent closes the screen.
 */
package com.ralmedex.chahotvest.ui.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseMvpActivity
import com.ralmedex.chahotvest.bean.PaymentInfoBean
import com.ralmedex.chahotvest.bean.RechargeNewWebBean
import com.ralmedex.chahotvest.bean.RechargeOrderBean
import com.ralmedex.chahotvest.bean.RechargeSortInfo
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.constants.UserConstants
import com.ralmedex.chahotvest.event.BalanceUpdateEvent
import com.ralmedex.chahotvest.event.RechargeEvent
import com.ralmedex.chahotvest.mvp.contract.SelectPaymentContract
import com.ralmedex.chahotvest.mvp.presenter.SelectPaymentPresenter
import com.ralmedex.chahotvest.request.PaymentwallRequest
import com.ralmedex.chahotvest.request.PrepareIAPRequest
import com.ralmedex.chahotvest.ui.adapter.PaymentMoreAdapter
import com.ralmedex.chahotvest.ui.adapter.SelectPaymentAdapter
import com.ralmedex.chahotvest.util.CollectionUtils
import com.ralmedex.chahotvest.util.ZhugeIoTrackEventUtil
import com.ralmedex.chahotvest.util.ViewUtils.setOnClickListeners
import com.ralmedex.chahotvest.view.GridSpacingItemDecoration
import com.priroria.baselibs.rom.DensityUtils
import com.priroria.baselibs.rom.EntityUtils
import com.priroria.baselibs.rom.StringDelegate
import com.priroria.baselibs.rom.ValueDelegate
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SelectPaymentActivity : BaseMvpActivity<SelectPaymentContract.View, SelectPaymentContract.Presenter>(), View.OnClickListener, SelectPaymentContract.View {

    override fun createPresenter(): SelectPaymentContract.Presenter = SelectPaymentPresenter()

    var paymentAdapter: SelectPaymentAdapter? = null
    var paymentMoreAdapter: PaymentMoreAdapter? = null


    /**
     * Set only in the Paymentwall branch of prepareIAPSucc and read with !! in getPaymentwallSucc,
     * so that callback relies on this order having been stored first.
     */
    var pwallRechargeOrderBean: RechargeOrderBean? = null

    companion object {
        /**
         * Extra keys that initView reads for the tier and the analytics source.
         */
        const val RECHARGE_SORT_INFO = "recharge_sort_info"
        const val RECHARGE_SOURCE = "recharge_source"
    }

    var rechargeSortInfo: RechargeSortInfo? = null

    /**
     * The chosen method; onClick does nothing while it is null.
     */
    var selectItem: PaymentInfoBean? = null
    val defaultPos = -1
    /**
     * Index of the selected row in whichever list the main adapter is showing; defaultPos (-1)
     * means nothing is selected.
     */
    var oldPos = defaultPos
    /**
     * listAll keeps every method in server order, listPayment holds those with beforeShow == 1,
     * and listMore holds the icons of the rest plus a trailing "more" entry.
     */
    var listAll = arrayListOf<PaymentInfoBean>()
    var listPayment = arrayListOf<PaymentInfoBean>()
    var listMore = arrayListOf<String>()

    var mSource: String? = ""     //统计用


    override fun initView() {
        super.initView()
        mTitleProxy.resetWithTitleRes(this, R.string.Pay)
        mTitleProxy.setContentBelowTitle(this, true)
        rechargeSortInfo = intent?.extras?.getParcelable(RECHARGE_SORT_INFO)
        mSource = intent?.extras?.getString(RECHARGE_SOURCE)
        Log.e("tag", rechargeSortInfo.toString())
        Log.e("tag", rechargeSortInfo?.discountRate.toString())
        // Shows reward plus discount, so reward 100 with discount 20 displays 120.
        findViewById<TextView>(R.id.sugarNum).text =
            rechargeSortInfo?.reward?.plus(rechargeSortInfo?.discount!!).toString()
        // Price is in hundredths: 499 becomes 4.99 and shows as "$4.99", and a null price shows
        // "$0.00".
        findViewById<TextView>(R.id.sugarPrice).text =
            "$" + String.format("%.2f", ((rechargeSortInfo?.price ?: 0) * 0.01))

        val recyPayment = findViewById<RecyclerView>(R.id.recyPayment)
        recyPayment.layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val recyMore = findViewById<RecyclerView>(R.id.recyMore)
        recyMore.layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyMore).addItemDecoration(
            GridSpacingItemDecoration(
                this,
                DensityUtils.dip2px(this, 10f),
                6,
                R.color.white,
                false,
                0
            )
        )

        // The methods arrive asynchronously in getPaymentListSucc, which fills the adapters
        // created just below.
        mPresenter?.getPaymentList()
        paymentAdapter = SelectPaymentAdapter(arrayListOf())
        recyPayment.adapter = paymentAdapter
        paymentMoreAdapter = PaymentMoreAdapter(arrayListOf())
        recyMore.adapter = paymentMoreAdapter


        initListener()
    }

    fun initListener() {
        // Keeps a single selection: tapping a new row marks it, clears and redraws the previous
        // row, then records the new index. For example, with oldPos 0, tapping row 2 selects row
        // 2, deselects row 0, redraws both and sets oldPos to 2. Tapping the row that is already
        // selected does nothing.
        paymentAdapter?.setOnItemClickListener { adapter, view, position ->
            if (oldPos != position) {
                selectItem = adapter.getItem(position) as PaymentInfoBean
                selectItem?.select = true
                if (oldPos != defaultPos) {
                    (adapter.getItem(oldPos) as PaymentInfoBean).select = false
                    adapter.notifyItemChanged(oldPos)
                }
                oldPos = position
                adapter.notifyItemChanged(position)

                // Selecting any method enables payment.
                findViewById<QMUIRoundButton>(R.id.btnPayNow).isEnabled = true
            }
        }

        // Sends btnPayNow taps to onClick.
        setOnClickListeners(this, findViewById(R.id.btnPayNow))

        // Any tap on the strip swaps the main list for every method and hides the strip; oldPos
        // then indexes the selected method in the full list.
        paymentMoreAdapter?.setOnItemClickListener { adapter, view, position ->
            oldPos = listAll.indexOf(selectItem)
            paymentAdapter?.setNewData(listAll)
            paymentAdapter?.notifyDataSetChanged()
            findViewById<RecyclerView>(R.id.recyMore).visibility = View.GONE
        }
    }


    /**
     * The presenter calls this once an order exists for the tier and the chosen method. Every
     * branch except Paymentwall records the analytics event here. Paymentwall records it only
     * after its URL arrives in getPaymentwallSucc.
     */
    override fun prepareIAPSucc(
        result: RechargeOrderBean,
        item: RechargeSortInfo,
        selectWayItem: PaymentInfoBean
    ) {
        when {
            // Google Pay opens no screen; the order is handed off through a RechargeEvent on
            // EventBus.
            selectWayItem.rechargeType == "GOOGLE_PAY" -> {
                googlePay(result, item)
            }
            selectWayItem.rechargeType == "PAY_PAL" -> {
                skipRechargePaypalActivity(item, selectWayItem.uri)
                ZhugeIoTrackEventUtil.onTrack(
                    "充值_点击充值",
                    "金额档位",
                    item.price,
                    "支付方式",
                    "pay_pal",
                    "来源",
                    "android+来源" + mSource
                )
            }
            selectWayItem.rechargeType == "PAYMENTWALL" -> {
                // Kept so getPaymentwallSucc can report the order amount after the presenter
                // returns the payment URL.
                pwallRechargeOrderBean = result
                val paymentwallRequest = PaymentwallRequest(
                    result.amount, result.id, result.productId, UserConstants.uuid,
                    result.versionId
                )
                mPresenter?.paymentwall(paymentwallRequest)
            }
            else -> {
                skipRechargeActivity(result, selectWayItem.uri)
                ZhugeIoTrackEventUtil.onTrack(
                    "充值_点击充值",
                    "金额档位",
                    item.price,
                    "支付方式",
                    "payssion",
                    "来源",
                    "android+来源" + mSource
                )
            }
        }
    }

    /**
     * Builds the PayPal request from the tier, not from the order. Header values come from
     * delegated properties keyed "version", "os" (default "1"), "pkgName", "channel" and "uuid".
     * The request is serialized to JSON together with the notify key and passed with the URI under
     * the "_NEW" bundle keys.
     */
    fun skipRechargePaypalActivity(item: RechargeSortInfo, url: String) {
        val version by StringDelegate("version", "")
        val os by StringDelegate("os", "1")
        val pkgName by StringDelegate("pkgName", "")
        val channel by StringDelegate("channel", "")
        val uuid by ValueDelegate("uuid", "")

        val data = RechargeNewWebBean(
            RechargeNewWebBean.HeaderInfoBean(pkgName, os, channel, version, uuid),
            AppConstants.KEY_PAYPAL_NOTIFY2,
            RechargeNewWebBean.ProductInfo(
                item.id,
                item.price//充值金额
            )
        )


        val bundle = Bundle()

        bundle.putString("PAYPAL_COMMITE_BEAN_NEW", EntityUtils.objectToJson(data))
        bundle.putString("SKIP_URI_NEW", url)//充值链接
        startActivity(PaypalRechargeActivity::class.java, bundle)
    }

    /**
     * The generic flow serializes the whole order rather than the tier and uses the bundle keys
     * without the "_NEW" suffix.
     */
    fun skipRechargeActivity(result: RechargeOrderBean, skipUri: String) {
        val bundle = Bundle()
        bundle.putString("PAYPAL_COMMITE_BEAN", EntityUtils.objectToJson(result))
        bundle.putString("SKIP_URI", skipUri)//充值链接
        startActivity(RechargePaypalActivity::class.java, bundle)
    }

    /**
     * The Paymentwall screen gets only the URL that the presenter returned.
     */
    fun skipPWallRechargeActivity(skipUri: String) {
        val bundle = Bundle()
        bundle.putString("SKIP_URI", skipUri)//充值链接
        startActivity(RechargePaymentWallActivity::class.java, bundle)
    }

    /**
     * Besides tracking analytics, this only posts the event; whatever subscribes to RechargeEvent
     * carries out the purchase.
     */
    fun googlePay(result: RechargeOrderBean, item: RechargeSortInfo) {
        EventBus.getDefault().post(
            RechargeEvent(
                result.id,
                item.id,
                item.price
            )
        )
        ZhugeIoTrackEventUtil.onTrack(
            "充值_点击充值",
            "金额档位",
            item.price,
            "支付方式",
            "google pay",
            "来源",
            "android+来源" + mSource
        )
    }

    /**
     * The first method of the main list (the first returned one if none shows there) is
     * preselected and the pay button enabled, so oldPos starts at 0 instead of defaultPos.
     */
    override fun getPaymentListSucc(result: List<PaymentInfoBean>) {
        // An empty result leaves the lists empty and the pay button unchanged.
        if (CollectionUtils.isNotEmpty(result)) {
            val first = result.firstOrNull { it.beforeShow == 1 } ?: result[0]
            first.select = true
            oldPos = 0
            findViewById<QMUIRoundButton>(R.id.btnPayNow).isEnabled = true
            selectItem = first

            // Sorting example: methods A(beforeShow 1), B(0) and C(1) put A and C in the main list
            // and give the strip [B.icon, "more"].
            listAll.addAll(result)
            listAll.forEach {
                if (it.beforeShow == 1) {
                    listPayment.add(it)
                } else {
                    listMore.add(it.icon)
                }
            }

            // The strip is shown, and "more" appended as its last entry, only when at least one
            // method is hidden from the main list.
            if (listMore.size > 0) {
                findViewById<RecyclerView>(R.id.recyMore).visibility =
                    View.VISIBLE
                listMore.add("more")
                paymentMoreAdapter?.setNewData(listMore)
            }

            paymentAdapter?.setNewData(listPayment)
        }
    }

    /**
     * Requires prepareIAPSucc to have stored pwallRechargeOrderBean before the presenter delivers
     * the URL.
     */
    override fun getPaymentwallSucc(result: String) {
        skipPWallRechargeActivity(result)
        ZhugeIoTrackEventUtil.onTrack(
            "充值_点击充值",
            "金额档位",
            pwallRechargeOrderBean!!.amount,
            "支付方式",
            "paymentwall",
            "来源",
            "android+来源" + mSource
        )

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BalanceUpdateEvent) {
        // Once the balance has been updated, this screen has nothing left to do and closes.
        finish()
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.btnPayNow) {
            // Both a chosen method and a tier are needed; otherwise the tap is ignored. A null
            // rechargeType is sent as an empty string.
            if (selectItem != null) {
                val item = rechargeSortInfo
                if (item != null) {
                    mPresenter?.prepareIAP(
                        PrepareIAPRequest(
                            item.id,
                            selectItem?.rechargeType ?: "",
                            UserConstants.uuid,
                            selectItem!!.paymentType
                        ),
                        item,
                        selectItem!!
                    )
                }
            }
        }
    }

    override fun attachLayoutRes(): Int = R.layout.activity_select_recharge_setting

    override fun start() {
    }

    /**
     * Opts this screen into EventBus, which onMessageEvent depends on to receive
     * BalanceUpdateEvent.
     */
    override fun useEventBus(): Boolean {
        return true
    }
}
