/*
 * Binds each call-history record to an item_call_history row: avatar, name, relative date,
 * duration and a status icon. The name's color follows the connect flag, the icon follows
 * videoStatus, and avatar taps go to the adapter's child-click listener.
 */
package com.ralmedex.chahotvest.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.bean.CallHistoryBean
import com.ralmedex.chahotvest.dialog.joinCutSourcePath
import com.ralmedex.chahotvest.util.TimeFormatUtils
import java.util.Date

class CallHistoryAdapter(datas:List<CallHistoryBean>) : BaseQuickAdapter<CallHistoryBean,BaseViewHolder>(R.layout.item_call_history,datas) {
    override fun convert(helper: BaseViewHolder?, bean: CallHistoryBean?) {
        val iconAva = helper?.getView<SimpleDraweeView>(R.id.callHistoryAvator)
        iconAva?.setImageURI(joinCutSourcePath(bean?.headIcon,100))

        val callName = helper?.getView<TextView>(R.id.callName)
        callName?.text=bean?.name

        // A null connect counts as false, so the name gets color_FF4444.
        if(bean?.connect?:false){
            callName?.setTextColor(ContextCompat.getColor(mContext,R.color.color_333333))
        }else{
            callName?.setTextColor(ContextCompat.getColor(mContext,R.color.color_FF4444))
        }


        val callTime = helper?.getView<TextView>(R.id.callTime)
        val callState = helper?.getView<ImageView>(R.id.callState)
        val callDate = helper?.getView<TextView>(R.id.callDate)
        // bean and its createTime must be non-null, since the !! throws otherwise; after this line
        // bean is treated as non-null, which is why the lines below drop the ?. calls.
        callDate?.text= TimeFormatUtils.formatRelativeTime(Date(bean?.createTime!!))

        // Values 0 and 2 share icon_answer_se; any other value sets no image.
        when(bean.videoStatus){
            0 ->{
                callState?.setImageResource(R.drawable.icon_answer_se)
            }
            1 ->{
                callState?.setImageResource(R.drawable.icon_answer_de)
            }
            2 ->{
                callState?.setImageResource(R.drawable.icon_answer_se)
            }

        }
        helper?.addOnClickListener(R.id.callHistoryAvator)
        callTime?.text=bean.duration

    }

}
