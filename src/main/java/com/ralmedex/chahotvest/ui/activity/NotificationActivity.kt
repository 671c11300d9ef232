/*
 * Shows whether notifications and drawing over other apps are allowed, and lets the user switch an
 * online/busy state through PersonalCenterPresenter. initView sets the title and refreshes both
 * permission displays. start asks the presenter for the profile before attaching the click and
 * toggle listeners. onResume refreshes the permission displays again, so coming back from a
 * permission request shows the new state. Toggle changes send ChangeState(1) or ChangeState(0),
 * and the presenter callbacks changeStateSucc and getMySelfAllSucc set the toggle and the
 * online/busy label.
 */
package com.ralmedex.chahotvest.ui.activity

import android.util.Log
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseMvpActivity
import com.ralmedex.chahotvest.bean.MySelfAllBean
import com.ralmedex.chahotvest.mvp.contract.PersonalCenterContract
import com.ralmedex.chahotvest.mvp.presenter.PersonalCenterPresenter
import com.ralmedex.chahotvest.request.ChangeState
import com.ralmedex.chahotvest.util.PermissionHelper
import com.ralmedex.chahotvest.util.ViewUtils

class NotificationActivity :
    BaseMvpActivity<PersonalCenterContract.View, PersonalCenterContract.Presenter>(),
    View.OnClickListener, PersonalCenterContract.View {
    /**
     * Request code passed to requestNotification from onClick.
     */
    val NOTIFICATION_REQUEST = 1
    /**
     * Request code passed to requestDrawOverlay from onClick.
     */
    val DRAWOVERLAY_REQUEST = 2
    override fun initView() {
        mTitleProxy.resetWithTitleRes(this, R.string.notifications)
        mTitleProxy.setContentBelowTitle(this, true)
        checkNotification()
        checkDrawOverlays()
    }

    override fun start() {
        // The profile result arrives in getMySelfAllSucc, which sets the toggle and label from its
        // state.
        mPresenter?.getMySelfAll()
        initListener()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvNotification -> {
                PermissionHelper.helper.requestNotification(this, NOTIFICATION_REQUEST, true)

            }
            R.id.drawoverlay_switch -> {
                PermissionHelper.helper.requestDrawOverlay(this, DRAWOVERLAY_REQUEST, true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        checkNotification()
        checkDrawOverlays()
    }


    fun initListener() {
        ViewUtils.setOnClickListeners(
            this,
            findViewById(R.id.tvNotification),
            findViewById(R.id.drawoverlay_switch)
        )
        // A checked toggle sends state 1 and an unchecked one sends state 0; any change to
        // isChecked fires this, including changes made in code.
        findViewById<ToggleButton>(R.id.video_toggle).setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    val state = ChangeState(1)
                    mPresenter?.changeState(state)
                } else {
                    val state = ChangeState(0)
                    mPresenter?.changeState(state)
                }

            }
        })
    }

    /**
     * check is you has permission of notification
     */
    fun checkNotification() {
        // The same TextView is both the status display and the click target that requests the
        // permission, so its label changes with the permission state.
        if (PermissionHelper.helper.isNotificationEnabled(this@NotificationActivity)) {
            findViewById<TextView>(R.id.tvNotification).text =
                getString(R.string.notification_disturb)
        } else {
            findViewById<TextView>(R.id.tvNotification).text =
                getString(R.string.notification_turn_on)
        }
    }

    fun checkDrawOverlays() {
        // Picks one of two switch images depending on whether overlay drawing is currently
        // allowed.
        if (PermissionHelper.helper.canDrawOverlay(this)) {

            findViewById<ImageView>(R.id.drawoverlay_switch).setImageResource(R.drawable.icon_qiehuan3)
        } else {
            findViewById<ImageView>(R.id.drawoverlay_switch).setImageResource(R.drawable.icon_qiehuan4)

        }

    }


    override fun attachLayoutRes(): Int {
        return R.layout.activity_notification
    }

    override fun createPresenter(): PersonalCenterContract.Presenter {
        return PersonalCenterPresenter()
    }

    override fun changeStateSucc(bean: Int?) {
        // A null result leaves the UI unchanged. A result of 1 checks the toggle and shows online,
        // and any other value shows busy without changing the toggle.
        if (bean != null) {
            if (bean == 1) {
                findViewById<ToggleButton>(R.id.video_toggle).isChecked = true
                findViewById<TextView>(R.id.tv_line_type).text = getString(R.string.online)
            } else {
                findViewById<TextView>(R.id.tv_line_type).text = getString(R.string.busy)
            }
        }
    }

    override fun getMySelfAllSucc(result: MySelfAllBean) {
        Log.e("tag",result.state.toString())
        // Setting isChecked here fires the listener from initListener if it is already attached
        // and the value changes, which sends a matching changeState request.
        if (result.state == 1)
        {
            findViewById<ToggleButton>(R.id.video_toggle).isChecked = true
            findViewById<TextView>(R.id.tv_line_type).text = getString(R.string.online)
        }else{
            findViewById<ToggleButton>(R.id.video_toggle).isChecked = false
            findViewById<TextView>(R.id.tv_line_type).text = getString(R.string.busy)
        }
    }


}
