/*
 * The panel's lists come either from the "giftList" and "flowerList" arguments or, when "giftList"
 * is absent, from a GiftModel request. Both paths end in showGifts, which merges the lists and
 * swaps a GiftTabFragment into the container. The presenter is attached before getFirstCharge is
 * requested, and its answer opens FirstChargeDialogFragment on the parent fragment manager.
 * onStart lays the dialog out at full width along the bottom.
 */
package com.ralmedex.chahotvest.ui.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseMvpDialogFragment
import com.ralmedex.chahotvest.bean.FirstChargeBean
import com.ralmedex.chahotvest.bean.GiftInfo
import com.ralmedex.chahotvest.constants.UserConstants
import com.ralmedex.chahotvest.mvp.contract.RewardPannelContract
import com.ralmedex.chahotvest.mvp.model.RewardPannelPresenter
import com.ralmedex.chahotvest.ui.dialog.FirstChargeDialogFragment
import com.ralmedex.chahotvest.mvp.model.GiftModel
import com.priroria.baselibs.rx.subscribe

/**
 * Bottom gift panel: one GiftTabFragment over the gifts followed by the flowers, sending to
 * "targetUserId" from page "fromPage". While the user has the first-recharge offer, it opens with it.
 */
class GiftPannelFragment : BaseMvpDialogFragment<RewardPannelContract.View, RewardPannelContract.Presenter>(),
    RewardPannelContract.View {

    override fun createPresenter(): RewardPannelContract.Presenter = RewardPannelPresenter()

    override fun getFirstChargeSucc(result: FirstChargeBean) {
        FirstChargeDialogFragment().apply { arguments = Bundle().apply { putParcelable("recharge_item", result) } }
            .show(parentFragmentManager, "FirstChargeDialogFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_gift_pannel, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        attachPresenter()
        // Only the value 1 triggers the request.
        if (UserConstants.firstCharge == 1) mPresenter?.getFirstCharge()
        val giftList = arguments?.getParcelableArrayList<GiftInfo>("giftList")
        // showGifts returns Unit, so this return shows the argument lists and ends the method
        // without the network load.
        if (giftList != null) return showGifts(giftList, arguments?.getParcelableArrayList("flowerList"))
        // Opened without the lists (from a profile): they are loaded first.
        GiftModel().getGiftList().subscribe(null, onSuccess = { it.data?.let { bean -> showGifts(bean.giftList, bean.flowers) } })
    }

    private fun showGifts(giftList: List<GiftInfo>, flowerList: List<GiftInfo>?) {
        // The network answer can arrive after the dialog is gone, and touching
        // childFragmentManager on a detached fragment would throw.
        if (!isAdded) return
        // A copy lets the flowers be appended without changing the caller's list. Example: 8 gifts
        // and 3 flowers give one list of 11, with the gifts first.
        val gifts = ArrayList<GiftInfo>(giftList)
        flowerList?.let { gifts.addAll(it) }
        val tab = GiftTabFragment()
        tab.arguments = Bundle().apply {
            putParcelableArrayList("gift_list", gifts)
            // A missing fromPage, or missing arguments, becomes 0.
            putInt("fromPage", arguments?.getInt("fromPage") ?: 0)
            putString("targetUserId", arguments?.getString("targetUserId"))
        }
        // The replace still goes through after state has been saved, but that change is then not
        // restored.
        childFragmentManager.beginTransaction().replace(R.id.giftPannelContainer, tab).commitAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }

    override fun isImmersionBarEnabled(): Boolean = false
}
