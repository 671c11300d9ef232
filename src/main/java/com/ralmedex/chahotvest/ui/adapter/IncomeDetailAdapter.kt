/*
 * Binds each IncomeInfoBean to an item_income row: convert sets the avatar, the record time, a
 * signed token amount whose color and coin icon follow its sign, and a description chosen by the
 * record's type code. Type codes 51 and 71 both go through showVideoChatType, which rounds
 * realDuration up to whole minutes before formatting. Where showName is present, it is colored by
 * a span at a fixed character offset into the formatted string resource.
 */
package com.ralmedex.chahotvest.ui.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.bean.IncomeInfoBean
import com.ralmedex.chahotvest.dialog.joinCutSourcePath
import com.ralmedex.chahotvest.util.TimeFormatUtils

class IncomeDetailAdapter(datas: List<IncomeInfoBean>) :
        BaseQuickAdapter<IncomeInfoBean, BaseViewHolder>(R.layout.item_income, datas) {
    override fun convert(helper: BaseViewHolder?, bean: IncomeInfoBean?) {
        val income_avator: SimpleDraweeView? = helper?.getView(R.id.income_avator)
        val income_type: TextView? = helper?.getView(R.id.income_type)
        val incom_money: TextView? = helper?.getView(R.id.incom_money)
        val income_time: TextView? = helper?.getView(R.id.income_time)
        val income_coin: ImageView? = helper?.getView(R.id.income_coin)
        income_avator?.setImageURI(joinCutSourcePath(bean?.showImg, 100))

        bean?.apply {
            // The record time is formatted with TimeFormatUtils.DATE_FORMAT_PATTERN; the outer
            // apply only runs for a non-null bean.
            bean.recordTime.also {
                income_time?.text = TimeFormatUtils.formatDate(bean.recordTime, TimeFormatUtils.DATE_FORMAT_PATTERN)
            }
        }
        // A null token leaves the amount text, color and coin icon untouched.
        bean?.token?.apply {
            when {
                // Zero counts as income: for example, 0 shows as "+0" in the F7525B color with
                // icon_jbz.
                this >= 0 -> {
                    incom_money?.setTextColor(ContextCompat.getColor(mContext, R.color.color_F7525B))
                    income_coin?.setImageResource(R.drawable.icon_jbz)
                    incom_money?.text = "+${toString()}"
                }
                this < 0 -> {
                    incom_money?.setTextColor(ContextCompat.getColor(mContext, R.color.color_B6B6B6))
                    income_coin?.setImageResource(R.drawable.img_jbz_gray)
                    // No sign is added here because a negative token's toString already starts
                    // with "-", so -30 shows as "-30" in gray.
                    incom_money?.text = "${toString()}"
                }
            }
        }
        // Both views are made visible on every bind before the type switch, because type 97 hides
        // them and a row bound earlier as 97 would otherwise stay hidden.
        incom_money?.visibility = View.VISIBLE
        income_coin?.visibility = View.VISIBLE

        // The record type decides the description text
        bean?.type?.apply {
            // A type code not listed here sets no description text.
            when (this) {
                51 -> showVideoChatType(bean, income_type)
                52 -> {
                    val string = mContext.getString(R.string.income_detail_gift_send, bean?.showName)
                    if (!TextUtils.isEmpty(bean?.showName)) {
                        val span = SpannableString(string)
                        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_F7525B))
                        // The span starts at index 5 and spans showName's length, so the formatted
                        // string must be at least 5 + name length characters long, or setSpan
                        // throws.
                        span.setSpan(colorSpan, 5, 5 + bean?.showName!!.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                        income_type?.text = span
                    } else {
                        income_type?.text = string
                    }

                }
                72 -> {
                    val string = mContext.getString(R.string.income_detail_gift_receive, bean?.showName)
                    if (!TextUtils.isEmpty(bean?.showName)) {
                        val span = SpannableString(string)
                        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_F7525B))
                        // Same pattern as type 52, with the name expected to start at index 12.
                        span.setSpan(colorSpan, 12, 12 + bean?.showName!!.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                        income_type?.text = span
                    } else {
                        income_type?.text = string
                    }

                }
                91 -> income_type?.text = mContext.getString(R.string.income_detail_recharge)
                // The token value is inserted into the withdrawal string with String.format.
                92 -> income_type?.text = String.format(mContext.getString(R.string.income_detail_wirhdrawal), bean?.token)
                71 -> showVideoChatType(bean, income_type)
                97 -> {
                    income_type?.text = mContext.getString(R.string.first_recharge)
                    incom_money?.visibility = View.GONE
                    income_coin?.visibility = View.GONE
                }
                98 -> income_type?.text = mContext.getString(R.string.call_order_penalty)
            }
        }
    }


    /**
     * Shows the video chat text, with the name highlighted; the duration is rounded up to whole minutes.
     */
    fun showVideoChatType(bean: IncomeInfoBean?, view: TextView?) {
        // Examples: 125 s gives 125/60 = 2 with a remainder of 5, so 3 minutes; 120 s gives
        // exactly 2; 30 s gives 0 + 1 = 1; a null or non-positive realDuration gives 0.
        val duration = if (bean?.realDuration ?: 0 > 0) {
            if (bean?.realDuration!! / 60 > 0) {
                if (bean?.realDuration!! % 60 == 0) bean?.realDuration!! / 60 else bean?.realDuration!! / 60 + 1
            } else {
                bean?.realDuration!! / 60 + 1
            }
        } else 0
        // Only durations above 1 use income_detail_video_chat; 0 and 1 both use the
        // income_detail_video_chat_1 string.
        val string = if (duration > 1) mContext.getString(R.string.income_detail_video_chat, bean?.showName, duration) else mContext.getString(R.string.income_detail_video_chat_1, bean?.showName, duration)
        if (!TextUtils.isEmpty(bean?.showName)) {
            val span = SpannableString(string)
            val colorSpan = ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_F7525B))
            // Highlighting assumes the name starts at index 16 in the formatted text.
            span.setSpan(colorSpan, 16, 16 + bean?.showName!!.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            view?.text = span
        } else {
            view?.text = string
        }
    }
}
