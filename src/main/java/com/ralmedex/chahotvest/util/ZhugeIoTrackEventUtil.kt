package com.ralmedex.chahotvest.util

import com.zhuge.analysis.stat.ZhugeSDK
import com.ralmedex.chahotvest.app.App
import com.ralmedex.chahotvest.constants.UserConstants
import com.ralmedex.chahotvest.dialog.array2Json
import org.json.JSONException
import org.json.JSONObject

/**
 * Every method here does nothing unless UserConstants.CONNECT_TYPE equals 1.
 */
object ZhugeIoTrackEventUtil {
    /**
     * 身份识别
     * @param uuid 用户ID
     */
    fun onIdentify(uuid: String) {
        if(1== UserConstants.CONNECT_TYPE) {
            ZhugeSDK.getInstance().identify(App.instance,uuid, JSONObject())
        }
    }
    /**
     * 开始事件时间统
     */
    fun startTrack(eventName: String?) {
        if(1== UserConstants.CONNECT_TYPE) {
           ZhugeSDK.getInstance().startTrack(App.instance, eventName)
        }
    }
    /**
     * 单次事件跟踪
     * @param eventName 事件名称
     * @param key 接收埋点的字段
     * @param value 该属性的具体值
     */
    fun onTrack(eventName: String?, key: String?, value: Any?) {
        if(1==UserConstants.CONNECT_TYPE) {
            val obj = JSONObject()
            try {
                // With org.json, a null key throws a JSONException, which is only printed. The
                // event is still sent with whatever was put before. A null value removes the key
                // instead of throwing, so that property is left out.
                obj.put(key, value)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            ZhugeSDK.getInstance()
                .track(App.instance, eventName, obj)
        }
    }
    /**
     * 单次事件跟踪
     * @param eventName 事件名称
     * @param key 接收埋点的字段
     * @param value 该属性的具体值
     * @param key2 接收埋点的字段
     * @param value2 该属性的具体值
     */
    fun onTrack(
        eventName: String?,
        key: String?,
        value: Any?,
        key2: String?,
        value2: Any?
    ) {
        if(1==UserConstants.CONNECT_TYPE) {
            val obj = JSONObject()
            try {
                obj.put(key, value)
                // Puts run in order, so if a later one throws, the earlier properties stay and the
                // event still goes out. If key2 equals key, value2 replaces value.
                obj.put(key2, value2)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            ZhugeSDK.getInstance()
                .track(App.instance, eventName, obj)
        }
    }
    /**
     * 单次事件跟踪
     * @param eventName 事件名称
     * @param key 接收埋点的字段
     * @param value 该属性的具体值
     * @param key2 接收埋点的字段
     * @param value2 该属性的具体值
     * @param key3 接收埋点的字段
     * @param value3 该属性的具体值
     */
    fun onTrack(
        eventName: String?,
        key: String?,
        value: Any?,
        key2: String?,
        value2: Any?,
        key3: String?,
        value3: Any?
    ) {
        if(1== UserConstants.CONNECT_TYPE) {
            val obj = JSONObject()
            try {
                obj.put(key, value)
                obj.put(key2, value2)
                obj.put(key3, value3)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            ZhugeSDK.getInstance()
                .track(App.instance, eventName, obj)
        }
    }
    /**
     * 单次事件跟踪
     * @param eventName 事件名称
     * @param key 接收埋点的字段
     * @param value 该属性的具体值
     * @param key2 接收埋点的字段
     * @param value2 该属性的具体值
     * @param key3 接收埋点的字段
     * @param value3 该属性的具体值
     * @param key4 接收埋点的字段
     * @param value4 该属性的具体值
     */
    fun onTrack(
        eventName: String?,
        key: String?,
        value: Any?,
        key2: String?,
        value2: Any?,
        key3: String?,
        value3: Any?,
        key4: String?,
        value4: Any?
    ) {
        if(1==UserConstants.CONNECT_TYPE) {
            val obj = JSONObject()
            try {
                obj.put(key, value)
                obj.put(key2, value2)
                obj.put(key3, value3)
                obj.put(key4, value4)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            ZhugeSDK.getInstance()
                .track(App.instance, eventName, obj)
        }
    }
    /**
     * 单次事件跟踪（不带属性）
     * @param eventName 事件名称
     */
    fun onTrack(eventName: String?) {
        // This overload builds no property object, unlike the other onTrack overloads.
        if(1== UserConstants.CONNECT_TYPE) {
            ZhugeSDK.getInstance()
                .track(eventName)
        }
    }

    /**
     * 结束事件，附带单个属性
     * @param eventName 事件名称
     * @param key 接收埋点的字段
     * @param value 该属性的具体值
     */
    fun endTrack(eventName: String?,key: String?, value: Any?) {
        if(1==UserConstants.CONNECT_TYPE) {
            val obj = JSONObject()
            try {
                obj.put(key,value)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // Unlike onTrack, this call passes no App.instance.
            ZhugeSDK.getInstance()
                .endTrack(eventName,obj)
        }
    }
    /**
     * 结束事件，属性由参数数组转换而来
     */
    fun endTrack(eventName: String?, vararg value: Any?){
        if(1==UserConstants.CONNECT_TYPE) {
            val obj = array2Json(arrayOf(value))
            ZhugeSDK.getInstance().endTrack(eventName, obj)
        }
    }
}
