/*
 * Shows a subscription screen with a looping image banner, a horizontal list of plans, a terms
 * line with two tappable links and a subscribe button. At start it asks the presenter for the plan
 * list and for the user's last VIP product. When the list arrives, the first plan is selected and
 * setStatus sets the button's text, enabled state and background from the stored result. Each plan
 * tap moves the single selection and runs setStatus again, which also writes the VIP flag and last
 * product into UserConstants. The button only posts the chosen plan as an event, and a
 * SubscriptionSuccEvent reloads both requests.
 */
package com.ralmedex.chahotvest.ui.activity

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseMvpActivity
import com.ralmedex.chahotvest.bean.SubscribeInfoBean
import com.ralmedex.chahotvest.bean.SubscriptionBean
import com.ralmedex.chahotvest.constants.UserConstants
import com.ralmedex.chahotvest.event.SubscribeInfoEvent
import com.ralmedex.chahotvest.event.SubscriptionSuccEvent
import com.ralmedex.chahotvest.mvp.contract.SubscriptionContract
import com.ralmedex.chahotvest.mvp.presenter.SubscriptionPresenter
import com.ralmedex.chahotvest.request.RechargeSortRequest
import com.ralmedex.chahotvest.ui.adapter.ImageBannerAdapter
import com.ralmedex.chahotvest.ui.adapter.SubscriptionAdapter
import com.ralmedex.chahotvest.util.CollectionUtils
import com.ralmedex.chahotvest.util.TimeFormatUtils
import com.ralmedex.chahotvest.view.ColorDividerDecoration
import com.priroria.baselibs.rom.DensityUtils
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SubscriptionActivity : BaseMvpActivity<SubscriptionContract.View, SubscriptionContract.Presenter>(),
    SubscriptionContract.View {

    var adapter :SubscriptionAdapter ?=null
    /**
     * Empty list handed to the adapter at creation; loaded plans later reach the adapter through
     * setNewData.
     */
    var subsribeList: ArrayList<SubscribeInfoBean> = ArrayList()
    /**
     * Plan the subscribe button posts; stays null until the list loads or a plan is tapped.
     */
    var selectItem : SubscribeInfoBean ?=null
    /**
     * Adapter position of the plan drawn as selected, or -1 before any selection, so the click
     * handler knows which item's flag to clear.
     */
    var oldSelectPos = -1
    override fun attachLayoutRes(): Int {
        return R.layout.activity_subscription
    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun initView() {
        mTitleProxy.inflateLayout(R.layout.layout_subscribe_title)
        mTitleProxy.setContentBelowTitle(this, true)
        // 初始化协议
        initAgreement()
        val bannerList: MutableList<Int> = ArrayList()
        bannerList.add(R.drawable.icon_subscribe_4)
        bannerList.add(R.drawable.icon_subscribe_1)
        bannerList.add(R.drawable.icon_subscribe_3)
        bannerList.add(R.drawable.icon_subscribe_2)
        // Banner cycles the four drawables in the order added, with a circle indicator, and is
        // tied to this activity's lifecycle.
        findViewById<Banner<Int,ImageBannerAdapter>>(R.id.subscribeBanner).addBannerLifecycleObserver(this)
            .setAdapter(ImageBannerAdapter(this,bannerList))
            .setIndicator(CircleIndicator(this)).addBannerLifecycleObserver(this)
        findViewById<Banner<Int,ImageBannerAdapter>>(R.id.subscribeBanner).start()

        findViewById<RecyclerView>(R.id.rclv_subscribe).layoutManager =
            LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        // The 9dp transparent divider only adds spacing between plan cards.
        findViewById<RecyclerView>(R.id.rclv_subscribe).addItemDecoration(
            ColorDividerDecoration(this, androidx.recyclerview.widget.DividerItemDecoration.HORIZONTAL,
                DensityUtils.dp2px(this, 9f), resources.getColor(
                    R.color.transparent))
        )
        // createFromAsset throws if the font file is missing from assets, so the screen would fail
        // to open.
        val typeface = Typeface.createFromAsset(assets, "Akrobat-Black.otf")
        adapter =SubscriptionAdapter(subsribeList,typeface)
        findViewById<RecyclerView>(R.id.rclv_subscribe).adapter =adapter
        // Tapping a new plan sets its flag, redraws it, updates the button and then clears and
        // redraws the old one. Example: selection at 0, tap 2 gives item 2 selected, setStatus(2),
        // item 0 cleared, oldSelectPos 2. Tapping the current plan redraws nothing.
        adapter?.setOnItemClickListener { adapter, view, position->
            selectItem = adapter.getItem(position) as SubscribeInfoBean
            if (oldSelectPos !=position) {
                selectItem?.selected =true
                adapter.notifyItemChanged(position)
                setStatus(position)
                if (oldSelectPos !=-1) {
                    val oldBean = adapter.getItem(oldSelectPos) as SubscribeInfoBean
                    oldBean.selected =false
                    adapter.notifyItemChanged(oldSelectPos)
                }
            }
            oldSelectPos =position
        }

        // 返回按钮
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.button_subscribe).setOnClickListener {
            // Posts the plan, or null if nothing is selected yet; the purchase itself is left to
            // whatever receives the event.
            EventBus.getDefault().post((SubscribeInfoEvent(selectItem)))
        }
        // Whichever runs last, this request's callback or setStatus, decides
        // UserConstants.vipLastProduct.
        mPresenter?.getfinanceVIPLastProduct()
    }

    /**
     * Latest plan response read by setStatus; while null, isVip compares unequal to 1, so the
     * non-VIP branch runs.
     */
    var result: SubscriptionBean?= null
    override fun start() {
        getSortList()
    }

    fun getSortList() {
        // Requests only the plans offered for the GOOGLE_PAY channel.
        val request = RechargeSortRequest("GOOGLE_PAY")
        mPresenter?.getSubscription(request)
    }

    override fun createPresenter(): SubscriptionContract.Presenter {
        return SubscriptionPresenter()
    }

    override fun getSubscriptionSucc(result: SubscriptionBean) {
        this.result =result
        // On an empty list the response is still stored, but the list and button keep their
        // previous state.
        if (CollectionUtils.isNotEmpty(result.list)) {
            // The flag is set before setNewData so the first card draws selected, and this.result
            // is assigned first because setStatus reads it.
            result.list[0].selected = true
            setStatus(0)
            oldSelectPos =0
            selectItem =result.list[0]
            adapter?.setNewData(result.list)
        }
    }

    /**
     * i must be a valid index into result.list, because get throws when it is out of range.
     */
    fun setStatus(i:Int) {
        if (result?.isVip==1) {
            UserConstants.vipLastProduct = result?.productId?:""
            // The user's current plan cannot be bought again. Example: productId "m1" and
            // list[i].id "m1" disable the button, drop its background and show the due date. Any
            // other plan shows Continue.
            if (result?.list?.get(i)?.id==result?.productId) {
                findViewById<TextView>(R.id.button_subscribe).isEnabled = false
                findViewById<LinearLayout>(R.id.layout_subscribe).setBackgroundDrawable(null)
                // A missing dueTime is formatted as 0L.
                findViewById<TextView>(R.id.button_subscribe).text =  String.format(resources.getString(R.string.subscription_due_on),TimeFormatUtils.formatEnglishDate(this, result?.dueTime?:0L))
            } else {
                findViewById<TextView>(R.id.button_subscribe).setText(R.string.contine)
                findViewById<TextView>(R.id.button_subscribe).isEnabled = true
                findViewById<LinearLayout>(R.id.layout_subscribe).setBackgroundResource(R.drawable.button_ty)
            }
            // Set for a VIP user whichever plan is selected.
            UserConstants.vip = true
        } else {
            // A non-VIP result clears both stored values, overwriting any last product set by
            // getfinanceVIPLastProductSucc.
            UserConstants.vip = false
            UserConstants.vipLastProduct = ""
            findViewById<TextView>(R.id.button_subscribe).setText(R.string.contine)
            findViewById<TextView>(R.id.button_subscribe).isEnabled = true
            findViewById<LinearLayout>(R.id.layout_subscribe).setBackgroundResource(R.drawable.button_ty)
        }

    }

    override fun getfinanceVIPLastProductSucc(result: String) {
        UserConstants.vipLastProduct = result
    }

    /**
     *  同意政策和用户使用协议
     */
    private fun initAgreement() {
        // The four strings are appended in order; only the second and fourth become links, each
        // over its whole length.
        val textData1 = SpannableString(getString(R.string.subscription_terms_1))
        val textData2 = SpannableString(getString(R.string.subscription_terms))
        val textData3 = SpannableString(getString(R.string.login_home_agreement2))
        val textData4 = SpannableString(getString(R.string.login_home_agreement3))

        textData2.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(TermsActivity::class.java)
            }

            // Draws the link text in color_333333 with an underline instead of the default link
            // colour.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@SubscriptionActivity, R.color.color_333333)
                ds.linkColor = ContextCompat.getColor(this@SubscriptionActivity, R.color.color_333333)
                ds.isUnderlineText = true
            }
        }, 0, textData2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textData4.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(VIPPrivacyPolicyActivity::class.java)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@SubscriptionActivity, R.color.color_333333)
                ds.linkColor = ContextCompat.getColor(this@SubscriptionActivity, R.color.color_333333)
                ds.isUnderlineText = true
            }
        }, 0, textData4.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.userAgreement).append(textData1)
        findViewById<TextView>(R.id.userAgreement).append(textData2)
        findViewById<TextView>(R.id.userAgreement).append(textData3)
        findViewById<TextView>(R.id.userAgreement).append(textData4)
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        findViewById<TextView>(R.id.userAgreement).movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * After a successful purchase, reloads the plans and last product on the main thread, so
     * setStatus can redraw the button for the new VIP state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SubscriptionSuccEvent) {
        getSortList()
        mPresenter?.getfinanceVIPLastProduct()
    }
}
