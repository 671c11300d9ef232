/*
 * Keeps one Socket.IO connection for the app, passes each incoming event to the registered
 * listeners on the UI thread, and runs a heartbeat every 30 seconds. initSocket builds the socket
 * with a uuid and session query and binds each name in SocketEventNames.allEvents to an adapter
 * that calls back into onEvent. onEvent then queues messages, starts the ping on connect and stops
 * it on disconnect. The ping chain lives on one Handler: startHeartPing and updateHeartPing clear
 * the runnable and post it again, and it reschedules itself while connected. Replies to a ping
 * store the balance and post a BalanceUpdateEvent2.
 */
package com.ralmedex.chahotvest.util

import android.content.Context
import android.os.Handler
import com.google.gson.JsonSyntaxException
import com.ralmedex.chahotvest.bean.PingBean
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.constants.SocketEventNames
import com.ralmedex.chahotvest.constants.UserConstants
import com.ralmedex.chahotvest.emitter.SocketEventListener
import com.ralmedex.chahotvest.event.BalanceUpdateEvent2
import com.ralmedex.chahotvest.dialog.judgeSession
import com.ralmedex.chahotvest.service.listener.SocketEventAdapter
import com.ralmedex.chahotvest.service.listener.SocketListener
import com.ralmedex.chahotvest.service.listener.SocketStringListener
import com.priroria.baselibs.rom.EntityUtils
import com.priroria.baselibs.rx.loge
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.engineio.client.transports.WebSocket
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.runOnUiThread
import org.json.JSONObject

object SocketUtils: SocketListener {

    private const val TAG = "******SocketUtils"
    /**
     * 30 * 1000 gives 30000 ms between heartbeat sends.
     */
    val DELAY_MILLS = (30 * 1000).toLong()

    /**
     * onEvent reaches listeners only through this context, so while it is null they receive
     * nothing.
     */
    var context: Context? = null
    /**
     * Keyed by the owner's simple class name, so two owners of the same class share one slot and
     * the later one replaces the earlier.
     */
    private val eventMap = HashMap<String,SocketEventListener>()
    var socket : Socket? = null
        private set
    val heartPingParam = JSONObject()
    private var handler: Handler? = Handler()

    /**
     * Posted one second after a connected socket is torn down, so that initSocket runs again with
     * socket null and builds a fresh one.
     */
    private object SocketInitRunnable: Runnable {
        override fun run() {
            initSocket()
        }
    }

    /**
     * 添加监听
     */
    fun addEventListener(any: Any, listener: SocketEventListener){
        eventMap.put(any.javaClass.simpleName,listener)
    }

    /**
     * 解除监听
     */
    fun delEventListener(any: Any){
        eventMap.remove(any.javaClass.simpleName)
    }

    /**
     * 初始化sk
     */
    fun initSocket(){
        loge(this,TAG,"onStartCommand")
        loge(this,TAG,"socket:"+ AppConstants.SOCKET_URL)
        if (socket == null){
            loge(this,TAG,"1111111111")
            val option = IO.Options()
            option.transports = arrayOf(WebSocket.NAME)
            option.query =  "uuid=" + UserConstants.uuid + "&session=" + UserConstants.session
            socket = IO.socket(AppConstants.SOCKET_URL, option)
            // An existing socket keeps the listeners it was built with.
            registerListeners()
        }else {
            loge(this,TAG,"22222222")
            // A socket that exists but is not connected is kept, and the step below only
            // reconnects it.
            if (socket?.connected() == true){
                disconnect()
                Handler().postDelayed(SocketInitRunnable,1000)
            }
        }
        // After the teardown branch socket is null, so this does nothing and the delayed rebuild
        // connects instead.
        if (socket?.connected() == false){
            socket?.connect()
            socket?.io()?.reconnectionDelay(5L)
        }
    }

    /**
     * 断开sk
     */
    fun disconnect() {
        // Handlers are removed before disconnecting, so teardown events do not reach onEvent.
        socket?.off()
        socket?.disconnect()
        socket?.close()
        socket = null
    }

