/*
 * Shows a recharge dialog as an activity. It asks the presenter for recharge tiers and puts the
 * one tier flagged as first into a highlighted special layout, with the rest in a vertical
 * snapping list. Choosing a tier opens SelectPaymentActivity for users who are not logged in. For
 * logged-in users it asks the presenter to prepare an order, and on success googlePay posts a
 * RechargeEvent. When the remove-blur extra is set, a countdown started in initView closes the
 * dialog after the configured wait. Choosing any tier cancels that countdown and posts
 * VideoChatFinishEvent, and balance changes arrive through the EventBus subscriber at the end.
 */
package com.ralmedex.chahotvest.ui.activity

import android.content.pm.ActivityInfo
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.app.App
import com.ralmedex.chahotvest.base.BaseMvpActivity
import com.ralmedex.chahotvest.bean.MatchRuleBean
import com.ralmedex.chahotvest.bean.RechargeOrderBean
import com.ralmedex.chahotvest.bean.RechargeSortInfo
import com.ralmedex.chahotvest.constants.UserConstants
import com.ralmedex.chahotvest.event.BalanceUpdateEvent
import com.ralmedex.chahotvest.event.InitMatchEvent
import com.ralmedex.chahotvest.event.RechargeEvent
import com.ralmedex.chahotvest.event.VideoChatFinishEvent
import com.ralmedex.chahotvest.mvp.contract.RechargeSortContract
import com.ralmedex.chahotvest.mvp.presenter.RechargeSortPresenter
import com.ralmedex.chahotvest.request.PrepareIAPRequest
import com.ralmedex.chahotvest.request.RechargeSortRequest
import com.ralmedex.chahotvest.ui.adapter.RechargeAdapter
import com.ralmedex.chahotvest.util.CollectionUtils
import com.ralmedex.chahotvest.util.FormatUtils
import com.ralmedex.chahotvest.util.ViewUtils
import com.ralmedex.chahotvest.util.ZhugeIoTrackEventUtil
import com.ralmedex.chahotvest.view.ColorDividerDecoration
import com.priroria.baselibs.rom.DensityUtils
import com.priroria.baselibs.rom.EntityUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.dialog_mch_recharge.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

/**
 * Acts as its own click listener and as the contract view, so the presenter's
 * getRechargeSortListSucc and prepareIAPSucc callbacks drive both the list content and the payment
 * step.
 */
class MchRechargeActivity : BaseMvpActivity<RechargeSortContract.View, RechargeSortContract.Presenter>(), View.OnClickListener, RechargeSortContract.View {

    /**
     * Read once from the launching intent. When true, the auto-close countdown runs, choosing the
     * payment screen also finishes this dialog, and closing posts VideoChatFinishEvent instead of
     * InitMatchEvent.
     */
    var removeBlur = false
    var rechargeAdapter: RechargeAdapter? = null
    /**
     * Handle of the running auto-close countdown, or null when none was started or it has been
     * cancelled.
     */
    var rechargeDialogDispose: Disposable? = null
    val showDialogTime = 4L
    var pageIndicator: LinearLayout? = null
    /**
     * calcData puts spanRow * spanCount tiers on each page, which is 6 with these defaults.
     */
    var spanCount: Int = 3
    var spanRow: Int = 2
    /**
     * Backs the adapter and holds every loaded tier except the special one; it is cleared on each
     * successful load.
     */
    var mRechargePageList = arrayListOf<RechargeSortInfo>()
    val seltedDrawable = R.drawable.shape_indicator_selected
    val unSelectedDrawable = R.drawable.shape_indicator_normal
    private var indicators = arrayListOf<View>()
    /**
     * Tier whose isFirst is 1; while it stays null the special layout is hidden and its click is
     * ignored.
     */
    var specialRechargeItem: RechargeSortInfo? = null

