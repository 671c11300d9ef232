/*
 * Shows a gift panel: a horizontally paged, snapping grid of gifts with dot indicators, the user's
 * balance, a count field, and buttons to recharge and send. initView reads the grid size, source
 * page, recipient and call id plus the gift list from arguments, then calcData splits the list
 * into pages and builds one dot per page before GiftPageAdapter receives those pages. The
 * adapter's selection listener, or a gift flagged isSelect, sets selectItem. Send parses the count
 * text, hands the request to the presenter and records a tracking event. The result comes back
 * through sendGiftSucc or sendGiftError, and fromPage decides between the IM and video-call
 * behavior.
 */
package com.ralmedex.chahotvest.ui.fragment

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseActivity
import com.ralmedex.chahotvest.base.BaseMvpFragment
import com.ralmedex.chahotvest.bean.GiftInfo
import com.ralmedex.chahotvest.bean.RewardResponseBean
import com.ralmedex.chahotvest.bean.SendGiftIMBean
import com.ralmedex.chahotvest.constants.UserConstants
import com.ralmedex.chahotvest.dialog.recharge
import com.ralmedex.chahotvest.event.BalanceUpdateEvent
import com.ralmedex.chahotvest.event.CustomMessageEvent
import com.ralmedex.chahotvest.event.GiftPannelSendSuccEvent
import com.ralmedex.chahotvest.event.SendGiftUpdateBalanceEvent
import com.ralmedex.chahotvest.mvp.contract.SendGiftContract
import com.ralmedex.chahotvest.mvp.presenter.SendGiftPresenter
import com.ralmedex.chahotvest.request.SendGiftRequest
import com.ralmedex.chahotvest.ui.adapter.GiftPageAdapter
import com.ralmedex.chahotvest.ui.dialog.GiftNumInputDialogFragment
import com.ralmedex.chahotvest.util.CollectionUtils
import com.ralmedex.chahotvest.util.FormatUtils
import com.ralmedex.chahotvest.util.ViewUtils
import com.ralmedex.chahotvest.util.ZhugeIoTrackEventUtil
import com.priroria.baselibs.rom.DensityUtils
import com.priroria.baselibs.rom.EntityUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.ceil

/**
 *
 * @desc : 礼物列表
 **/
