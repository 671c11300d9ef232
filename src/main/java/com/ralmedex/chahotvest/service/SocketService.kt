/*
 * Keeps one socket.io connection for the app and reacts to what arrives on it. initSocket builds
 * the socket with the user's uuid and session, and registerListener routes every event name
 * through SocketEventAdapter back into onEvent. onEvent hands each event to the eventMap listeners
 * on the UI thread and handles message, connect, disconnect and vip itself. A connect starts a
 * self-rescheduling heartbeat whose replies update UserConstants.balance and post
 * BalanceUpdateEvent2. Separately, a VideoCallOrderEvent of type "2" asks the presenter for call
 * info. onCreate sets all this up, and onDestroy tears it down.
 */
package com.ralmedex.chahotvest.service

import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import com.google.gson.JsonSyntaxException
import com.ralmedex.chahotvest.bean.CallInfoBean
import com.ralmedex.chahotvest.bean.IMCallBean
import com.ralmedex.chahotvest.bean.PingBean
import com.ralmedex.chahotvest.bean.VideoChatBean
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.constants.SocketEventNames
import com.ralmedex.chahotvest.constants.UserConstants
import com.ralmedex.chahotvest.dialog.judgeSession
import com.ralmedex.chahotvest.dialog.startVideo
import com.ralmedex.chahotvest.emitter.SocketEventListener
import com.ralmedex.chahotvest.event.BalanceUpdateEvent2
import com.ralmedex.chahotvest.event.VideoCallOrderEvent
import com.ralmedex.chahotvest.mvp.contract.ServiceContract
import com.ralmedex.chahotvest.mvp.presenter.ServicePresenter
import com.ralmedex.chahotvest.request.CallInfoRequest
import com.ralmedex.chahotvest.service.listener.SocketEventAdapter
import com.ralmedex.chahotvest.service.listener.SocketListener
import com.ralmedex.chahotvest.service.listener.SocketStringListener
import com.ralmedex.chahotvest.util.DequeUtils
import com.ralmedex.chahotvest.util.SocketUtils
import com.priroria.baselibs.base.BaseMvpService
import com.priroria.baselibs.rom.EntityUtils
import com.priroria.baselibs.rx.loge
import io.socket.client.IO
import io.socket.client.Socket
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.runOnUiThread
import org.json.JSONObject

class SocketService : BaseMvpService<ServiceContract.View, ServiceContract.Presenter>(), ServiceContract.View, SocketListener {


    /**
     * Builds a VideoChatBean from the call's channel, head icon, nick name and uuid, with the
     * fixed values "", 1 and 0, and starts the video with no extra options.
     */
    override fun callInfo(bean: CallInfoBean) {
        val videoBean = VideoChatBean(bean.callInfo.channel,
                "",
                bean.callInfo.headIcon,
                bean.callInfo.nickName, bean.callInfo.uuid,
                1,
                0
        )
        loge("####SocketService-startVideo")
        startVideo(videoBean, false, false, null, null)
    }


    private val TAG = "******SocketService"

    override fun createPresenter(): ServiceContract.Presenter {
        return ServicePresenter()
    }


    /**
     * 本地binder
     */
    class SocketBinder : Binder()

    /**
     * Null before the first initSocket and after every disconnect; mSocket only exposes it for
     * reading.
     */
    private var socket: Socket? = null

    val mSocket: Socket?
        get() {
            return socket
        }


    /**
     * Each bind gets a new SocketBinder, which adds nothing to Binder.
     */
    override fun onBind(intent: Intent?): IBinder {
        return SocketBinder()
    }

    override fun onCreate() {
        super.onCreate()
        loge(TAG, "onCreate")
        // Static reference to the running service, set again in onStartCommand and cleared at destroy.
        mInstance = this

        initSocket()

        //注册
        EventBus.getDefault().register(this)


    }

    /**
     * Does not reconnect; only a new onCreate or an explicit initSocket touches the socket.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        loge(TAG, "onStartCommand")
        mInstance = this
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Three cases. With no socket, one is built, given listeners and connected. A connected socket
     * is torn down and rebuilt one second later. An existing unconnected socket is just connected
     * again. The no-argument Handler binds to the calling thread's looper.
     */
    fun initSocket() {
        loge(TAG, "onStartCommand")
        loge(TAG, "socket:" + AppConstants.SOCKET_URL)

        if (socket == null) {
            loge(TAG, "1111111111")
            val options = IO.Options()
            // Websocket only, so there is no polling transport to fall back to.
            options.transports = arrayOf("websocket")
            // uuid and session are read once here; a changed session reaches the server only
            // through a rebuilt socket.
            options.query = "uuid=" + UserConstants.uuid + "&session=" + UserConstants.session
            socket = IO.socket(AppConstants.SOCKET_URL, options)
            // An existing socket keeps the listeners it was built with.
            registerListener()
        } else {
            loge(TAG, "22222222")
            if (socket!!.connected()) {
                disconnect()
                // Disconnecting nulls the socket, so this retry one second later builds a fresh
                // socket with the current uuid and session.
                Handler().postDelayed(Runnable { initSocket() }, 1000)
            }
        }


        // the socket may have been released above, so a missing socket counts as not connected
        if (socket?.connected() != true) {
            socket?.connect()
            socket?.io()?.reconnectionDelay(5)
        }
    }

    /**
     * 断开连接，释放资源
     */
    fun disconnect() {
        // off() runs first, so the disconnect event of this socket never reaches onEvent and
        // stopHeartPing is not triggered from there.
        if (socket != null) {
            socket!!.off()
            socket!!.disconnect()
            socket!!.close()
            socket = null
        }

    }


