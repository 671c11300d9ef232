/*
 * Takes raw socket messages as JSON strings, drops any whose "id" was seen before, keeps the
 * latest 50 in a bounded deque and acts on each by its "type". Depending on the type it updates
 * the subscription or balance held in UserConstants, starts or settles a video call, or reports
 * recharge statistics. It then posts every message it handled to EventBus as an ImCommandEvent. It
 * also serves as the view of a ServicePresenter: a call message asks the presenter for call
 * details, and the presenter's reply in callInfo opens the video screen. putMessage is the locked
 * entry point and runs addData inside that lock.
 */
package com.ralmedex.chahotvest.util

import android.text.TextUtils
import com.ralmedex.chahotvest.app.App
import com.ralmedex.chahotvest.base.BaseActivity
import com.ralmedex.chahotvest.bean.CallInfoBean
import com.ralmedex.chahotvest.bean.IMCallBean
import com.ralmedex.chahotvest.bean.IMFinishVideoCallBean
import com.ralmedex.chahotvest.bean.RobotDialsBean
import com.ralmedex.chahotvest.bean.SocketBalanceBean
import com.ralmedex.chahotvest.bean.VideoChatBean
import com.ralmedex.chahotvest.constants.UserConstants
import com.ralmedex.chahotvest.dialog.skipSettleActivity
import com.ralmedex.chahotvest.dialog.startVideo
import com.ralmedex.chahotvest.event.BalanceUpdateEvent
import com.ralmedex.chahotvest.event.ImCommandEvent
import com.ralmedex.chahotvest.event.SubscriptionSuccEvent
import com.ralmedex.chahotvest.mvp.contract.ServiceContract
import com.ralmedex.chahotvest.mvp.presenter.ServicePresenter
import com.ralmedex.chahotvest.request.CallInfoRequest
import com.priroria.baselibs.rom.EntityUtils
import com.priroria.baselibs.rx.loge
import com.priroria.baselibs.rx.showToast
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.util.Objects
import java.util.concurrent.LinkedBlockingDeque

object DequeUtils : ServiceContract.View {

    /**
     * The map only ever grows. Its value is always 0, and only the presence of a key matters.
     */
    var receivedIds: MutableMap<String, Int> = mutableMapOf<String, Int>()//已接收的消息id，用于去重
    /**
     * The capacity is 50. offer returns false when the deque is full, so addData removes the
     * oldest entry first.
     */
    var arrayQue: LinkedBlockingDeque<String> = LinkedBlockingDeque(50)
    var presenter: ServicePresenter? = ServicePresenter()

    init {
        presenter?.attachView(this)
    }

