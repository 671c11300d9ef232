/*
 * Shows a bottom-anchored dialog with a two-column grid of complaint items passed in through the
 * fragment arguments, and lets the user toggle each one. Each tap flips the item's select flag and
 * adds or removes the item in selectList, so selectList holds exactly the tapped-on items. The
 * complain button passes selectList to mDismiss.complain and then dismisses. onDismiss passes the
 * same list to mDismiss.dismiss, so a button press produces both callbacks, in that order. Callers
 * should open it through showComplainDialog, which writes the argument key this class reads, and
 * then set mDismiss on the returned instance.
 */
package com.ralmedex.chahotvest.ui.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseDialogFragment
import com.ralmedex.chahotvest.bean.DialogSettlementComplainInfo
import com.ralmedex.chahotvest.ui.adapter.DialogSettleComplainAdapter
import com.ralmedex.chahotvest.util.CollectionUtils
import com.ralmedex.chahotvest.util.ViewUtils
import com.ralmedex.chahotvest.view.GridSpacingItemDecoration
import com.priroria.baselibs.rom.DensityUtils
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class SettlementComplainDialog : BaseDialogFragment(), View.OnClickListener {

    /**
     * 弹窗回调
     */
    var mDismiss: DismissInterface? = null

    /**
     * 表示一行展示多少个委托投诉项
     */
    val spanCount = 2

    /**
     * 展示列表的Adapter
     */
    var adapter: DialogSettleComplainAdapter? = null

    var list: MutableList<DialogSettlementComplainInfo> = arrayListOf()

    /**
     * 选中项列表
     */
    var selectList: ArrayList<DialogSettlementComplainInfo> = arrayListOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.dialog_settlement_complain, null)
        val rclvComplain: RecyclerView = view.findViewById(R.id.rclvComplain)
        val btnComplain: QMUIRoundButton = view.findViewById(R.id.btnComplain)

        // The key must match the one written in showComplainDialog, or the list comes back null
        // and the grid stays empty.
        val complainParcelableList: ArrayList<DialogSettlementComplainInfo>? =
                arguments?.getParcelableArrayList<DialogSettlementComplainInfo>("complainParcelableList")
        context?.also {
            rclvComplain.layoutManager = GridLayoutManager(context, spanCount, OrientationHelper.VERTICAL, false)
            rclvComplain.addItemDecoration(GridSpacingItemDecoration(context, DensityUtils.dp2px(context!!, 5.0f), spanCount, R.color.white, false, 0))
            // With a null or empty list no adapter is created, so the grid shows nothing and the
            // safe call below registers no click listener.
            if (CollectionUtils.isNotEmpty(complainParcelableList)) {
                adapter = DialogSettleComplainAdapter(complainParcelableList!!)
                rclvComplain.adapter = adapter
            }
            adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // The tapped object is the same instance held in the adapter data and put into
                    // selectList, so the flag set here is what the adapter draws.
                    val item: DialogSettlementComplainInfo = adapter.data[position] as DialogSettlementComplainInfo
                    // A select of null counts as unselected. For example, an item arriving with
                    // null becomes true and joins selectList on the first tap, then becomes false
                    // and leaves the list on the second tap.
                    if (item.select == true) {
                        item.select = false
                        selectList.remove(item)
                    } else {
                        item.select = true
                        selectList.add(item)
                    }
                    // Only the tapped cell is rebound to show its new selection state.
                    adapter.notifyItemChanged(position)
                }
            })
        }
        ViewUtils.setOnClickListeners(this, btnComplain)
        return view
    }

    override fun onClick(v: View?) {
        when (v?.getId()) {
            R.id.btnComplain -> {
                // selectList is handed over by reference, not copied. onDismiss will pass this
                // same list to dismiss right after.
                mDismiss?.complain(selectList)
                // dismissAllowingStateLoss lets the dialog close even if the host has already
                // saved its state, instead of throwing.
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Window attributes are set here because the dialog window exists by onStart. The sheet spans
     * the full width, sizes to its content and sits at the bottom.
     */
    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val params = window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = params
        window?.setGravity(Gravity.BOTTOM)// 底部显示
        window?.setWindowAnimations(R.style.CustomDialogAnim)//低部出现动画
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Runs on every dismissal, including back press or an outside tap (the dialog is cancelable),
     * so dismiss can arrive without complain ever being called.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mDismiss?.dismiss(selectList)
    }

    companion object {
        /**
         * Returns the shown instance so the caller can attach mDismiss. The callback is only read
         * on a later click or dismissal.
         */
        fun showComplainDialog(supportFragmentManager: FragmentManager, list: ArrayList<DialogSettlementComplainInfo>): SettlementComplainDialog {
            val dialog = SettlementComplainDialog()
            val bundle = Bundle()
            bundle.putParcelableArrayList("complainParcelableList", list)
            dialog.arguments = bundle
            dialog.isCancelable = true
            dialog.showStateLoss(supportFragmentManager, "SettlementComplainDialog")
            return dialog
        }
    }

    /**
     * 回调接口
     */
    interface DismissInterface {
        /**
         * 点击投诉按钮
         */
        fun complain(complainList: ArrayList<DialogSettlementComplainInfo>)

        /**
         * dialog消失
         */
        fun dismiss(complainList: ArrayList<DialogSettlementComplainInfo>)
    }
}
