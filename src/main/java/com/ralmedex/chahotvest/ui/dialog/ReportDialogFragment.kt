/*
 * Shows a centered dialog for reporting or blocking a profile, offering a single-choice list of
 * reasons loaded from a string array plus a free-text field for other reasons. onCreateDialog
 * attaches the presenter, reads targetId from the arguments and builds the view in initView, which
 * fills reportList and wires the list, the text watcher and both submit buttons. selectScenes (the
 * chosen reason id) and oldSelectPos (the selected row) are shared state: list taps and text edits
 * write them, and reportBlockEnable and the request builders read them. On success,
 * reportOrBlockSucc shows a toast and closes the dialog.
 */
package com.ralmedex.chahotvest.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.app.App
import com.ralmedex.chahotvest.base.BaseMvpDialogFragment
import com.ralmedex.chahotvest.bean.ReportBean
import com.ralmedex.chahotvest.bean.ReportType
import com.ralmedex.chahotvest.mvp.contract.ReportContract
import com.ralmedex.chahotvest.mvp.presenter.ReportPresenter
import com.ralmedex.chahotvest.request.ReportRequest
import com.ralmedex.chahotvest.ui.adapter.ReportAdapter
import com.priroria.baselibs.rom.ToastUtils2

class ReportDialogFragment : BaseMvpDialogFragment<ReportContract.View, ReportContract.Presenter>(), ReportContract.View {


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Runs before the view is built, ahead of the buttons that call mPresenter.
        attachPresenter()
        // Only this branch builds the custom view; with no context the default dialog is returned
        // and initView never runs.
        context?.let {
            val dialog = Dialog(it)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val windowView = View.inflate(context, R.layout.dialog_report, null)
            // A missing "targetId" argument leaves it empty, and it is sent as-is in both
            // requests.
            targetId = arguments?.getString("targetId", "")
            initView(windowView)
            dialog.setContentView(windowView)
            // The attributes are edited and then assigned back, so the window takes full width and
            // wraps its height.
            val lp = dialog.window?.attributes
            lp?.width = WindowManager.LayoutParams.MATCH_PARENT
            lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog.window?.setWindowAnimations(R.style.CustomDialogAnim)
            dialog.window?.attributes = lp
            dialog.window?.setGravity(Gravity.CENTER)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            return dialog
        }
        return super.onCreateDialog(savedInstanceState)
    }


    /**
     * Set only in initView; reportBlockEnable reads it, so a click must not reach that check
     * before initView has run.
     */
    lateinit var report_other: EditText
    /**
     * Index of the row marked selected, or -1 when none; initView sets it to 0 when the list is
     * non-empty.
     */
    var oldSelectPos: Int? = -1
    private var reportList = ArrayList<ReportBean>()
    var targetId: String? = ""
    /**
     * The reason id sent to the server: a row's 1-based id, or 5 once non-blank other text is
     * typed.
     */
    var selectScenes: Int? = 0


    private fun initView(windowView: View) {
        val ivCloseReport = windowView.findViewById<ImageView>(R.id.iv_close_report)
        val reportRecycle = windowView.findViewById<RecyclerView>(R.id.rclv_report)
        report_other = windowView.findViewById<EditText>(R.id.report_other)
        val reportNumber = windowView.findViewById<TextView>(R.id.report_num)
        val report = windowView.findViewById<TextView>(R.id.report)
        val block = windowView.findViewById<TextView>(R.id.block)

        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        reportRecycle.layoutManager = linearLayoutManager
        val reportTexts = resources.getStringArray(R.array.report_list)
        // Ids are 1-based. With four strings, the ids are 1..4 and the first row starts selected,
        // giving selectScenes 1 and oldSelectPos 0.
        reportTexts.forEachIndexed { index, s ->

            ReportBean().apply {
                content = reportTexts[index]
                id = index + 1
                if (index == 0) {
                    this@ReportDialogFragment.selectScenes = this.id
                    select = true
                    oldSelectPos = 0
                }
                reportList.add(this)
            }
        }
        val adapter = ReportAdapter(reportList)
        reportRecycle.adapter = adapter
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                val reportBean = adapter.data[position] as ReportBean
                // Single choice: tapping the selected row does nothing. Example: row 0 selected,
                // tap row 2 → row 2 marked, selectScenes 3, row 0 cleared, both refreshed,
                // oldSelectPos 2. A tap also replaces a 5 set by typed text.
                if (!reportBean.select!!) {
                    reportBean.select = true
                    selectScenes = reportBean.id
                    adapter.notifyItemChanged(position)
                    if (oldSelectPos != -1) {
                        (adapter.data[oldSelectPos!!] as ReportBean).select = false
                        adapter.notifyItemChanged(oldSelectPos!!)
                    }
                    oldSelectPos = position
                }
            }
        })

        ivCloseReport.setOnClickListener {
            dismiss()
        }

        report_other.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The counter counts raw length, whitespace included, while the check below uses
                // trimmed text.
                reportNumber.text = getString(R.string.report_other_num, s.toString().length)

                if (s.toString().trim().isNotEmpty()) {
                    // Non-blank text overrides the list choice with 5, outside the 1..4 range.
                    // Clearing the text gives the choice back to the row still shown as selected.
                    selectScenes = 5
                } else {
                    selectScenes = reportList.getOrNull(oldSelectPos ?: -1)?.id
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })


        report.setOnClickListener {
            // When the check fails, the click is silently ignored.
            if (reportBlockEnable()) {
                val otherReport = report_other.editableText.toString().trim()
                // The first argument marks a block; the trimmed other text is sent even when a
                // list reason is chosen.
                val reportRequest = ReportRequest(
                        false,
                        otherReport,
                        ReportType.PROFILE.type,
                        targetId,
                        selectScenes
                )
                mPresenter?.report(reportRequest)
            }
        }

        block.setOnClickListener {
            if (reportBlockEnable()) {
                val otherReport = report_other.editableText.toString().trim()
                val blockRequest = ReportRequest(
                        true,
                        otherReport,
                        ReportType.PROFILE.type,
                        targetId,
                        selectScenes
                )
                mPresenter?.report(blockRequest)
            }
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    ///////////////////// function
    // 填写了其他原因，或选中了 1..4 的举报类型时才可提交
    fun reportBlockEnable(): Boolean {

        // The trimmed text wins first, so " abc " passes whatever the choice. Blank text passes
        // only for ids 1..4, so null, 0 or 5 fail.
        if ((report_other.text != null && !TextUtils.isEmpty(report_other.text.toString().trim())) || ((selectScenes ?: 0) in 1..4)) {
            return true
        }
        return false
    }

    //////////////////// mvp
    override fun createPresenter(): ReportContract.Presenter {
        return ReportPresenter()
    }


    /**
     * 举报或拉黑成功：提示后关闭弹窗
     */

    override fun reportOrBlockSucc(block: Boolean) {
        // The flag only chooses the toast text; the dialog closes in both cases.
        if (block) {
            ToastUtils2.show(App.instance, getString(R.string.block_success))
        } else {
            ToastUtils2.show(App.instance, getString(R.string.report_success))
        }
        dismiss()
    }
}