    /**
     * A message missing "type" or "id", or one that is not valid JSON, throws inside the try and
     * is dropped after the stack trace is printed.
     */
    fun putMessage(jsonStr: String?) {
            try {
                synchronized(this) {
                    if (jsonStr != null) {
                        val jsonObject = JSONObject(jsonStr)
                        val type = jsonObject.getString("type")
                        val id = jsonObject.getString("id")
                        // The id is recorded before dispatch, so a later message with the same id
                        // is ignored whatever the outcome of this one.
                        if(!receivedIds.containsKey(id)){
                            receivedIds[id] = 0
                            addData(jsonStr)
                        }
                        loge(this,arrayQue.size.toString())
                    }
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
    }
    fun addData(jsonStr: String){
        loge(this, "socket_add_deque->$jsonStr")
        if (!TextUtils.isEmpty(jsonStr) ) {
            // For example, at 50 entries the oldest string is polled and the new one is appended,
            // so the size stays 50.
            if (arrayQue.size >= 50) {
                arrayQue.poll()
                arrayQue.offer(jsonStr)
            } else {
                arrayQue.offer(jsonStr)
            }

            val jsonObject = JSONObject(jsonStr)
            val type = jsonObject.getString("type")
            // Types without a branch skip this block but are still posted at the end.
            when (type) {
                "10" -> { // 订阅成功
                    val body = jsonObject.getJSONObject("body")
                    val subscriptionType = body.getString("type")
                    EventBus.getDefault().post(SubscriptionSuccEvent())
                    // Any value other than "1" or "2" leaves the VIP state unchanged, although
                    // SubscriptionSuccEvent has already been posted.
                    if (Objects.equals(subscriptionType, "1")) {//成功
                        UserConstants.vip = true
                        try {
                            // If productId is absent, vip stays true and vipLastProduct keeps its
                            // previous value.
                            UserConstants.vipLastProduct = body.getString("productId")
                        } catch (e: Exception) {
                        }
                    } else if (Objects.equals(
                            subscriptionType,
                            "2"
                        )
                    ) {//非会员
                        UserConstants.vip = false
                        UserConstants.vipLastProduct = ""
                    }
                }
                "2" -> { // 视频呼叫
                    // The presenter is recreated and reattached if it has been cleared, so the
                    // call request below always has a view.
                    if (presenter == null) {
                        presenter = ServicePresenter()
                        presenter?.attachView(this)
                    }
                    val body = jsonObject.getJSONObject("body")
                    val bodyJson = body.toString()
                    val bean = EntityUtils.jsonToBean(bodyJson, IMCallBean::class.java)
                    // Only callId is sent. The result comes back through callInfo, or through
                    // showError.
                    presenter?.getCallInfo(CallInfoRequest(body.getString("callId")))
                }
                "6" -> {//视频结算
                    VideoCallUtils.onCallFinished()
                    App.instance.callState = 3
                    val body = jsonObject.getJSONObject("body")
                    val bodyJson = body.toString()
                    val bean = EntityUtils.jsonToBean(bodyJson, IMFinishVideoCallBean::class.java)
                    // Call time must be at least 1 to open the settlement screen. With a time of
                    // 0, only the call state is updated.
                    if (bean.time >= 1) {
                        App.instance.skipSettleActivity(bean)
                    }
                }
                "8" -> {//robot拨打短信
                    // The robot call runs only when no user is logged in.
                    if (!App.instance.isLoggedIn()) {//登录状态不接收这个消息
                        val body = jsonObject.getJSONObject("body")
                        val bodyJson = body.toString()
                        val bean =
                            EntityUtils.jsonToBean(bodyJson, RobotDialsBean::class.java)
                        val callId = bean?.callId.toString()
                        val headIcon = bean?.callerHead
                        val nickName = bean?.callerName
                        val hostId = bean?.callerId
                        val price = 0
                        val videoBean = VideoChatBean(callId, "", headIcon, nickName, hostId, 1,price)
                        loge(this,"####DequeUtils-robot-startVideo")
                        App.instance.startVideo(
                            videoBean, false,true
                        )
                    }
                }
                "18"->{//余额变动
                    try {
                        val body = jsonObject.getJSONObject("body")
                        val bean = EntityUtils.jsonToBean(body.toString(), SocketBalanceBean::class.java)
                        // The balance is stored before the event, so subscribers already see it.
                        UserConstants.balance = bean.token.toInt()
                        EventBus.getDefault().post(BalanceUpdateEvent(bean))
                    }catch (e:Exception){}
                }
                "19"->{//充值统计
                    // These keys are read outside the inner try. If either one is missing, addData
                    // throws to putMessage's catch, and ImCommandEvent is not posted.
                    val body = jsonObject.getJSONObject("body")
                    val rechargeEventName = body.getString("rechargeEventName")
                    val price = body.getString("price")
                    try {
                        if (!TextUtils.isEmpty(price)) {
                            // The same amount is reported twice: once as a purchase, and once
                            // under the event name from the message.
                            FacebookIncomeStatisticsUtils.statistics(price.toInt())
                            FacebookIncomeStatisticsUtils.statistics(price.toInt(),rechargeEventName)
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // Every message that reaches here is broadcast, including ones already handled above.
            EventBus.getDefault().post(ImCommandEvent(jsonStr))
        }
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showError(errorMsg: String) {
        App.instance.showToast(errorMsg)
    }


    /**
     * The channel fills the call id slot and the uuid fills the host id slot. The price is 0.
     */
    override fun callInfo(bean: CallInfoBean) {
        val videoBean = VideoChatBean(
            bean.callInfo.channel,
            "",
            bean.callInfo.headIcon,
            bean.callInfo.nickName,
            bean.callInfo.uuid,
            1,
            0
        )
        loge(this,"####DequeUtils-startVideo")
        // Uses the foreground activity when one exists; otherwise it starts the video from the
        // application.
        if (BaseActivity.getCurrentActivity() != null) {
            loge(this,"####DequeUtils-startVideo_4")
            BaseActivity.getCurrentActivity()?.let {
                it.startVideo(videoBean, false,false)
            }
        } else {
            loge(this,"####DequeUtils-startVideo_5")
            App.instance.startVideo(videoBean, false,false)
        }
    }

    override fun showDefaultMsg(msg: String) {
        App.instance.showToast(msg)
    }

}
