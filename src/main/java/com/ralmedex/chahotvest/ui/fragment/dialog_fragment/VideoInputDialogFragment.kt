/*
 * A text-and-emoji input dialog that is pinned to the bottom of the screen and hands each message
 * to a SendMsgInterface host as a custom MessageInfo. initView binds the views and reads the
 * "showEmoji" argument. onViewCreated then opens either the emoji panel or the soft keyboard, and
 * showInputMethod and showEmojiDialog switch between these modes by swapping the visibility of the
 * emoji and keyboard buttons. Typed text is wrapped in a CustomTextMsgBean with tag "100", and
 * emoji picks in an IMCustomNewEmojiBean with "17"; both are serialized through
 * EntityUtils.objectToJson and MessageInfoUtil.buildCustomMessage. A toggle kept in App and stored
 * under "video_trans" sets the iv_trans icon.
 */
package com.ralmedex.chahotvest.ui.fragment.dialog_fragment

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.app.App
import com.ralmedex.chahotvest.base.BaseDialogFragment
import com.ralmedex.chahotvest.bean.CustomTextMsgBean
import com.ralmedex.chahotvest.bean.IMCustomNewEmojiBean
import com.ralmedex.chahotvest.bean.IMEmojiBean
import com.ralmedex.chahotvest.bean.MessageInfo
import com.ralmedex.chahotvest.bean.NewEmojiBean
import com.ralmedex.chahotvest.ui.fragment.NewFaceEmojiFragment
import com.ralmedex.chahotvest.uikit.modules.message.MessageInfoUtil
import com.ralmedex.chahotvest.util.KeyboardUtils
import com.ralmedex.chahotvest.util.ViewUtils
import com.priroria.baselibs.rom.EntityUtils
import com.priroria.baselibs.rom.SpUtils
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import kotlinx.android.synthetic.main.dialog_video_chat_input.iv_trans
import org.jetbrains.anko.imageResource

class VideoInputDialogFragment : BaseDialogFragment(), View.OnClickListener {
    private var messageInput: EditText? = null
    private var emojiButton: ImageView? = null
    private var keyboardButton: ImageView? = null
    private var emojiPanel: View? = null
    private var topContent: View? = null

    private var emojiFragment: NewFaceEmojiFragment? = null

    /**
     * This is set from the "showEmoji" argument in initView, and onViewCreated reads it only after
     * initView has run.
     */
    private var showEmojiOnStart = false

    /**
     * When this is null, sends and dismiss notifications are dropped, but the input is still
     * cleared after a send.
     */
    var mSendMsg: SendMsgInterface? = null

    interface SendMsgInterface {
        fun sendMsg(messageInfo: MessageInfo)
        fun onDismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated with a null root, so its size does not come from the container;
        // onStart sizes the window instead.
        return inflater.inflate(
            R.layout.dialog_video_chat_input,
            null
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This must run before the branch below, because it assigns showEmojiOnStart and every
        // view reference the branch uses.
        initView(view)

        if (showEmojiOnStart) {
            // 由外部触发直接打开表情
            emojiButton?.visibility = View.GONE
            keyboardButton?.visibility = View.VISIBLE
            showEmojiDialog()
            // 确保软键盘收起
            KeyboardUtils.hideSoftInput(messageInput)
            messageInput?.clearFocus()
        } else {
            // 默认行为：弹出软键盘并聚焦输入框
            showInputMethod()
        }

        // Any touch on the input switches back to keyboard mode. Returning false lets the EditText
        // still handle the touch for focus and cursor placement.
        messageInput?.setOnTouchListener { _, _ ->
            showInputMethod()
            false // 返回false让系统继续处理点击事件
        }
    }

    fun showInputMethod() {
        messageInput?.isFocusable = true
        messageInput?.isFocusableInTouchMode = true
        messageInput?.requestFocus()
        // The keyboard is requested after 200 ms, while the emoji panel is hidden immediately on
        // the next line.
        KeyboardUtils.showSoftInputDelayed(messageInput, 200)
        hideEmojiLayout()

        // 调整按钮状态
        emojiButton?.visibility = View.VISIBLE
        keyboardButton?.visibility = View.GONE
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(true)
        //需设置宽度才能充满屏幕
        val window = dialog?.window
        // The window is MATCH_PARENT in both directions, bottom-aligned and transparent, so the
        // dialog covers the screen and top_Content can catch taps above the input.
        val params = window?.attributes?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        window?.attributes = params
        window?.setGravity(Gravity.BOTTOM)
        window?.setBackgroundDrawableResource(R.color.transparent)
    }