    /**
     * sk事件监听
     */
    private fun registerListeners() {
        SocketEventNames.allEvents.forEach {
            socket?.on(it, SocketEventAdapter(it, this))
            loge(this, TAG,"registerListener:event:$it")
        }

    }

    override fun onEvent(event: String, data: String?) {
        loge(this, TAG,"event:$event,data:$data")
        // Only the listener calls are posted to the UI thread, while the handling below runs on
        // the calling thread.
        eventMap.entries.forEach {
            val value = it.value
            context?.runOnUiThread {
                value.onEvent(event, data)
            }
        }
        if (event == SocketEventNames.message) {
            DequeUtils.putMessage(data)
        } else if (event == SocketEventNames.connect) {
            startHeartPing(null)
        } else if (event == SocketEventNames.disconnect) {
            stopHeartPing()
        } else if (event == SocketEventNames.subscribe) {
            // 该事件无需处理
        } else if (event == SocketEventNames.vip && data != null) {
            // 获取用户的VIP状态
            try {
                val receive = JSONObject(data)
                // getBoolean throws if the key is missing or is not a boolean, and the catch then
                // leaves UserConstants.vip unchanged.
                val vip = receive.getBoolean("vip")
                UserConstants.vip = vip
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 30s一次心跳
     */
    fun scheduleSendPing() {
        handler?.postDelayed(runnable, DELAY_MILLS)
    }

    /**
     * Sends the current params and reposts itself only while connected, so after a disconnect the
     * chain ends after one more send.
     */
    private val runnable = object : Runnable {
        override fun run() {
            heartPingParam.put("time", System.currentTimeMillis())
            sendHeartPing(heartPingParam)
            if (socket?.connected() == true) {
                scheduleSendPing()
            }
        }
    }

    fun startHeartPing(channel: String?) {
        heartPingParam.put("time", System.currentTimeMillis())
        // JSONObject.put with a null value removes the key, so starting with null drops any
        // earlier channel.
        heartPingParam.put("channel", channel)
        if (handler == null) {
            handler = Handler()
        }
        // Removing before posting keeps a single chain running.
        handler?.removeCallbacks(runnable)
        handler?.post(runnable)
    }

    fun stopHeartPing() {
        // Clears every pending callback on this handler, not only the ping.
        handler?.removeCallbacksAndMessages(null)
    }

    fun updateHeartPing(channel: String?) {
        // When not connected, the params and the chain are left as they were.
        if (socket?.connected() == true) {
            heartPingParam.put("time", System.currentTimeMillis())
            heartPingParam.put("channel", channel)
            handler?.apply {
                removeCallbacks(runnable)
                post(runnable)
            }
        }
    }

    fun sendHeartPing(params: JSONObject){
        if (socket == null) {
            return
        }
        // Here socket exists but is disconnected, so initSocket only calls connect, and the emit
        // below still goes ahead.
        if (!isSocketConnected()){
            initSocket()
        }
        loge(this,TAG,"event:${SocketEventNames.heartPing} ,json:${params}")
        socket?.emit(SocketEventNames.heartPing, params, object : SocketStringListener() {
            override fun onMessage(args: String?) {
                // The reply is used only when judgeSession() returns false.
                if (!judgeSession()){
                    // A null reply becomes the string "null"; a reply that is no bean or has no
                    // balance is ignored, one without a call counts as no call.
                    val bean = try { EntityUtils.jsonToBean(args + "",PingBean::class.java) } catch (e: JsonSyntaxException) { null }
                    val balance = bean?.balance ?: return
                    UserConstants.balance = balance
                    // A reply with a balance but no beginTime or callId posts the event with 0 and
                    // "".
                    EventBus.getDefault().post(BalanceUpdateEvent2(bean.beginTime ?: 0,bean.callId ?: "",balance))
                }
            }
        })
    }

    fun isSocketConnected(): Boolean {
        if (socket?.connected() == true) {
            return true
        }
        return false
    }

}
