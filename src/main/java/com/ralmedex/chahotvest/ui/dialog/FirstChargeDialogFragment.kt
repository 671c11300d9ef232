/*
 * Offers a first-recharge package in a centered dialog: it shows the package's gifts in a grid and
 * the package amount on its buy button. The package arrives as a parcelable under "recharge_item"
 * and is kept in chargeItem. Tapping the buy button asks the presenter to prepare a Google Pay
 * purchase for the package's product id. When that succeeds, prepareIAPSucc posts a RechargeEvent
 * on the default EventBus and closes the dialog. The presenter is attached in onCreateDialog,
 * before the view is built, so mPresenter is ready by the time a button can be tapped.
 */
package com.ralmedex.chahotvest.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseMvpDialogFragment
import com.ralmedex.chahotvest.bean.FirstChargeBean
import com.ralmedex.chahotvest.bean.GiftInfo
import com.ralmedex.chahotvest.bean.RechargeOrderBean
import com.ralmedex.chahotvest.constants.UserConstants
import com.ralmedex.chahotvest.event.RechargeEvent
import com.ralmedex.chahotvest.mvp.contract.FirstRechargeConstract
import com.ralmedex.chahotvest.mvp.presenter.FirstRechargePresenter
import com.ralmedex.chahotvest.request.PrepareIAPRequest
import com.ralmedex.chahotvest.ui.adapter.AskGiftItemAdapter
import com.ralmedex.chahotvest.util.ViewUtils
import com.ralmedex.chahotvest.view.GridSpacingItemDecoration
import com.priroria.baselibs.rom.DensityUtils
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import org.greenrobot.eventbus.EventBus

class FirstChargeDialogFragment : BaseMvpDialogFragment<FirstRechargeConstract.View, FirstRechargeConstract.Presenter>(), View.OnClickListener, FirstRechargeConstract.View {

    companion object

    /**
     * Set in initView from the arguments. It can be null, in which case the grid is empty and the
     * purchase request carries a null product id.
     */
    var chargeItem: FirstChargeBean? = null
    var adapter: AskGiftItemAdapter? = null
    var giftList: ArrayList<GiftInfo> = ArrayList()
    /**
     * Used for both the grid's column count and the spacing decoration, so the two stay in step.
     */
    var giftListSpanCount = 3

    override fun createPresenter(): FirstRechargeConstract.Presenter = FirstRechargePresenter()

    fun initView(view: View) {
        val rclv_fist_charge = view.findViewById<RecyclerView>(R.id.rclv_fist_charge)
        val btn_first_charge = view.findViewById<QMUIRoundButton>(R.id.btn_first_charge)
        val iv_close = view.findViewById<ImageView>(R.id.iv_close)

        chargeItem = arguments?.getParcelable("recharge_item")

        // The grid is set up only when a context exists. The decoration adds 8dp gaps between the
        // three columns, converted to pixels for this device.
        context?.let { context ->
            rclv_fist_charge.layoutManager = GridLayoutManager(context, giftListSpanCount, GridLayoutManager.VERTICAL, false)
            val space = DensityUtils.dp2px(context, 8f)
            rclv_fist_charge.addItemDecoration(GridSpacingItemDecoration(context, space, giftListSpanCount, R.color.transparent, false, 0))
            // A missing package or gift list falls back to an empty list, so the adapter never
            // gets null.
            adapter = AskGiftItemAdapter(chargeItem?.giftList ?: arrayListOf(), 0)
            rclv_fist_charge.adapter = adapter
        }

        // The package amount goes in as a format argument of the string resource for the button
        // label.
        btn_first_charge.text = String.format(getString(R.string.rechage_first_money, chargeItem?.amount?.toString()))

        ViewUtils.setOnClickListeners(this, btn_first_charge, iv_close)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_first_charge -> {
                // The product id comes from the package, "GOOGLE_PAY" fills both the payment-type
                // fields, and the user's uuid comes from UserConstants.
                val request = PrepareIAPRequest(chargeItem?.productId, "GOOGLE_PAY", UserConstants.uuid, "GOOGLE_PAY")
                mPresenter?.prepareIAP(request)
            }
            R.id.iv_close -> dismiss()
        }
    }

    /**
     * Called by the presenter when the purchase order is ready. The event carries the order id,
     * the package's product id and 0, and whoever subscribes on EventBus runs the payment flow.
     * The dialog closes only on this success path; a failed request leaves it open.
     */
    override fun prepareIAPSucc(result: RechargeOrderBean) {
        EventBus.getDefault().post(RechargeEvent(result.id, chargeItem?.productId, 0))
        dismiss()
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This must run before initView, because onClick relies on mPresenter.
        attachPresenter()
        context?.let {
            val dialog = Dialog(it)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val view = View.inflate(context, R.layout.dialog_first_charge, null)
            initView(view)
            dialog.setContentView(view)

            val window = dialog.window
            val layoutParams = window?.attributes
            layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window?.attributes = layoutParams
            window?.setGravity(Gravity.CENTER)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            return dialog
        }
        return super.onCreateDialog(savedInstanceState)
    }
}
