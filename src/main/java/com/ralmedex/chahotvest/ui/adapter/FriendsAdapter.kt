/*
 * Fills each item_friends row from a FriendsInfoBean: avatar, name, introduction and an
 * online-status dot, inside a SwipeMenuLayout that holds a delete button. Taps on that button go
 * through the child-click listener, and whether the row can swipe is read from UserConstants.type
 * on every bind.
 */
package com.ralmedex.chahotvest.ui.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.bean.FriendsInfoBean
import com.ralmedex.chahotvest.constants.UserConstants
import com.ralmedex.chahotvest.dialog.joinCutSourcePath
import com.mcxtzhang.swipemenulib.SwipeMenuLayout

class FriendsAdapter(datas: List<FriendsInfoBean>) :BaseQuickAdapter<FriendsInfoBean,BaseViewHolder>(R.layout.item_friends,datas) {
    override fun convert(helper: BaseViewHolder?, bean: FriendsInfoBean?) {
        val friendsAvator = helper?.getView<SimpleDraweeView>(R.id.iconFriends)
        friendsAvator?.setImageURI(joinCutSourcePath(bean?.headIcon,100))
        helper?.setText(R.id.friendsTitle,bean?.name)
        helper?.setText(R.id.friendsMsg,bean?.introduction)
        val onlineStatus = helper?.getView<View>(R.id.onlineStatus)
        val delFriends = helper?.getView<TextView>(R.id.friendsDelete)
        val swipLayout = helper?.getView<SwipeMenuLayout>(R.id.swipMenuDelLayout)
        // Status 1 gets the free shape, while 0 and 2 both get the busy shape; a null bean or any
        // other status leaves the background unchanged.
        when(bean?.onlineStatus){
            1 ->{//空闲
                onlineStatus?.setBackgroundResource(R.drawable.shape_online_state_free)
            }
            0 ->{
                onlineStatus?.setBackgroundResource(R.drawable.shape_online_state_busy)
            }
            2 ->{//忙线
                onlineStatus?.setBackgroundResource(R.drawable.shape_online_state_busy)
            }
        }
        // Swipe-to-delete is enabled only when UserConstants.type is 1. It is set on every bind
        // so recycled rows don't carry it over.
        swipLayout?.setSwipeEnable(1==UserConstants.type)
       // Taps on the delete button reach the adapter's OnItemChildClickListener with the row
       // position; this adapter removes nothing itself.
       helper?.addOnClickListener(R.id.friendsDelete)


    }
}
