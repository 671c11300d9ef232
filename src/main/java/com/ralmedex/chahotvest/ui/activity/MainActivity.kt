/*
 * Hosts the four main tabs and starts the session-wide work once the screen opens. The presenter's
 * replies are stored in UserConstants, and the IM sign reply also logs in to the IM SDK. Purchases
 * begin from EventBus events and run through GoogleRechargeUtils, whose CheckOrderListener
 * callbacks forward each purchase to the server via the presenter. The server's answer then
 * deletes the matching local orders or sets the VIP flag. The tab layout is given this activity as
 * its SkipFilter, and showTab adds each fragment on first use and afterwards only shows or hides
 * it.
 */
package com.ralmedex.chahotvest.ui.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.app.App
import com.ralmedex.chahotvest.base.BaseMvpActivity
import com.ralmedex.chahotvest.base.BaseMvpFragment
import com.ralmedex.chahotvest.bean.BalanceBean
import com.ralmedex.chahotvest.bean.CallBean
import com.ralmedex.chahotvest.bean.ConfigBean
import com.ralmedex.chahotvest.bean.GoogleRechargeOrderBeanDao
import com.ralmedex.chahotvest.bean.MatchOnSaleResult
import com.ralmedex.chahotvest.bean.MatchRuleBean
import com.ralmedex.chahotvest.bean.MySelfAllBean
import com.ralmedex.chahotvest.bean.RandomMatchBean
import com.ralmedex.chahotvest.bean.VideoChatBean
import com.ralmedex.chahotvest.constants.UserConstants
import com.ralmedex.chahotvest.dialog.judgeSession
import com.ralmedex.chahotvest.dialog.startVideo
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmedex.chahotvest.dialog.jointSourcePath
import com.ralmedex.chahotvest.event.ImageSelectedEvent
import com.ralmedex.chahotvest.event.InitMatchEvent
import com.ralmedex.chahotvest.event.NickNameChangedEvent
import com.ralmedex.chahotvest.event.RechargeEvent
import com.ralmedex.chahotvest.event.SubscribeInfoEvent
import com.ralmedex.chahotvest.mvp.contract.MainContract
import com.ralmedex.chahotvest.mvp.contract.MatchNewContract
import com.ralmedex.chahotvest.mvp.contract.PersonalCenterContract
import com.ralmedex.chahotvest.mvp.presenter.MainPresenter
import com.ralmedex.chahotvest.mvp.presenter.MatchNewPresenter
import com.ralmedex.chahotvest.mvp.presenter.PersonalCenterPresenter
import com.ralmedex.chahotvest.request.GoogleIAPNotifyRequest
import com.ralmedex.chahotvest.request.GoogleVipPurchaseRequest
import com.ralmedex.chahotvest.service.SocketService
import com.ralmedex.chahotvest.ui.fragment.HomeBFragment
import com.ralmedex.chahotvest.ui.fragment.HomeCFragment
import com.ralmedex.chahotvest.ui.fragment.RelationShipFragment
import com.ralmedex.chahotvest.util.GoogleRechargeUtils
import com.ralmedex.chahotvest.util.ZhugeIoTrackEventUtil
import com.ralmedex.chahotvest.view.MainTabLayout
import com.priroria.baselibs.rom.EntityUtils
import com.priroria.baselibs.utils.Preference
import com.tencent.imsdk.TIMManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Main screen: home, match, messages and me tabs; signs in to IM, loads balance, match rule and the
 * last VIP product, starts the socket push service and runs Google Play purchases.
 */