    fun initView(view: View) {
        messageInput = view.findViewById(R.id.et_video_chat_msg)
        val sendMsgBtn: QMUIRoundButton = view.findViewById(R.id.btn_video_msg_send)
        emojiButton = view.findViewById(R.id.iv_emoji)
        keyboardButton = view.findViewById(R.id.iv_keyBoard)
        emojiPanel = view.findViewById(R.id.emojiLayout)
        topContent = view.findViewById(R.id.top_Content)

        // 获取参数
        showEmojiOnStart = arguments?.getBoolean("showEmoji") ?: false

        messageInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Whitespace-only text counts as empty. For example, "  " trims to "", so the button
            // is disabled and shows the lighter color. Until the first edit, the button's state
            // comes from the layout.
            override fun afterTextChanged(s: Editable?) {
                if (s == null || TextUtils.isEmpty(s.toString().trim())) {
                    sendMsgBtn.isEnabled = false
                    if (context != null) {
                        sendMsgBtn.setBackgroundColor(
                            ContextCompat.getColor(
                                context!!,
                                R.color.color_66F93A6F
                            )
                        )
                    }
                } else {
                    sendMsgBtn.isEnabled = true
                    if (context != null) {
                        sendMsgBtn.setBackgroundColor(
                            ContextCompat.getColor(
                                context!!, R.color.color_F93A6F
                            )
                        )
                    }
                }
            }

        })

        // The stored flag, false if unset, is copied into App each time the view is built, so App
        // matches the saved preference.
        App.setVideoTrans(
            SpUtils.get(activity, "video_trans", false)
        )

        // Only the enabled icon is set here; when the flag is off, the icon defined in the layout
        // stays.
        if (App.isVideoTrans()) {
            iv_trans.imageResource = R.drawable.icon_fy
        }

        // 绑定监听器
        ViewUtils.setOnClickListeners(
            this, sendMsgBtn,
            topContent,
            iv_trans,
            keyboardButton,
            emojiButton
        )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_video_msg_send -> {
                val tag =
                    "100"
                // Send is enabled only for non-blank text, so info is normally non-empty after
                // trimming.
                val info = messageInput?.text?.toString().orEmpty().trim()
                val customMsg = CustomTextMsgBean(tag, info)
                val messageInfo =
                    MessageInfoUtil.buildCustomMessage(
                        EntityUtils.objectToJson(customMsg)
                    )
                mSendMsg?.sendMsg(messageInfo)
                // Clearing the text fires afterTextChanged, which disables the send button again.
                messageInput?.setText("")
            }

            R.id.top_Content -> dismiss()
            R.id.iv_trans -> {
                // The App flag, the icon and the stored preference are changed together, so the
                // next time the dialog opens, initView restores the same state.
                if (App.isVideoTrans()) {
                    // 当前是开启状态，需要关闭
                    App.setVideoTrans(false)
                    iv_trans.imageResource = R.drawable.icon_gbfy
                    SpUtils.put(activity, "video_trans", false)

                } else {
                    // 当前是关闭状态，需要开启
                    App.setVideoTrans(true)
                    iv_trans.imageResource = R.drawable.icon_fy
                    SpUtils.put(activity, "video_trans", true)
                }
            }

            R.id.iv_keyBoard -> showInputMethod()

            R.id.iv_emoji -> {
                showEmojiDialog()
                emojiButton?.visibility = View.GONE
                keyboardButton?.visibility = View.VISIBLE
            }
        }
    }

    fun hideEmojiLayout() {
        emojiPanel?.visibility = View.GONE
    }

    /**
     * The emoji fragment is created once and reused. Each call sets its click listener again and
     * replaces it into emojiLayout.
     */
    fun showEmojiDialog() {
        // 首次创建emoji Fragment
        if (emojiFragment == null) {
            emojiFragment = NewFaceEmojiFragment()
        }
        emojiFragment?.setEmojiClickListener(object : NewFaceEmojiFragment.OnEmojiClickListener {
            override fun onEmojiClick(item: NewEmojiBean) {
                // 发送 IMEmojiBean
                val imEmoji = IMEmojiBean(
                    item.source,
                    item.id,
                    "1"
                )
                // Each tapped emoji is sent at once through the host; the input field is not
                // touched.
                val sendMsg = IMCustomNewEmojiBean("17", imEmoji)
                val messageInfo =
                    MessageInfoUtil.buildCustomMessage(EntityUtils.objectToJson(sendMsg))
                mSendMsg?.sendMsg(messageInfo)
            }
        })

        // 显示表情面板
        emojiPanel?.visibility = View.VISIBLE

        // 隐藏键盘
        KeyboardUtils.hideSoftInput(messageInput)

        // Any exception from the transaction is printed and swallowed, which leaves the panel
        // visible without a newly attached fragment.
        try {
            childFragmentManager.beginTransaction()
                .replace(R.id.emojiLayout, emojiFragment!!)
                .commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The host is notified after the base handling on every dismissal, whether it comes from a tap
     * on top_Content, a touch outside, or a back press.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mSendMsg?.onDismiss()
    }

    override fun isImmersionBarEnabled(): Boolean {
        return false
    }

    companion object {

    }
}
