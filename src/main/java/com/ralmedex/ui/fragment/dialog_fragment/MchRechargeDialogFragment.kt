/*
 * Shows a bottom-anchored recharge dialog that lists purchase tiers and starts a Google Pay order
 * for the tier the user taps. onCreateDialog attaches the presenter and builds the window, and
 * initView wires the views and asks the presenter for the tier list. getRechargeSortListSucc sorts
 * the tiers into one featured tier and a regular list, and either kind of tap leads to
 * SelectPaymentActivity or to prepareIAP. prepareIAPSucc then posts a RechargeEvent. The fragment
 * is registered on the default EventBus from initView until onDismiss, so BalanceUpdateEvent can
 * refresh the balance title while the dialog is open.
 */
package com.ralmedex.ui.fragment.dialog_fragment

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.app.App
import com.ralmedex.chahotvest.base.BaseMvpDialogFragment
import com.ralmedex.chahotvest.bean.RechargeOrderBean
import com.ralmedex.chahotvest.bean.RechargeSortInfo
import com.ralmedex.chahotvest.constants.UserConstants
import com.ralmedex.chahotvest.event.BalanceUpdateEvent
import com.ralmedex.chahotvest.event.RechargeEvent
import com.ralmedex.chahotvest.mvp.contract.RechargeSortContract
import com.ralmedex.chahotvest.mvp.presenter.RechargeSortPresenter
import com.ralmedex.chahotvest.request.PrepareIAPRequest
import com.ralmedex.chahotvest.request.RechargeSortRequest
import com.ralmedex.chahotvest.ui.activity.SelectPaymentActivity
import com.ralmedex.chahotvest.ui.adapter.RechargeAdapter
import com.ralmedex.chahotvest.uikit.utils.DensityUtils
import com.ralmedex.chahotvest.util.FormatUtils
import com.ralmedex.chahotvest.util.ViewUtils
import com.ralmedex.chahotvest.util.ZhugeIoTrackEventUtil
import com.ralmedex.chahotvest.view.ColorDividerDecoration
import com.ralmedex.chahotvest.view.RotateTextView
import com.priroria.baselibs.rom.DensityUtils as DisplayUtils
import kotlinx.android.synthetic.main.dialog_mch_recharge.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MchRechargeDialogFragment : BaseMvpDialogFragment<RechargeSortContract.View, RechargeSortContract.Presenter>(),
    RechargeSortContract.View {
    override fun createPresenter(): RechargeSortContract.Presenter = RechargeSortPresenter()

    var specialLayout: ConstraintLayout? = null
    /**
     * Holds the tier whose isFirst is 1. While it is null, clicks on specialLayout do nothing, and
     * the layout is hidden once a list has loaded.
     */
    var specialRechargeItem: RechargeSortInfo? = null
    var specialSugar: TextView? = null
    var ivSpecialNum: RotateTextView? = null
    var specialMoney: TextView? = null
    var tv_mch_title : TextView? = null

    var rechargeAdapter: RechargeAdapter? = null
    var spanCount = 3
    /**
     * This same list instance is handed to the adapter. It is cleared and refilled on each list
     * response.
     */
    var mRechargePageList: ArrayList<RechargeSortInfo> = ArrayList() //列表数据
    companion object {
        fun showMchRechargeDialog(fragmentManager: FragmentManager): MchRechargeDialogFragment{
            val fragment = MchRechargeDialogFragment()
            // Back presses and outside taps do not close the dialog, so imgClose is the dismiss
            // path wired here.
            fragment.isCancelable = false
            fragment.show(fragmentManager,"MchRechargeDialogFragment")
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // initView calls mPresenter, so the presenter is attached before the view is built.
        attachPresenter()

        // If there is no context, the base class's default dialog is returned, and it has none of
        // this content or window setup.
        context?.let {
            val dialog = Dialog(it)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val view = View.inflate(context, R.layout.dialog_mch_recharge, null)
            initView(view)
            dialog.setContentView(view)

            val window = dialog.window
            val layoutParams = window?.attributes
            layoutParams?.width = DensityUtils.screenWidth(context)
            // The integer division runs first, so the remainder is dropped. For example, a 2341 px
            // screen gives 2341 / 5 = 468, then 468 * 4 = 1872 px.
            layoutParams?.height = DensityUtils.screenHeight(context) / 5 * 4
            window?.attributes = layoutParams
            window?.setGravity(Gravity.BOTTOM)
            // A transparent window background leaves only the inflated layout visible against the
            // bottom edge.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            return dialog
        }

        return super.onCreateDialog(savedInstanceState)
    }

    fun initView(view: View) {
        // This is paired with unregister in onDismiss. Registration happens once per dialog
        // creation, because initView is called only from onCreateDialog.
        EventBus.getDefault().register(this)
        // The first value is formatted by FormatUtils. Later values from onMessageEvent are
        // written as the plain integer.
        view.tv_mch_title.text = FormatUtils.formatNumber(UserConstants.balance.toDouble())
        specialLayout = view.findViewById(R.id.specialLayout)
        specialSugar = view.findViewById(R.id.specialSugar)
        ivSpecialNum = view.findViewById(R.id.ivSpecialNum)
        specialMoney = view.findViewById(R.id.specialMoney)
        // Kept as a field so onMessageEvent can update the title after this method returns.
        tv_mch_title = view.findViewById(R.id.tv_mch_title)
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        view.rclvRecharge?.layoutManager = layoutManager
        // Adds a transparent 8dp divider, which only spaces the rows vertically.
        view.rclvRecharge?.addItemDecoration(
            ColorDividerDecoration(
                context,
                RecyclerView.VERTICAL,
                DisplayUtils.dp2px(context!!, 8f),
                ContextCompat.getColor(context!!, R.color.transparent)
            )
        )
        rechargeAdapter = RechargeAdapter(mRechargePageList)
        view.rclvRecharge?.adapter = rechargeAdapter
        val request = RechargeSortRequest("GOOGLE_PAY")
        // The response arrives in getRechargeSortListSucc, which fills the list and the featured
        // section.
        mPresenter?.getRechargeSortList(request)
        ViewUtils.setOnClickListeners(View.OnClickListener {

            var item = specialRechargeItem
            if (item != null){
                // Without a login, the tier is parcelled into SelectPaymentActivity. With a login,
                // the order is prepared here, and the reply comes back in prepareIAPSucc.
                if (!App.instance.isLoggedIn()){
                    val intent = Intent(context,SelectPaymentActivity::class.java).apply {
                        val bundle = Bundle().apply {
                            putParcelable("recharge_sort_info",item)
                            putString("recharge_source","\u89c6\u9891\u901a\u8bdd\u793c\u7269") //来源
                        }
                        this.putExtras(bundle)
                    }
                    context?.startActivity(intent)
                }else {
                    val request = PrepareIAPRequest(
                        item.id,
                        "GOOGLE_PAY",
                        UserConstants.uuid,
                        "GOOGLE_PAY"
                    )
                    mPresenter?.prepareIAP(request, item)
                }
            }
        }, view.specialLayout)
        view.imgClose.setOnClickListener {
            dismiss()
        }
    }

    override fun getRechargeSortListSucc(
        rechargeType: String,
        rechareInfoList: List<RechargeSortInfo>
    ) {
        mRechargePageList.clear()
        for (item in rechareInfoList) {
            // Tiers marked isFirst == 1 are kept out of the list. If several are marked, the last
            // one wins. The field is never reset, so a reply with no marked tier leaves any
            // earlier featured tier in place.
            if (item.isFirst != 1) {
                mRechargePageList.add(item)
            } else {
                specialRechargeItem = item
            }
        }
        if (specialRechargeItem == null) {
            specialLayout?.visibility = View.GONE
        }else{
            specialLayout?.visibility = View.VISIBLE
            // The displayed amount is reward plus discount, for example 100 + 20 shows "120". The
            // !! operators throw if either field is null.
            specialSugar?.text =
                (specialRechargeItem?.reward!! + specialRechargeItem?.discount!!).toString()
            ivSpecialNum?.setText("${specialRechargeItem?.discountRate.toString()}% \nOFF")
            // The price is in hundredths, so 499 becomes 4.99 and is shown as "$4.99".
            specialMoney?.text =
                "$" + String.format("%.2f", (specialRechargeItem?.price!! * 0.01))
        }

        // setNewData and notifyDataSetChanged receive the list instance the adapter was created
        // with, refilled in place.
        rechargeAdapter?.setNewData(mRechargePageList)
        rechargeAdapter?.notifyDataSetChanged()
        //item点击事件
        rechargeAdapter?.setOnItemClickListener { baseQuickAdapter, view, position ->
            val item = baseQuickAdapter.getItem(position) as RechargeSortInfo
            // Records the tapped tier's price with an analytics event before branching on login
            // state.
            ZhugeIoTrackEventUtil.onTrack(
                "\u5145\u503c\u5f39\u7a97",
                "android\u91d1\u989d\u6863\u4f4d",
                item.price,
                "\u6765\u6e90",
                "\u89c6\u9891\u901a\u8bdd\u793c\u7269"
            )
            if (!App.instance.isLoggedIn()) {
                val intent = Intent(context, SelectPaymentActivity::class.java).apply {
                    val bundle = Bundle().apply {
                        putParcelable("recharge_sort_info", item)
                        putString("recharge_source","\u89c6\u9891\u901a\u8bdd\u793c\u7269") //来源
                    }
                    this.putExtras(bundle)
                }
                context?.startActivity(intent)
            } else {
                val request = PrepareIAPRequest(
                    item.id,
                    "GOOGLE_PAY",
                    UserConstants.uuid,
                    "GOOGLE_PAY"
                )
                mPresenter?.prepareIAP(request, item)

            }
        }
    }

    /**
     * The presenter passes back the order and the tier that started it. Both are needed to build
     * the RechargeEvent.
     */
    override fun prepareIAPSucc(result: RechargeOrderBean, item: RechargeSortInfo) {
        googlePay(result, item)
    }

    fun googlePay(
        result: RechargeOrderBean,
        item: RechargeSortInfo
    ) {
        //调用充值流程
        EventBus.getDefault().post(
            RechargeEvent(
                result.id,
                item.id,
                item.price
            )
        )

        // Sends a second analytics event that also records the payment method.
        ZhugeIoTrackEventUtil.onTrack(
            "\u5145\u503c_\u70b9\u51fb\u5145\u503c",
            "\u91d1\u989d\u6863\u4f4d",
            item.price,
            "\u652f\u4ed8\u65b9\u5f0f",
            "google pay",
            "\u6765\u6e90",
            "\u4e2a\u4eba\u4e2d\u5fc3\u94b1\u5305"
        )
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Unregistering stops onMessageEvent from touching this dialog's views after it is
        // dismissed.
        EventBus.getDefault().unregister(this)
    }


    /**
     * Delivered on the main thread because the handler writes to a TextView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BalanceUpdateEvent){
        // The token is converted to Int and stored in the shared UserConstants.balance. Other
        // screens reading that field see the new value too.
        UserConstants.balance = event.user.token.toInt()

        tv_mch_title?.text = UserConstants.balance.toString()
    }

}
