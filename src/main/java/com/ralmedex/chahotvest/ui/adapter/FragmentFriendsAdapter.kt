/*
 * Each row loads the head icon through joinCutSourcePath with 100 into a Fresco view and sets the
 * name. No child click targets are registered, so a row reacts to taps only through the adapter's
 * item click listener.
 */
package com.ralmedex.chahotvest.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.bean.FriendsInfoBean
import com.ralmedex.chahotvest.dialog.joinCutSourcePath

/**
 * The friends strip of the messages tab: each friend's avatar and name.
 */
class FragmentFriendsAdapter(datas: List<FriendsInfoBean>) : BaseQuickAdapter<FriendsInfoBean, BaseViewHolder>(R.layout.item_fragment_friends, datas) {
    override fun convert(helper: BaseViewHolder?, bean: FriendsInfoBean?) {
        helper?.getView<SimpleDraweeView>(R.id.iconFriends)?.setImageURI(joinCutSourcePath(bean?.headIcon, 100))
        helper?.setText(R.id.friendsTitle, bean?.name)
    }
}