    companion object {
        const val REMOVE_BLUR = "remove_blur"
    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun createPresenter(): RechargeSortContract.Presenter {
        return RechargeSortPresenter()
    }

    override fun initView() {
        super.initView()
        // Android 8.0 throws when a translucent activity requests a fixed orientation, and this
        // window is made transparent below, so only that release leaves the orientation
        // unspecified.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        val mAkrobat = Typeface.createFromAsset(assets, "Akrobat-Black.otf")
        tv_mch_title?.typeface = mAkrobat

        tv_mch_title.text = FormatUtils.formatNumber(UserConstants.balance.toDouble())
        // Adds the strike-through flag to the existing paint flags without clearing the others, so
        // the text shows as a crossed-out old price.
        oldSpecialMoney.paint.flags = oldSpecialMoney.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        // Defaults to false when the intent has no extras.
        removeBlur = intent.extras?.getBoolean(REMOVE_BLUR, false) ?: false

        val mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rclvRecharge?.layoutManager = mLayoutManager
        rclvRecharge.addItemDecoration(
            ColorDividerDecoration(
                this,
                LinearLayoutManager.VERTICAL,
                DensityUtils.dip2px(this, 8F),
                ContextCompat.getColor(this, R.color.transparent)
            )
        )
        // The tier list loads asynchronously; the result reaches getRechargeSortListSucc, which
        // fills the adapter created just below.
        val sortRequest = RechargeSortRequest(
            sourcename = "GOOGLE_PAY"
        )
        mPresenter?.getRechargeSortList(sortRequest)
        // The adapter wraps mRechargePageList, which is still empty at this point.
        rechargeAdapter = RechargeAdapter(mRechargePageList)

        // Snaps the item nearest the centre into place after a fling.
        val snapHelper = androidx.recyclerview.widget.LinearSnapHelper()
        snapHelper.attachToRecyclerView(rclvRecharge)
        rclvRecharge?.adapter = rechargeAdapter

        window.decorView.setBackgroundColor(getColor(R.color.transparent))
        ViewUtils.setOnClickListeners(this, specialLayout, imgClose)

        rechargeAdapter?.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as RechargeSortInfo
            ZhugeIoTrackEventUtil.onTrack(
                "充值弹窗",
                "android金额档位",
                item.price,
                "来源",
                "匹配充值弹窗"
            )
            // Without login the chosen tier is parcelled to the payment-selection screen. With
            // login the order is prepared directly and comes back through prepareIAPSucc.
            if (!App.instance.isLoggedIn()) {
                val bundle = Bundle()
                bundle.putParcelable("recharge_sort_info", item)
                bundle.putString("recharge_source", "匹配充值弹窗")
                startActivity(
                    SelectPaymentActivity::class.java,
                    bundle
                )
                if (removeBlur) {
                    finish()
                }
            } else {
                val rechargeRequest = PrepareIAPRequest(
                    sortid = item.id,
                    sourcename = "GOOGLE_PAY",
                    devicecode = UserConstants.uuid,
                    source = "GOOGLE_PAY"
                )
                mPresenter?.prepareIAP(rechargeRequest, item)
            }
            // Runs on both branches, so any tier choice stops the auto-close countdown before it
            // can finish the dialog.
            cancelRechargeDialogDispose()
            EventBus.getDefault().post(VideoChatFinishEvent())
        }
        // The countdown is armed only when the remove-blur extra was set.
        if (removeBlur) {
            rechargeDialogDispose()
        }
    }

