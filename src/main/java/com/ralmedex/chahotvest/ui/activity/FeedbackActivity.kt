/*
 * Lets the user send feedback made of an optional email and a message, then closes on success. The
 * title bar's right button acts as Send: it starts disabled, a text watcher on the content field
 * turns it on only while the content has non-blank text, and a click packs both fields into a
 * FeedBackRequest for the presenter. The presenter calls back addFeedBackSucc, which shows a toast
 * and closes the screen.
 */
package com.ralmedex.chahotvest.ui.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseMvpActivity
import com.ralmedex.chahotvest.mvp.contract.FeedBackContract
import com.ralmedex.chahotvest.mvp.presenter.FeedBackPresenter
import com.ralmedex.chahotvest.request.FeedBackRequest
import com.priroria.baselibs.rx.showToast

/**意见反馈
 */
class FeedbackActivity : BaseMvpActivity<FeedBackContract.View, FeedBackContract.Presenter>(), FeedBackContract.View {


    override fun createPresenter(): FeedBackContract.Presenter = FeedBackPresenter()

    override fun initView() {
        super.initView()
        mTitleProxy.resetWithTitleRes(this, R.string.feedback)
        mTitleProxy.setContentBelowTitle(this, true)
        mTitleProxy.setRightTitleResource(R.string.feedback_send)
        // Send stays disabled until the watcher added in start sees non-blank content, so an empty
        // message cannot be submitted.
        mTitleProxy.setRightEnabled(false)
        mTitleProxy.setRightClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Both fields are read when clicked rather than cached; the email is sent as typed
                // and may be empty, because only the content field gates the button.
                val email = findViewById<EditText>(R.id.et_feedback_email).editableText.toString()
                val content = findViewById<EditText>(R.id.et_feedback_content).editableText.toString()
                val request = FeedBackRequest(email, content)
                mPresenter?.addFeedBack(request) // 发送反馈请求
            }
        })
    }

    override fun start() {
        // 内容不为空的时候 设置 发送可用状态

        findViewById<EditText>(R.id.et_feedback_content).addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Trimming means content of only spaces, such as "   ", keeps Send disabled while
                // " a " enables it; a null Editable counts as empty.
                mTitleProxy.setRightEnabled(!TextUtils.isEmpty(s?.toString()?.trim()))
            }
        })
    }


    /**
     * 反馈成功
     */
    override fun addFeedBackSucc() {
        showToast(this, this.getString(R.string.feedback_succ))
        // Closing right after the toast leaves the user on the previous screen once the feedback
        // is accepted.
        finish()
    }

    override fun attachLayoutRes(): Int = R.layout.activity_feedback
}
