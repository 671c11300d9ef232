package com.ralmedex.chahotvest.ui.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseDialogFragment
import com.ralmedex.chahotvest.bean.GiftInfo

/**
 * Bottom gift panel: one GiftTabFragment over the gifts followed by the flowers, sending to
 * "targetUserId" from page "fromPage".
 */
class GiftPannelFragment : BaseDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_gift_pannel, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val gifts = ArrayList<GiftInfo>()
        arguments?.getParcelableArrayList<GiftInfo>("giftList")?.let { gifts.addAll(it) }
        arguments?.getParcelableArrayList<GiftInfo>("flowerList")?.let { gifts.addAll(it) }
        val tab = GiftTabFragment()
        tab.arguments = Bundle().apply {
            putParcelableArrayList("gift_list", gifts)
            putInt("fromPage", arguments?.getInt("fromPage") ?: 0)
            putString("targetUserId", arguments?.getString("targetUserId"))
        }
        childFragmentManager.beginTransaction().replace(R.id.giftPannelContainer, tab).commit()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }

    override fun isImmersionBarEnabled(): Boolean = false
}