    override fun attachLayoutRes(): Int = R.layout.dialog_mch_recharge

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.specialLayout -> {
                // Mirrors the list item click for the special tier, but does nothing until a load
                // has supplied a first-flagged tier.
                if (specialRechargeItem != null) {
                    if (!App.instance.isLoggedIn()) {
                        val bundle = Bundle()
                        bundle.putParcelable("recharge_sort_info", specialRechargeItem)
                        bundle.putString("recharge_source", "匹配充值弹窗")
                        startActivity(
                            SelectPaymentActivity::class.java,
                            bundle
                        )
                        if (removeBlur) {
                            finish()
                        }
                    } else {
                        val rechargeRequest = PrepareIAPRequest(
                            sortid = specialRechargeItem!!.id,
                            sourcename = "GOOGLE_PAY",
                            devicecode = UserConstants.uuid,
                            source = "GOOGLE_PAY"
                        )
                        mPresenter?.prepareIAP(rechargeRequest, specialRechargeItem!!)
                    }
                    cancelRechargeDialogDispose()
                    EventBus.getDefault().post(VideoChatFinishEvent())
                }
            }
            // Close is tracked. With remove-blur it ends the video chat flow; otherwise only VIP
            // users get InitMatchEvent. The dialog finishes in every case.
            R.id.imgClose -> {
                ZhugeIoTrackEventUtil.startTrack("支付_关闭支付页面")
                if (removeBlur) {
                    EventBus.getDefault().post(VideoChatFinishEvent())
                } else {
                    if (App.instance.isVip()) {
                        EventBus.getDefault().post(InitMatchEvent())
                    }
                }
                finish()
            }
        }
    }

    override fun getRechargeSortListSucc(
        rechargeType: String,
        rechareInfoList: List<RechargeSortInfo>
    ) {
        // return@forEach only skips to the next element, so the special tier never enters the
        // list. If several tiers are flagged, the last one wins.
        mRechargePageList.clear()
        // The entry flagged as first is shown in the special layout instead of the list
        rechareInfoList.forEach {
            if (it.isFirst == 1) {
                specialRechargeItem = it
                return@forEach
            }
            mRechargePageList.add(it)
        }
        if (specialRechargeItem == null) {
            specialLayout.visibility = View.GONE
        } else {
            // The sugar shown is reward plus discount, so 100 and 20 display "120". The price is
            // in cents, so 499 displays "$4.99". A discountRate of 30 shows "30% OFF" across two
            // lines.
            specialSugar.text =
                (specialRechargeItem?.reward!! + specialRechargeItem?.discount!!).toString()
            ivSpecialNum.text = specialRechargeItem?.discountRate.toString() + "% \nOFF"
            specialMoney.text =
                "$" + String.format("%.2f", specialRechargeItem?.price!! * 0.01)
            specialLayout.visibility = View.VISIBLE
        }
        // The same list instance is passed back to the adapter and then fully refreshed.
        rechargeAdapter?.setNewData(mRechargePageList)
        rechargeAdapter?.notifyDataSetChanged()
    }

    /**
     * Splits tiers into pages of spanRow * spanCount and adds one 6dp indicator dot with 6dp side
     * margins per page. The first dot is selected, and the indicator row is hidden when there is
     * only one page.
     */
    fun calcData(rechargeDatas: List<RechargeSortInfo>?) {
        if (CollectionUtils.isEmpty(rechargeDatas)) {
            return
        }
        // Worked example: 14 tiers with 6 per page gives ceil(14 / 6.0) = 3 pages.
        var pageCount = Math.ceil((rechargeDatas!!.size / (spanRow * spanCount).toDouble())).toInt()
        var childCount = spanRow * spanCount
        for (i in 0 until pageCount) {
            var list = arrayListOf<RechargeSortInfo>()
            // Full pages take exact slices; the last page takes the remainder, so 14 tiers give
            // 0–6, 6–12 and 12–14.
            if (i < pageCount - 1) {
                list.addAll(rechargeDatas.subList(i * childCount, (i + 1) * childCount))
            } else {
                list.addAll(rechargeDatas.subList(i * childCount, rechargeDatas.size))
            }
            val indicator = View(this)
            val size = DensityUtils.dip2px(this, 6f)
            val layoutParams = LinearLayout.LayoutParams(
                size,
                size
            )
            layoutParams.leftMargin = size
            layoutParams.rightMargin = layoutParams.leftMargin
            indicator.layoutParams = layoutParams
            if (pageCount > 1) {
                if (i == 0) {
                    indicator.background =
                        ContextCompat.getDrawable(this, seltedDrawable)
                } else {
                    indicator.background =
                        ContextCompat.getDrawable(this, unSelectedDrawable)
                }
                pageIndicator?.visibility = View.VISIBLE
            } else {
                pageIndicator?.visibility = View.GONE
            }
            pageIndicator?.addView(indicator)
            indicators.add(indicator)
        }
    }

    /**
     * The server order comes back here and is handed on, together with the tier it was prepared
     * for.
     */
    override fun prepareIAPSucc(
        result: RechargeOrderBean,
        item: RechargeSortInfo
    ) {
        googlePay(result, item)
    }

    /**
     * Builds the same Google Pay order request as the click handlers and sends it to the
     * presenter.
     */
    fun prepareIAPGoogle(item: RechargeSortInfo) {
        val rechargeRequest = PrepareIAPRequest(
            sortid = item.id,
            sourcename = "GOOGLE_PAY",
            devicecode = UserConstants.uuid,
            source = "GOOGLE_PAY"
        )
        mPresenter?.prepareIAP(rechargeRequest, item)
    }

    /**
     * Starts no billing itself. It posts a RechargeEvent carrying the server order id, tier id and
     * price for a subscriber to act on, after setting the page source and tracking the click.
     */
    fun googlePay(
        result: RechargeOrderBean,
        item: RechargeSortInfo
    ) {
        App.instance.setPageSource("视频通话（付费弹窗)")
        EventBus.getDefault().post(
            RechargeEvent(
                orderId = result.id,
                sortId = item.id,
                price = item.price
            )
        )
        ZhugeIoTrackEventUtil.onTrack(
            "充值_点击充值",
            "金额档位",
            item.price,
            "支付方式",
            "google pay",
            "来源",
            "android匹配支付弹窗"
        )
    }

    /**
     * The wait comes from the stored match rule JSON; a null bean or waitingRechargeTime makes the
     * !! throw.
     */
    fun rechargeDialogDispose() {
        val matchRuleBean = EntityUtils.jsonToBean(UserConstants.matchRule, MatchRuleBean::class.java)

        // Closes the dialog once the configured waiting time has elapsed
        rechargeDialogDispose =
                Observable.intervalRange(
                    0,
                    matchRuleBean?.waitingRechargeTime!!,
                    0,
                    1,
                    TimeUnit.SECONDS
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete({
                        EventBus.getDefault().post(VideoChatFinishEvent())
                        finish()
                    })
                    .subscribe()
    }

    /**
     * Disposes the countdown and clears the field, so repeated calls are no-ops.
     */
    fun cancelRechargeDialogDispose() {
        if (rechargeDialogDispose != null && !rechargeDialogDispose!!.isDisposed) {
            rechargeDialogDispose?.dispose()
            rechargeDialogDispose = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a pending countdown from finishing the activity after it has been destroyed.
        cancelRechargeDialogDispose()
    }

    /**
     * Runs on the main thread, so it can write the new token balance to the title view directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BalanceUpdateEvent) {
        UserConstants.balance = event.user.token.toInt()
        tv_mch_title.text = UserConstants.balance.toString()
    }

    override fun start() {

    }
}
