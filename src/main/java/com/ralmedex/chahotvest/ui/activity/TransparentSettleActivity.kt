/*
 * Shows the outcome of a finished video call: reads an IMFinishVideoCallBean from the launching
 * intent and fills in the duration, consumption, avatar, name and id, taking different fields
 * depending on UserConstants.type. initView also asks the presenter for one of two complaint
 * lists. The replies come back through getComplainListSucc, which builds a two-column grid, or
 * getCComplainListSucc, which stores options for the complaint dialog. onClick routes button taps,
 * and the dialog callbacks save the picked options in selectList. rating() turns those options
 * into ids plus a star score and submits them, and commitRatingFinish closes the screen once the
 * presenter confirms.
 */
package com.ralmedex.chahotvest.ui.activity

import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseMvpActivity
import com.ralmedex.chahotvest.bean.DialogSettlementComplainInfo
import com.ralmedex.chahotvest.bean.IMFinishVideoCallBean
import com.ralmedex.chahotvest.bean.SettlementComplainInfo
import com.ralmedex.chahotvest.constants.UserConstants
import com.ralmedex.chahotvest.dialog.joinCutSourcePath
import com.ralmedex.chahotvest.mvp.contract.SettleContract
import com.ralmedex.chahotvest.mvp.presenter.SettlePresenter
import com.ralmedex.chahotvest.request.SettleCComplainRequest
import com.ralmedex.chahotvest.request.SettleComplainRequest
import com.ralmedex.chahotvest.request.SettleRatingRequest
import com.ralmedex.chahotvest.ui.adapter.SettleComplainAdapter
import com.ralmedex.chahotvest.ui.dialog.SettlementComplainDialog
import com.ralmedex.chahotvest.util.CollectionUtils
import com.ralmedex.chahotvest.util.TimeFormatUtils
import com.ralmedex.chahotvest.util.ViewUtils
import com.ralmedex.chahotvest.view.GridSpacingItemDecoration
import com.ralmedex.chahotvest.view.ratingstar.RatingStarView
import com.priroria.baselibs.rom.DensityUtils
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

/**
 * Post-call settlement screen with two modes chosen by UserConstants.type: when it is 2 the
 * rating is read-only and a Done button closes the screen; otherwise the user picks stars and can
 * rate or open a complaint dialog.
 */