class MainActivity : BaseMvpActivity<MainContract.View, MainContract.Presenter>(), MainContract.View,
    MainTabLayout.SkipFilter, GoogleRechargeUtils.CheckOrderListener {

    /**
     * The fragments are created once with the activity, in tab order, so a tab position is also an
     * index into this array. The home variant is chosen at that moment from the saved config.
     */
    private val fragments = arrayOf<Fragment>(homeFragment(), MatchFragment(), RelationShipFragment(), PersonalCenterFragment())
    private val googleRechargeUtils = GoogleRechargeUtils()

    override fun createPresenter(): MainContract.Presenter = MainPresenter()

    /** The home variant the server's config names. */
    private fun homeFragment(): Fragment =
        if (EntityUtils.jsonToBean(Preference.read("SERVER_CONFIG", ""), ConfigBean::class.java)?.CONFIG?.HOME == "B") HomeBFragment() else HomeCFragment()

    override fun attachLayoutRes(): Int = R.layout.activity_main

    override fun useEventBus(): Boolean = true

    override fun initView() {
        super.initView()
        val tabLayout = findViewById<MainTabLayout>(R.id.mainTab)
        val titles = intArrayOf(R.string.home, R.string.match, R.string.messages, R.string.me)
        tabLayout.setTabData(ArrayList<CustomTabEntity>(titles.map { TabEntity(getString(it)) }))
        tabLayout.setFilter(this)
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) = showTab(tabLayout.currentTab)
            override fun onTabReselect(position: Int) {}
        })
        // The home tab is shown directly without going through skip, so the screen always opens
        // with content.
        showTab(0)
    }

    override fun start() {
        ZhugeIoTrackEventUtil.onIdentify(UserConstants.uuid)
        startService(Intent(this, SocketService::class.java))
        // Assigned before initGooglePlayBind, so this activity is already the listener when
        // binding starts.
        googleRechargeUtils.mCheckOrderListener = this
        googleRechargeUtils.initGooglePlayBind(this)
        mPresenter?.getIMSign()
        mPresenter?.getBalance()
        mPresenter?.getMatchRule()
        mPresenter?.getfinanceVIPLastProduct()
        // The CPS upload is sent only when the branchCPS flag is set.
        if (UserConstants.branchCPS) mPresenter?.uploadBranchCPS()
    }

    private fun showTab(position: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        // Example: showTab(2) adds RelationShipFragment if it is not yet added and shows it. Every
        // other added fragment is hidden, and tabs never opened stay unadded. All of this goes
        // into one transaction.
        fragments.forEachIndexed { index, fragment ->
            if (index == position) {
                if (!fragment.isAdded) transaction.add(R.id.mainContainer, fragment)
                transaction.show(fragment)
            } else if (fragment.isAdded) transaction.hide(fragment)
        }
        // Allowing state loss lets a switch commit even after state has been saved, at the cost of
        // that switch being lost if the activity is restored.
        transaction.commitAllowingStateLoss()
    }

    /**
     * Tabs other than home need a session; without one the login screen opens instead.
     */
    override fun skip(currentTab: Int): Boolean {
        // The switch is allowed for home and whenever judgeSession returns false. Otherwise the
        // login screen opens, and returning false blocks the switch.
        if (currentTab == 0 || !judgeSession()) return true
        startActivity(LoginHomeActivity::class.java)
        return false
    }

    override fun getIMSignSuccess(result: String) {
        UserConstants.imSign = result
        // The sign is kept in UserConstants, then used with the user's uuid for the IM login. The
        // login outcome goes to AddMessageCallBack.
        TIMManager.getInstance().login(UserConstants.uuid, result, AddMessageCallBack())
    }

    override fun getBalanceSucc(result: BalanceBean) {
        UserConstants.balance = result.balance
    }

    override fun getMatchRuleSucc(result: MatchRuleBean) {
        // The rule is stored as JSON text, so readers must parse it back into MatchRuleBean.
        UserConstants.matchRule = EntityUtils.objectToJson(result)
    }

    override fun getfinanceVIPLastProductSucc(result: String) {
        UserConstants.vipLastProduct = result
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RechargeEvent) {
        // An in-app purchase; a null sortId becomes an empty SKU, and the event's price and
        // orderId are passed through.
        googleRechargeUtils.querySkusDetailsAndPurchase(this, event.sortId ?: "", BillingClient.SkuType.INAPP, event.price, event.orderId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SubscribeInfoEvent) {
        // Subscriptions use the bean's id as the SKU and pass no order id. A null bean starts
        // nothing.
        event.bean?.let { googleRechargeUtils.querySkusDetailsAndPurchase(this, it.id ?: "", BillingClient.SkuType.SUBS, it.price) }
    }

    /**
     * Null when the app has no DAO session; every caller below then reads or deletes nothing.
     */
    private fun orderDao() = App.instance.getDaoSession()?.googleRechargeOrderBeanDao

    override fun checkOrder(purchase: Purchase) {
        // Takes the first stored order whose Sku equals the purchase's SKU. If none is found, or
        // the store is unavailable, the notify is still sent with a null order number.
        val order = orderDao()?.queryBuilder()?.where(GoogleRechargeOrderBeanDao.Properties.Sku.eq(purchase.sku))?.list()?.firstOrNull()
        mPresenter?.googleAPNotify(GoogleIAPNotifyRequest(order?.orderNo, purchase.originalJson, purchase.signature))
    }

    override fun reUploadOrder() {
        // Resends each stored order that has purchase data, one request per row, and skips rows
        // without it. Rows stay in the store until googleAPNotify reports success for their
        // signature.
        orderDao()?.loadAll()?.filter { it.purchaseData != null }?.forEach {
            mPresenter?.googleAPNotify(GoogleIAPNotifyRequest(it.orderNo, it.purchaseData, it.dataSignature))
        }
    }

    /**
     * A credited purchase leaves the local order store, found by its signature.
     */
    override fun googleAPNotify(result: Boolean, dataSignature: String?) {
        // Only on success, every stored order carrying that signature is deleted. A failure keeps
        // the rows so reUploadOrder can send them again.
        if (result) orderDao()?.loadAll()?.filter { it.dataSignature == dataSignature }?.forEach { orderDao()?.delete(it) }
    }

    override fun checkVIPOrder(purchase: Purchase) {
        // VIP purchases bypass the local order store; only the purchase JSON and signature are
        // sent.
        mPresenter?.googleVipNotify(GoogleVipPurchaseRequest(purchase.originalJson, purchase.signature))
    }

    override fun googleVipNotify(result: Boolean) {
        // A failed answer leaves the VIP flag as it was rather than clearing it.
        if (result) UserConstants.vip = true
    }

    private class TabEntity(private val title: String) : CustomTabEntity {
        override fun getTabTitle() = title
        /**
         * No icon resources are given, so the tabs carry titles only.
         */
        override fun getTabSelectedIcon() = 0
        override fun getTabUnselectedIcon() = 0
    }

    /**
     * Match tab: asks the server for a random host and opens the call screen in match mode; when no
     * host is found the match recharge pop-up opens, and closing it restarts matching for VIPs.
     */
    class MatchFragment : BaseMvpFragment<MatchNewContract.View, MatchNewContract.Presenter>(), MatchNewContract.View {
        override fun createPresenter(): MatchNewContract.Presenter = MatchNewPresenter()
        override fun attachLayoutRes(): Int = R.layout.fragment_match
        override fun useEventBus(): Boolean = true
        /**
         * Nothing loads on first show; matching starts only from the button or an InitMatchEvent.
         */
        override fun lazyLoad() {}

        override fun initView(view: View) {
            super.initView(view)
            view.findViewById<View>(R.id.matchStart).setOnClickListener { mPresenter?.randomMatchAnchor() }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onMessageEvent(event: InitMatchEvent) {
            // Sends the same request as the start button.
            mPresenter?.randomMatchAnchor()
        }

        override fun showRandomMatch(data: RandomMatchBean) {
            // Uses the fragment's context, so a result arriving after detach opens nothing.
            context?.startVideo(data, false)
        }

        override fun randomMatchFinished() {
            startActivity(context, MchRechargeActivity::class.java)
        }

        override fun showMatchOnSale(data: MatchOnSaleResult) {}

        override fun showCallSuccess(callbean: CallBean, targetUserImId: String?) {
            // Builds the call data from the reply, with the given IM id as the target and 0 in the
            // same slot that ProfileSellerActivity fills with 0.
            context?.startVideo(VideoChatBean(callbean.channel, callbean.token, callbean.headIcon, callbean.nickName, targetUserImId, 0, callbean.price), false, false)
        }

        override fun showCallError(code: Int) {}
    }

    /**
     * Me tab: my online state and the entries to my own screens.
     */
    class PersonalCenterFragment : BaseMvpFragment<PersonalCenterContract.View, PersonalCenterContract.Presenter>(),
        PersonalCenterContract.View, View.OnClickListener {
        /**
         * Maps each clickable entry id to the screen it opens. initView registers clicks from
         * these keys, so adding a pair here also wires its click.
         */
        private val entries = mapOf(
            R.id.meEditPersonal to EditPersonalActivity::class.java, R.id.meVideos to PersonalVideoListActivity::class.java,
            R.id.meWallet to RechargeNewActivity::class.java, R.id.meVip to SubscriptionActivity::class.java,
            R.id.meIncome to IncomeActivity::class.java, R.id.meAnchorCenter to AnchorCenterActivity::class.java,
            R.id.meCallHistory to CallHistoryActivity::class.java, R.id.meVideoAuth to VideoAuthNewActivity::class.java,
            R.id.meSetting to SettingActivity::class.java
        )

        override fun createPresenter(): PersonalCenterContract.Presenter = PersonalCenterPresenter()
        override fun attachLayoutRes(): Int = R.layout.fragment_personal_center
        override fun useEventBus(): Boolean = true
        override fun lazyLoad() {
            // The online state is fetched on lazy load, not in initView.
            mPresenter?.getMySelfAll()
        }

        override fun initView(view: View) {
            super.initView(view)
            view.findViewById<TextView>(R.id.meName).text = UserConstants.name
            // Without a stored head icon, the view keeps whatever the layout sets.
            if (UserConstants.headIcon.isNotEmpty()) view.findViewById<SimpleDraweeView>(R.id.meHead).setImageURI(jointSourcePath(UserConstants.headIcon))
            entries.keys.forEach { view.findViewById<View>(it).setOnClickListener(this) }
        }

        override fun onClick(v: View?) {
            // Each entry screen receives the user's own uuid as the extra "ID".
            startActivity(Intent(context, entries[v?.id]).putExtra("ID", UserConstants.uuid))
        }

        override fun getMySelfAllSucc(result: MySelfAllBean) {
            // Only state 1 shows online; every other value, null included, shows busy.
            view?.findViewById<TextView>(R.id.meState)?.setText(if (result.state == 1) R.string.online else R.string.busy)
        }

        override fun changeStateSucc(bean: Int?) {}

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onMessageEvent(event: NickNameChangedEvent) {
            view?.findViewById<TextView>(R.id.meName)?.text = event.name
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onMessageEvent(event: ImageSelectedEvent) {
            // The new image is stored before display, so a later initView shows it too. An empty
            // value clears the head view.
            UserConstants.headIcon = event.image
            view?.findViewById<SimpleDraweeView>(R.id.meHead)?.setImageURI(if (event.image.isEmpty()) null else jointSourcePath(event.image))
        }
    }
}