class GiftTabFragment : BaseMvpFragment<SendGiftContract.View, SendGiftContract.Presenter>(), View.OnClickListener,
    SendGiftContract.View {
    /**
     * Column count per page. initView replaces it from arguments, and calcData multiplies it by
     * spanRow to get the number of gifts per page.
     */
    private var spanCount = 4
    /**
     * Row count per page. initView always overwrites this field, using 2 when the argument is
     * absent.
     */
    private var spanRow = 20

    private var pageIndicator: LinearLayout? = null
    /**
     * Gift to send. It is set by calcData from the isSelect flag and later by the adapter's
     * selection listener. The send button does nothing while this is null.
     */
    var selectItem: GiftInfo? = null


    private var rewardBalance: TextView? = null
    private var rewardRecharge: ImageView? = null
    /**
     * Its text is parsed as the gift count when sending. The number input dialog writes into it.
     */
    var giftNum: TextView? = null
    private var sendGift: TextView? = null
    /**
     * Created on first use and then reused by later calls to showGiftInputDialog.
     */
    private var giftInputDialog: GiftNumInputDialogFragment? = null

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_gift_tab
    }

    override fun initView(view: View) {
        super.initView(view)
        // The spanCount and spanRow keys fall back to 4 and 2 when they are missing. fromPage has
        // no default in getInt, so existing arguments without that key give 0, the IM value. The
        // value 2 is used only when there are no arguments at all.
        spanCount = arguments?.getInt("spanCount", 4) ?: 4
        spanRow = arguments?.getInt("spanRow", 2) ?: 2
        fromPage = arguments?.getInt("fromPage") ?: 2
        targetUserId = arguments?.getString("targetUserId", "")//收礼人userId
        callId = arguments?.getString("callId", "")
        val list: List<GiftInfo>? = arguments?.getParcelableArrayList<GiftInfo>("gift_list")
        val rewardContainer = view.findViewById<RecyclerView>(R.id.reward_container)
        pageIndicator = view.findViewById<LinearLayout>(R.id.reward_page_indicator)
        rewardBalance = view.findViewById<TextView>(R.id.reward_balance)
        rewardRecharge = view.findViewById<ImageView>(R.id.reward_recharge)
        giftNum = view.findViewById<TextView>(R.id.gift_num)
        sendGift = view.findViewById<TextView>(R.id.send_gift)
        setBalance(UserConstants.balance)
        var manager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rewardContainer.layoutManager = manager
        // Must run after pageIndicator is found, because calcData adds dots to it with a non-null
        // assertion. It must also run before the adapter is built, because the adapter is handed
        // giftPages.
        calcData(list)
        context?.let {
            val adapter = GiftPageAdapter(
                it, giftPages, spanCount,
                null
            )
            // Snapping moves one whole page per swipe, so one page fills the view when scrolling
            // stops.
            var snapHelper = PagerSnapHelper()
            snapHelper.attachToRecyclerView(rewardContainer)
            rewardContainer.adapter = adapter

            adapter.selectItemListener = (object : GiftPageAdapter.SelectItemListener{
                override fun selectItem(item: GiftInfo?) {
                    selectItem = item
                }

            })
        }

        // When scrolling becomes idle, the last visible adapter position is taken as the current
        // page index. Snapping leaves one page showing, so that index marks the matching dot.
        rewardContainer.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager: RecyclerView.LayoutManager? = rewardContainer.getLayoutManager()
                    if (layoutManager != null) {
                        val lastVisibleItemPosition: Int =
                            (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                        updateIndicators(lastVisibleItemPosition)
                    }
                }
            }
        })
    }

    companion object {


    }

    override fun initData() {
        super.initData()
        initListener()
    }

    override fun onResume() {
        super.onResume()
        // Reads UserConstants.balance again on every resume, so a balance changed while the
        // fragment was hidden is shown.
        setBalance(UserConstants.balance)
    }

    fun initListener() {
        ViewUtils.setOnClickListeners(
            this,
            giftNum,
            sendGift,
            rewardRecharge
        )

    }

    private var fromPage = 2 //2 视频通话 0 IM聊天
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.reward_recharge -> {
                // fromPage is passed through so the recharge flow knows whether it was opened from
                // IM or a video call.
                recharge(context, fragmentManager, fromPage)
            }
            R.id.gift_num -> {
                showGiftInputDialog()
            }
            R.id.send_gift -> {
                if (selectItem != null) {
                    val numText = giftNum?.text.toString()
                    // The count comes only from the text field, which holds whatever the input
                    // dialog last wrote.
                    val num = numText.trim().toInt()
                    val giftRequest = SendGiftRequest(selectItem?.id, targetUserId, callId, num)

                    // The outcome returns through sendGiftSucc or sendGiftError. Tracking below
                    // runs right after the request is started, not after it finishes.
                    mPresenter?.sendGift(fromPage, giftRequest, selectItem, num)
                    // Only fromPage 2 and 0 are tracked. Any other value still sends the gift but
                    // records no event.
                    if (fromPage == 2) {
                        ZhugeIoTrackEventUtil.onTrack(
                            "礼物_点击赠送",
                            "收礼人userId", targetUserId, "礼物id", selectItem?.id, "来源", "视频通话"
                        )
                    } else if (fromPage == 0) {
                        ZhugeIoTrackEventUtil.onTrack(
                            "礼物_点击赠送",
                            "收礼人userId", targetUserId, "礼物id", selectItem?.id, "来源", "IM"
                        )
                    }
                }

            }
        }

    }


    private var targetUserId: String? = ""//收礼人userId
    private var callId: String? = ""

    /**
     * 显示礼物数量输入框
     */
    fun showGiftInputDialog() {
        if (giftInputDialog == null) {
            giftInputDialog = GiftNumInputDialogFragment()
        }
        // Set on every call because the same dialog instance is shown again.
        giftInputDialog?.isCancelable = true
        fragmentManager?.let {
            giftInputDialog?.show(it, "VideoInputDialogFragment")
            // The callback is assigned after show and replaced each time. It copies the entered
            // number into giftNum's text.
            giftInputDialog?.mSendGiftNum = object : GiftNumInputDialogFragment.SendGiftNumInterface {
                override fun sendGiftNum(num: Int?) {
                    giftNum?.text = num.toString()
                }
            }
        }

    }

    /**
     * Each inner list is one page of gifts, in input order. The adapter holds this same list
     * object, so the adapter and this fragment see the same pages.
     */
    private val giftPages: MutableList<List<GiftInfo>> = mutableListOf()
    /**
     * One dot view per page, in page order. updateIndicators indexes into it by page number.
     */
    private val indicators = arrayListOf<View>()
    private val selectedDrawable = R.drawable.shape_indicator_selected
    private val unSelectedDrawable = R.drawable.shape_indicator_normal
    fun calcData(data: List<GiftInfo>?) {
        // A null or empty list leaves giftPages and indicators empty. A rebuilt view starts them
        // again, as the fragment may outlive its view.
        giftPages.clear()
        indicators.clear()
        if (!CollectionUtils.isEmpty(data)) {
            data!!.let {
                for (item in data) {
                    // When several gifts are flagged, the last flagged one becomes selectItem.
                    if (item.isSelect) {
                        selectItem = item
                    }
                }
                // Example: 45 gifts with spanRow 2 and spanCount 4 give countInPage 8 and
                // pageCount ceil(45/8) = 6. Pages 0 to 4 take indices 0–8, 8–16 and so on up to
                // 32–40, and the last page takes 40–45, which is 5 gifts.
                val pageCount = ceil(data.size / ((spanRow * spanCount).toDouble())).toInt()
                val countInPage = spanRow * spanCount
                for (i in 0..pageCount - 1) {
                    // Only the last page is cut at data.size, because it may hold fewer than
                    // countInPage items.
                    if (i < pageCount - 1) {
                        val itemList = arrayListOf<GiftInfo>()
                        itemList.addAll(data.subList(i * countInPage, (i + 1) * countInPage))
                        giftPages.add(itemList)
                    } else {
                        val itemList = arrayListOf<GiftInfo>()
                        itemList.addAll(data.subList(i * countInPage, data.size))
                        giftPages.add(itemList)
                    }

                    // Builds a 6dp square dot with 6dp side margins. It is added for every page,
                    // even when there is only one page.
                    val view = View(context)
                    val dp = DensityUtils.dp2px(context!!, 6f)
                    val layoutParams = LinearLayout.LayoutParams(dp, dp)
                    layoutParams.leftMargin = dp
                    layoutParams.rightMargin = dp
                    view.layoutParams = layoutParams
                    // With a single page the whole indicator row is hidden. With more pages the
                    // first dot starts selected, matching the starting scroll position.
                    if (pageCount > 1) {
                        if (i == 0) {
                            view.background = ContextCompat.getDrawable(context!!, selectedDrawable)
                        } else {
                            view.background = ContextCompat.getDrawable(context!!, unSelectedDrawable)
                        }
                        pageIndicator!!.visibility = View.VISIBLE
                    } else {
                        pageIndicator!!.visibility = View.GONE
                    }
                    pageIndicator?.addView(view)
                    indicators.add(view)

                }
            }
        }
    }


    private fun updateIndicators(selectPage: Int) {

        // A single dot, or none, hides the row. Otherwise only the dot at selectPage gets the
        // selected drawable. A selectPage outside the range leaves every dot unselected.
        if (indicators.size > 1) {
            for (i in 0 until indicators.size) {
                if (selectPage == i) {
                    indicators.get(i).background = ContextCompat.getDrawable(context!!, selectedDrawable)
                } else {
                    indicators.get(i).background = ContextCompat.getDrawable(context!!, unSelectedDrawable)

                }
            }
            pageIndicator!!.visibility = View.VISIBLE
        } else {
            pageIndicator!!.visibility = View.GONE
        }
    }



    fun setBalance(balanceLeft: Int?) {
        // A null balance shows as 0.
        rewardBalance?.text = FormatUtils.formatNumber((balanceLeft ?: 0).toDouble())
    }

    override fun lazyLoad() {
    }

    override fun createPresenter(): SendGiftContract.Presenter {
        return SendGiftPresenter()
    }

    override fun sendGiftSucc(data: RewardResponseBean, giftInfo: GiftInfo?, num: Int) {
        // Stores the server's balance in shared state before posting the event. This fragment's
        // own subscriber then reads that stored value back to redraw the balance.
        UserConstants.balance = data.balance
        EventBus.getDefault().post(SendGiftUpdateBalanceEvent())
        // From IM, the success becomes a chat message: the gift's icon, svg and price, with a null
        // price as 0, are serialized to JSON and posted as a CustomMessageEvent. Any other source
        // plays the svg animation when one is present and the host activity is a BaseActivity.
        if (fromPage == 0) {
            giftInfo?.let {
                val content =
                    String.format(getString(R.string.send_1), num)
                val sendGiftIMBean = SendGiftIMBean(
                    content,
                    it.icon,
                    it.svg,
                    "1",
                    it.price ?: 0
                )
                EventBus.getDefault().post(
                    CustomMessageEvent(
                        EntityUtils.objectToJson(
                            sendGiftIMBean
                        )
                    )
                )
            }
        } else {//非IM来源：播放礼物动画

            if (!TextUtils.isEmpty(giftInfo?.svg)) {
                if (activity is BaseActivity) {
                    (activity as BaseActivity).playSvga(giftInfo?.svg)
                }
            }
        }
        // Posted after either branch, whatever the source.
        EventBus.getDefault().post(GiftPannelSendSuccEvent())
        if (fromPage == 2) {
            ZhugeIoTrackEventUtil.onTrack(
                "礼物_礼物赠送成功",
                "收礼人userId", targetUserId, "礼物id", giftInfo?.id, "来源", "视频通话"
            )
        } else if (fromPage == 0) {
            ZhugeIoTrackEventUtil.onTrack(
                "礼物_礼物赠送成功",
                "收礼人userId", targetUserId, "礼物id", giftInfo?.id, "来源", "IM"
            )
        }
    }

    /**
     * Reports the current selectItem, which is whatever is selected when the error arrives. Only
     * sources 2 and 0 are tracked, as with sending.
     */
    override fun sendGiftError(code: Int) {
        if (fromPage == 2) {
            ZhugeIoTrackEventUtil.onTrack(
                "礼物_赠送失败",
                "收礼人userId", targetUserId, "礼物id", selectItem?.id, "来源", "视频通话", "失败原因", code
            )
        } else if (fromPage == 0) {
            ZhugeIoTrackEventUtil.onTrack(
                "礼物_赠送失败",
                "收礼人userId", targetUserId, "礼物id", selectItem?.id, "来源", "IM", "失败原因", code
            )
        }
    }

    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * Both subscribers run on the main thread and redraw the balance from UserConstants rather
     * than from the event object.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SendGiftUpdateBalanceEvent) {

        setBalance(UserConstants.balance)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BalanceUpdateEvent) {

        setBalance(UserConstants.balance)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