class TransparentSettleActivity :
    BaseMvpActivity<SettleContract.View, SettleContract.Presenter>(), View.OnClickListener,
    SettleContract.View {

    companion object {
        /**
         * Intent extra key under which the caller puts the parcelable call result; if it is
         * absent, resultBean stays null and every field falls back to its default.
         */
        const val OBJECT_SETTLE = "object_settle"
    }

    /**
     * Column count shared by the grid layout manager and its spacing decoration in
     * getComplainListSucc, so both stay in agreement.
     */
    val spanCount = 2

    /**
     * Nullable because the extra may be missing; every read below goes through a safe call.
     */
    var resultBean: IMFinishVideoCallBean? = null

    /**
     * Complaint options last handed back by the dialog; each dismiss or complain callback replaces
     * the list rather than merging into it.
     */
    var selectList: ArrayList<DialogSettlementComplainInfo> = arrayListOf()

    /**
     * Rebuilt from selectList at the start of every rating() call, so repeated submissions do not
     * pile up duplicate ids.
     */
    var selectIdList: ArrayList<Int> = arrayListOf()

    var adapter: SettleComplainAdapter? = null

    /**
     * Options passed to the complaint dialog, appended by getCComplainListSucc; if the dialog
     * opens before the presenter replies, it gets whatever the list holds at that moment.
     */
    var cCommentList: ArrayList<DialogSettlementComplainInfo> = arrayListOf()

    override fun attachLayoutRes(): Int {
        return R.layout.activity_settle
    }

    override fun initView() {
        super.initView()
        mTitleProxy.resetWithTitleText(this, "")
        mTitleProxy.setLeftIconResource(R.drawable.icon_subscribe_returnw)
        mTitleProxy.setLineVisible(false)
        mTitleProxy.setContentBelowTitle(this, true)

        resultBean = intent.getParcelableExtra(OBJECT_SETTLE)

        if (UserConstants.type == 2) {
            findViewById<QMUIRoundButton>(R.id.bDone).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.bCommentsLayout).visibility = View.VISIBLE
            findViewById<RatingStarView>(R.id.ratingStar).setEnableSelectRating(false)
            // A missing average shows as 5 stars; the value goes through a string to become a
            // float, for instance 4 becomes "4" and then 4.0.
            findViewById<RatingStarView>(R.id.ratingStar).rating = (resultBean?.average ?: 5).toString().toFloat()
            findViewById<TextView>(R.id.ratingScore).text = resultBean?.average.toString()
        } else {
            findViewById<QMUIRoundButton>(R.id.cRate).visibility = View.VISIBLE
            findViewById<TextView>(R.id.cComplain).visibility = View.VISIBLE
            findViewById<RatingStarView>(R.id.ratingStar).setEnableSelectRating(true)
            // Starts from the star view's own default rating; the listener below keeps this text
            // matching each change the user makes.
            findViewById<TextView>(R.id.ratingScore).text =
                findViewById<RatingStarView>(R.id.ratingStar).rating.toString()

            findViewById<RatingStarView>(R.id.ratingStar).onRatingChangeListener = object :
                RatingStarView.OnRatingChangeListener {
                override fun ratingChange(ratingCount: Float) {
                    findViewById<TextView>(R.id.ratingScore).text = ratingCount.toString()
                }
            }
        }

        // A missing time is shown as a zero duration; the value is widened to Long for the
        // formatter.
        findViewById<TextView>(R.id.video_time)?.text =
            TimeFormatUtils.formatDuration((resultBean?.time ?: 0).toLong())

        findViewById<TextView>(R.id.video_consume)?.text = resultBean?.userToken.toString()

        if (UserConstants.type == 2) {
            // A null or empty icon falls back to a bundled drawable, addressed by a res URI whose
            // path is the resource id number.
            if (TextUtils.isEmpty(resultBean?.userIcon)) {
                val uri: Uri =
                    Uri.Builder().scheme("res")
                        .path(R.drawable.default_profile_banner.toString())
                        .build()
                findViewById<SimpleDraweeView>(R.id.sdv_avator).setImageURI(uri)
            } else {
                findViewById<SimpleDraweeView>(R.id.sdv_avator).setImageURI(
                    joinCutSourcePath(
                        resultBean?.userIcon,
                        200
                    )
                )
            }
            findViewById<TextView>(R.id.nickName)?.text = resultBean?.userName

            // Asks for the review list tied to the current user's uuid; the reply arrives in
            // getComplainListSucc.
            mPresenter?.getComplainList(SettleComplainRequest(UserConstants.uuid))

            findViewById<TextView>(R.id.userId)?.text =
                String.format(
                    getString(R.string.profile_id, resultBean?.uuid ?: "")
                )
        } else {
            findViewById<TextView>(R.id.userId)?.text =
                String.format(
                    getString(
                        R.string.profile_id,
                        resultBean?.sellerId ?: ""
                    )
                )
            if (TextUtils.isEmpty(resultBean?.anchorIcon)) {
                Uri.parse("res://${R.drawable.default_profile_banner}")
                val uri: Uri =
                Uri.Builder().scheme("res")
                    .path(R.drawable.default_profile_banner.toString())
                    .build()
                findViewById<SimpleDraweeView>(R.id.sdv_avator).setImageURI(uri)
            } else {
                findViewById<SimpleDraweeView>(R.id.sdv_avator).setImageURI(
                    joinCutSourcePath(
                        resultBean?.anchorIcon,
                        200
                    )
                )
            }
            findViewById<TextView>(R.id.nickName)?.text = resultBean?.anchorName
            // Fetches the options offered by the complaint dialog; the reply arrives in
            // getCComplainListSucc.
            mPresenter?.getCComplainList(SettleCComplainRequest(1))
        }
    }

    override fun start() {
        initListener()
    }

    fun initListener() {
        // Registers this activity as the click handler for all three buttons in both modes.
        ViewUtils.setOnClickListeners(this, findViewById<QMUIRoundButton>(R.id.bDone), findViewById<QMUIRoundButton>(R.id.cRate), findViewById<TextView>(R.id.cComplain))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.bDone -> finish()
            R.id.cRate -> rating()
            // Opens the complaint dialog with cCommentList. Dismissing it only remembers the
            // selection, while complaining remembers the selection and submits at once through
            // rating().
            R.id.cComplain -> SettlementComplainDialog.showComplainDialog(
                supportFragmentManager,
                cCommentList
            )
                .mDismiss = (
                    object :
                        SettlementComplainDialog.DismissInterface {
                        override fun dismiss(complainList: ArrayList<DialogSettlementComplainInfo>) {
                            selectList = complainList
                        }

                        override fun complain(complainList: ArrayList<DialogSettlementComplainInfo>) {
                            selectList = complainList
                            rating()
                        }
                    }
                )
        }
    }


    override fun createPresenter(): SettleContract.Presenter = SettlePresenter()

    override fun getComplainListSucc(list: List<SettlementComplainInfo>) {
        // Runs once per presenter reply, and each run adds another spacing decoration to the same
        // RecyclerView.
        findViewById<RecyclerView>(R.id.bComments).layoutManager =
            GridLayoutManager(this, spanCount, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.bComments).addItemDecoration(
            GridSpacingItemDecoration(
                this, DensityUtils.dp2px(this, 8f),
                spanCount, R.color.white, false, 0
            )
        )
        adapter = SettleComplainAdapter(list)
        findViewById<RecyclerView>(R.id.bComments).adapter = adapter
    }

    override fun getCComplainListSucc(list: List<DialogSettlementComplainInfo>) {
        cCommentList.addAll(list)
    }

    override fun commitRatingFinish() {
        // Invoked by the presenter after the rating request succeeds; it thanks the user and
        // closes the screen.
        showMsg(getString(R.string.thanks_rating))
        finish()
    }

    /**
     * 提交评分
     */
    fun rating() {
        // The id list is a field reused across clicks, so it must be emptied before being refilled
        // from the current selection.
        selectIdList.clear()
        if (CollectionUtils.isNotEmpty(selectList)) {
            for (item in selectList) {
                selectIdList.add(item.id)
            }
        }
        // A rating of 0 (no star chosen) is sent as 5; any other value is truncated, so 3.5 stars
        // submits 3.
        val scores = if (findViewById<RatingStarView>(R.id.ratingStar).rating > 0)
            findViewById<RatingStarView>(R.id.ratingStar).rating.toInt() else 5

        // sellerId and orderId come from the call result and are null when the intent extra was
        // missing.
        val request = SettleRatingRequest(
            resultBean?.sellerId,
            selectIdList,
            resultBean?.orderId,
            scores
        )
        // The presenter reports success through commitRatingFinish, which ends this activity.
        mPresenter?.commitRating(request)
    }
}
