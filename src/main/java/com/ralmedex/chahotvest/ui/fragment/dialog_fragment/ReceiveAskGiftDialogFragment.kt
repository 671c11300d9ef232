/*
 * Shows a requested gift, parsed from the fragment arguments, and lets the user send it or close
 * the dialog. onCreateDialog attaches the presenter and builds the view, and initView reads the
 * gift, target user and call id. Pressing the give button asks the presenter to send the gift and
 * sets the sendGift flag at once. sendGiftSucc plays the gift's animation, records a tracking
 * event and dismisses the dialog, while sendGiftError only records one. Every dismissal passes the
 * parsed gift and the flag to the listener.
 */
package com.ralmedex.chahotvest.ui.fragment.dialog_fragment

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseActivity
import com.ralmedex.chahotvest.base.BaseMvpDialogFragment
import com.ralmedex.chahotvest.bean.GiftInfo
import com.ralmedex.chahotvest.bean.ReceiveAskGiftBean
import com.ralmedex.chahotvest.bean.RewardResponseBean
import com.ralmedex.chahotvest.dialog.jointSourcePath
import com.ralmedex.chahotvest.mvp.contract.SendGiftContract
import com.ralmedex.chahotvest.mvp.presenter.SendGiftPresenter
import com.ralmedex.chahotvest.request.SendGiftRequest
import com.ralmedex.chahotvest.util.ViewUtils
import com.ralmedex.chahotvest.util.ZhugeIoTrackEventUtil
import com.priroria.baselibs.rom.EntityUtils
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class ReceiveAskGiftDialogFragment : BaseMvpDialogFragment<SendGiftContract.View, SendGiftContract.Presenter>(), View.OnClickListener,
        SendGiftContract.View {

    /**
     * Filled in initView from the RECEIVE_ASK_GIFT argument. If it is null, the give button sends
     * a request with null gift fields and onDismiss skips the listener.
     */
    var receiveAskItem: ReceiveAskGiftBean? = null
    /**
     * The caller sets this before showing the dialog. If it is null, dismissal reports nothing.
     */
    var receiveAskGift: ReceiveAskGiftListener? = null
    var mTargetUserId: String? = ""
    var mCallId: String? = ""
    /**
     * Set to true as soon as the give button is pressed, before any result arrives, so the
     * listener still gets true after a failed send.
     */
    var sendGift: Boolean = false

    /**
     * Argument keys read in initView. A caller must store values under these keys in the
     * fragment's arguments bundle.
     */
    companion object {
        const val CALL_ID = "callId"
        const val RECEIVE_ASK_GIFT = "receive_ask_gift"
        const val TARGET_USERID = "targetUserId"
    }

    interface ReceiveAskGiftListener {
        fun receiveAskGift(giftInfo: ReceiveAskGiftBean, sendGift: Boolean)
    }

    override fun createPresenter(): SendGiftContract.Presenter {
        return SendGiftPresenter()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The presenter is attached before the view and its click listeners exist, so mPresenter
        // is ready by the time the give button can be pressed.
        attachPresenter()
        // Without a context, the default dialog from the superclass is returned, without this
        // layout or click handling.
        context?.let {
            val dialog = Dialog(it)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val view: View = View.inflate(it, R.layout.dialog_receive_ask_gift, null)
            initView(view)
            dialog.setContentView(view);

            val window: Window? = dialog.window
            val params: WindowManager.LayoutParams? = window?.getAttributes()
            params?.width = WindowManager.LayoutParams.MATCH_PARENT
            params?.height = WindowManager.LayoutParams.WRAP_CONTENT
            window?.setAttributes(params)
            window?.setGravity(Gravity.CENTER)
            // The transparent window background lets only the inflated layout's own background
            // show.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
            return dialog
        }
        return super.onCreateDialog(savedInstanceState)
    }

    fun initView(view: View) {
        val gift_icon: SimpleDraweeView = view.findViewById(R.id.sdiv_gift)
        val gift_send: QMUIRoundButton = view.findViewById(R.id.btn_give)
        val close: ImageView = view.findViewById(R.id.give_close)
        // A missing gift argument becomes an empty string before parsing.
        val giftJson: String = arguments?.getString(RECEIVE_ASK_GIFT, "") ?: ""
        mTargetUserId = arguments?.getString(TARGET_USERID)
        mCallId = arguments?.getString(CALL_ID)
        receiveAskItem = EntityUtils.jsonToBean(giftJson, ReceiveAskGiftBean::class.java)
        gift_icon.setImageURI(jointSourcePath(receiveAskItem?.icon))
        ViewUtils.setOnClickListeners(
                this,
                gift_send,
                close
        )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_give -> {
                val sendGiftRequest: SendGiftRequest =
                        SendGiftRequest(receiveAskItem?.id, mTargetUserId, mCallId)
                // Built from the same parsed gift as the request. sendGiftSucc takes the svg for
                // its animation from a GiftInfo.
                val giftInfo = GiftInfo(receiveAskItem?.id, false, receiveAskItem?.price, receiveAskItem?.name, receiveAskItem?.icon,
                        receiveAskItem?.svg, 1, receiveAskItem?.type)
                mPresenter?.sendGift(2, sendGiftRequest, giftInfo, 1)
                sendGift = true
            }

            R.id.give_close -> {
                dismiss();
            }
            else -> {
            }
        }

    }

    override fun sendGiftSucc(rewardResult: RewardResponseBean, giftInfo: GiftInfo?, giftNum: Int) {
        // The animation plays only when the host activity is a BaseActivity. Otherwise only
        // tracking and dismissal happen.
        if (activity is BaseActivity) {
            (activity as BaseActivity).playSvga(giftInfo?.svg)
        }
        ZhugeIoTrackEventUtil.onTrack("礼物_礼物赠送成功", "收礼人userId", mTargetUserId, "礼物id", receiveAskItem?.id, "来源", "索要礼物弹窗赠送")

        // This dismissal runs onDismiss, which reports the gift to the listener.
        dismiss()
    }

    /**
     * The dialog stays open after a failure, and sendGift is left true.
     */
    override fun sendGiftError(code: Int) {
        ZhugeIoTrackEventUtil.onTrack("礼物_赠送失败", "收礼人userId", mTargetUserId, "礼物id", receiveAskItem?.id, "来源", "索要礼物弹窗赠送", "失败原因", code)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, whether from the close button, a successful send or any other
        // dismiss.
        receiveAskItem?.let {
            receiveAskGift?.receiveAskGift(it, sendGift)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