    /**
     * One adapter per event name, each carrying its own name, so onEvent can tell the events
     * apart.
     */
    private fun registerListener() {
        for (event in SocketEventNames.allEvents) {
            socket?.on(event, SocketEventAdapter(event, this))
            loge(TAG, "registerListener:event:$event")
        }
    }


    override fun onEvent(event: String, data: String?) {
        loge(TAG, "event:" + event + ",data:" + data)
        // The listeners are skipped silently while SocketUtils.context is null; the when below
        // runs on the calling thread either way.
        for ((_, listener) in eventMap) {
            val context = SocketUtils.context
            if (context != null) {
                context.runOnUiThread { listener.onEvent(event, data) }
            }
        }

        when {
            event == SocketEventNames.message -> {
                DequeUtils.putMessage(data)
            }

            event == SocketEventNames.connect -> {
                //开始socket心跳
                startHeartPing(null)

            }

            event == SocketEventNames.disconnect -> {
                stopHeartPing()
            }
            event == SocketEventNames.subscribe -> {
                // nothing to do for this event
            }

            event == SocketEventNames.vip -> {
                // Null data is ignored, and bad JSON or a missing "vip" key leaves the flag as it
                // was.
                val str = data ?: return
                try {
                    UserConstants.vip = JSONObject(str).getBoolean("vip")
                } catch (e: Exception) {
                }
            }
        }
    }


     /*获取心跳包数据对象*/
    val heartPingParam = JSONObject()
    /**
     * 心跳包
     */
    private var mHandler: Handler? = Handler()
    /**
     * 30 * 1000 = 30000 ms between pings.
     */
    private val DELAY_MILLS: Long = 30*1000

    /**
     * Shares heartPingParam with startHeartPing, so every ping carries the channel last set there.
     * Once the socket is gone or not connected, it stops rescheduling, so the chain ends itself.
     */
    private val runnable = Runnable {

        heartPingParam.put("time", System.currentTimeMillis())
        sendHeartPing(heartPingParam)

        if (socket?.connected() == true) {
            scheduleSendPing()
        }
    }

    /**
     * Each call queues one more run, and every run reschedules itself, so calling this while a
     * chain is live starts a second chain.
     */
    fun scheduleSendPing() {
        mHandler?.postDelayed(runnable, DELAY_MILLS)
    }

    /**
     * With a null channel, as on connect, org.json's put removes the "channel" key rather than
     * storing null.
     */
    fun startHeartPing(channel: String?) {

        heartPingParam.put("time", System.currentTimeMillis())

        //上报通道信息，如果有
        heartPingParam.put("channel", channel)

        if (mHandler == null) {
            mHandler = Handler()
        }
        // The first ping goes out at once; later ones follow every DELAY_MILLS, in one chain.
        mHandler!!.removeCallbacks(runnable)
        mHandler!!.post(runnable)
    }

    fun stopHeartPing() {
        if (null != mHandler) {
            // A null token clears every pending callback and message on this handler, not only the
            // ping runnable.
            mHandler!!.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Sends nothing without a socket. An existing but unconnected socket is asked to connect
     * before the emit, and the reply comes back through the SocketStringListener acknowledgement.
     */
    fun sendHeartPing(params: JSONObject) {
        if (socket == null) return
        if (!socketConnectState()) {
            initSocket()
        }

        // 将心跳包发送到服务器
        loge(TAG, "event:" + SocketEventNames.heartPing + " ,json:" + params.toString())
        socket?.emit(SocketEventNames.heartPing, params, object : SocketStringListener() {
            override fun onMessage(args: String?) {
                // A true result from judgeSession drops the reply unprocessed.
                if (judgeSession())
                    return
                // A reply that is no bean or has no balance is ignored; one without a call counts
                // as no call (begin time 0, call id "").
                val pingBean: PingBean? = try { EntityUtils.jsonToBean(args + "", PingBean::class.java) } catch (e: JsonSyntaxException) { null }
                val balance = pingBean?.balance ?: return
                UserConstants.balance = balance
                val balanceUpdateEvent = BalanceUpdateEvent2(pingBean.beginTime ?: 0, pingBean.callId ?: "", balance)
                EventBus.getDefault().post(balanceUpdateEvent)
            }
        })
    }

    fun socketConnectState(): Boolean {
        return socket?.connected() == true
    }


    /**
     * Runs on the main thread, and only type "2" is acted on. Its body must hold a "callId", which
     * is sent to the presenter; with no presenter, nothing is requested.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VideoCallOrderEvent) {
        val data = event.message

        val json = JSONObject(data)
        val type = json.getString("type")
        when (type) {
            "2" -> {
                val body = json.getJSONObject("body")
                val bodyJson = body.toString()
                val imCallBean = EntityUtils.jsonToBean(bodyJson, IMCallBean::class.java)

                mPresenter?.let { presenter ->
                    val callId = body.getString("callId")
                    presenter.getCallInfo(CallInfoRequest(callId))
                }


            }
        }


    }

    companion object {
        /**
         * Lives in the companion, so the listeners are shared by every instance and outlive any
         * one service.
         */
        private val eventMap = HashMap<String, SocketEventListener>()

        /**
         * Points at the running service between onCreate and onDestroy.
         */
        var mInstance: SocketService? = null
    }


    /**
     * disconnect strips the listeners before closing, so the disconnect event never arrives here.
     * stopHeartPing therefore clears pending pings directly.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        disconnect()
        stopHeartPing()
        mInstance = null
    }
}
