/*
 * Top-level helpers that store the login result in UserConstants, log the user out, open the app's
 * screens with their intent extras, build image URLs, check email text, create bottom dialogs and
 * turn alternating key and value arguments into a JSONObject. LoginBean.save writes the
 * UserConstants fields that judgeSession and startProfile read later, so a session only counts as
 * present after save has run. userLogout runs its steps in a fixed order: it clears the session,
 * disconnects the socket, stops SocketService, releases the IM kit, opens login in a fresh task,
 * posts UserLogoutEvent and finishes the calling activity.
 */
@file:JvmName("AppHelperKt")

package com.ralmedex.chahotvest.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseActivity
import com.ralmedex.chahotvest.bean.IMFinishVideoCallBean
import com.ralmedex.chahotvest.bean.LoginBean
import com.ralmedex.chahotvest.bean.RandomMatchBean
import com.ralmedex.chahotvest.bean.VideoChatBean
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.constants.UserConstants
import com.ralmedex.chahotvest.event.UserLogoutEvent
import com.ralmedex.chahotvest.service.SocketService
import com.ralmedex.chahotvest.ui.activity.ChatActivity
import com.ralmedex.chahotvest.ui.activity.EditBaseInfoActivity
import com.ralmedex.chahotvest.ui.activity.LoginHomeActivity
import com.ralmedex.chahotvest.ui.activity.ProfileSellerActivity
import com.ralmedex.chahotvest.ui.activity.RechargeNewActivity
import com.ralmedex.chahotvest.ui.activity.TransparentSettleActivity
import com.ralmedex.chahotvest.ui.activity.VideoChatActivity2
import com.ralmedex.chahotvest.uikit.ImKitHelper
import com.ralmedex.chahotvest.uikit.modules.chat.ChatInfo
import com.ralmedex.chahotvest.util.CollectionUtils
import com.ralmedex.chahotvest.util.SocketUtils
import com.ralmedex.ui.fragment.dialog_fragment.MchRechargeDialogFragment
import com.priroria.baselibs.rom.SessionCleaner
import com.priroria.baselibs.rx.loge
import com.tencent.imsdk.TIMConversationType
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.util.regex.Pattern

/**
 * user保存信息
 */
fun LoginBean.save() {
    // Copies the login response into UserConstants; loggedIn, fillData and vip fall back to false
    // when the bean holds null, and bindPhone falls back to the empty text.
    UserConstants.session = session
    loge(this, "session--->session保存成功")

    UserConstants.token = token

    UserConstants.uuid = role.uuid

    UserConstants.bindPhone = append?.bindPhone ?: ""
    UserConstants.loggedIn = this.loggedIn ?: false
    // languageGuide is only ever set to true here; an empty or missing list leaves whatever value
    // was stored before.
    if (CollectionUtils.isNotEmpty(languageGuide))
        UserConstants.languageGuide = true
    // name, birthday and headIcon are overwritten only when the bean carries a value, so a null
    // keeps the earlier stored one, while sex and type are always replaced.
    if (append.name != null)
        UserConstants.name = append.name
    UserConstants.sex = append.sex
    if (append.birthday != null)
        UserConstants.birthday = append.birthday
    UserConstants.type = append.type
    if (append.headIcon != null)
        UserConstants.headIcon = append.headIcon

    UserConstants.fillData = this.fillData ?: false

    loge(this@save, "savae")

    UserConstants.vip = append.vip ?: false

    UserConstants.firstCharge= firstCharge
}

/**
 * 退出登录 清除用户数据
 */
fun Activity.userLogout() {
    //清除session
    SessionCleaner.clear()
    loge(this@userLogout, "session--->session清除成功")
    //断开socket
    SocketUtils.disconnect()
    stopService(Intent(this, SocketService::class.java))

    ImKitHelper.release()
    //跳转回首页
    val intent = Intent(this, LoginHomeActivity::class.java)
    // NEW_TASK together with CLEAR_TASK makes the login screen the root of a new task and drops
    // every existing activity, so Back cannot return to the signed-in screens.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    startActivity(intent)
    // The event is posted after the login screen is started, and this activity is then finished.
    EventBus.getDefault().post(UserLogoutEvent())
    loge(this@userLogout, "session--->跳转到登录页面")
    finish()
}

//匹配到视频聊天界面
fun Context.startVideo(videoBean: VideoChatBean, initiatorRandomMatch: Boolean, robotDials: Boolean, fromPush: Boolean? = false, fromMatch: Boolean? = false) {
    // An Activity asks for camera and microphone at runtime; the rationale callback resumes the
    // request straight away without showing anything, a grant opens VideoChatActivity2 with the
    // call extras, and a denial only logs.
    if (this is Activity) {
        AndPermission.with(this).runtime()
                .permission(Permission.Group.CAMERA + Permission.Group.MICROPHONE)
                .rationale { _, _, executor -> executor.execute() }
                .onGranted {
                    val intent = Intent(this, VideoChatActivity2::class.java)
                    intent.putExtra("CALL_BEAN", videoBean)
                    intent.putExtra("INITIATOR_RANDOM_MATCH", initiatorRandomMatch)
                    intent.putExtra("robot_dials", robotDials)
                    intent.putExtra("from_push",fromPush)
                    intent.putExtra("from_match",fromMatch)
                    if (this !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    loge(this@startVideo, "####DequeUtils-startVideo_1")
                    this.startActivity(intent)
                    loge(this@startVideo, "####DequeUtils-startVideo_2")

                }.onDenied {
                    loge(this@startVideo, "####DequeUtils-startVideo_3")

                }
                .start()

    } else {
        // A context that is not an Activity starts the call screen without asking for permissions,
        // adds NEW_TASK as any non-activity start needs, and silently ignores any exception.
        try {
            val intent = Intent(this, VideoChatActivity2::class.java)
            intent.putExtra("CALL_BEAN", videoBean)
            intent.putExtra("INITIATOR_RANDOM_MATCH", initiatorRandomMatch)
            intent.putExtra("robot_dials", robotDials)
            intent.putExtra("from_push",fromPush)
            intent.putExtra("from_match",fromMatch)
            if (this !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            loge(this@startVideo, "####DequeUtils-startVideo_1")
            this.startActivity(intent)
        }catch (e:Exception){
        }

    }
}

//匹配到视频聊天界面
fun Context.startVideo(randomMatch: RandomMatchBean?, showShortVideo: Boolean?) {
    loge(this@startVideo, "#######startMatchConnectingTimerStartVideoSucc")

    // Asks for camera and microphone through any Context and opens the call screen only on a
    // grant; both extras are passed even when they are null.
    AndPermission.with(this).runtime()
            .permission(Permission.Group.CAMERA + Permission.Group.MICROPHONE)
            .onGranted {
                val intent = Intent(this, VideoChatActivity2::class.java)
                intent.putExtra("SHOW_SHORT_VIDEO", showShortVideo)
                intent.putExtra("RANDOM_MATCH_BEAN", randomMatch)
                if (this !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                this.startActivity(intent)

                loge(this@startVideo, "#######startonGranted")

            }.onDenied {
                loge(this@startVideo, "#######startonDenied")
            }
            .start()

}
/**
 * A null context does nothing; the uuid is passed under the "id" key.
 */
fun startProfile(context: Context?, uuid: String) {
    if (context != null) {
        loge(context, "startProfile:" + UserConstants.type)
            val intent = Intent(context, ProfileSellerActivity::class.java)
            intent.putExtra("id", uuid)
            context.startActivity(intent)
    }
}

/**
 * Hands the finished-call bean to TransparentSettleActivity under "object_settle", adding NEW_TASK
 * when started from a non-activity context.
 */
fun Context.skipSettleActivity(resultBean: IMFinishVideoCallBean) {
    val intent = Intent(this, TransparentSettleActivity::class.java)
    intent.putExtra("object_settle", resultBean)
    if (this !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    startActivity(intent)
}


/**
 * Passes the current profile values in a Bundle through BaseActivity's startActivity(Class,
 * Bundle) under the keys "avator", "nickName", "gender" and "birthday".
 */
fun BaseActivity.skipEditBaseInfoActivity(headIcon: String?, name: String?, sex: Int, birthday: String?) {
    val bundle = Bundle()
    bundle.putString("avator", headIcon)
    bundle.putString("nickName", name)
    bundle.putInt("gender", sex)
    bundle.putString("birthday", birthday)
    startActivity(EditBaseInfoActivity::class.java, bundle)
}

/**
 * A null or empty conversationId opens nothing; otherwise a one-to-one (C2C) ChatInfo is sent, and
 * "chatAvator" is put only when an avatar is given, so the receiver finds the key absent rather
 * than empty.
 */
fun Activity.startChatActivity(conversationId: String?, conversationName: String?, avator: String?,showGift: Boolean) {
    if (!TextUtils.isEmpty(conversationId)) {
        val chatInfo = ChatInfo()
        chatInfo.type = TIMConversationType.C2C
        chatInfo.id = conversationId
        chatInfo.chatName = conversationName
        val intent = Intent(this, ChatActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("chatInfo", chatInfo)
        bundle.putBoolean("showGiftPannel", showGift)
        if (!TextUtils.isEmpty(avator))
            bundle.putString("chatAvator", avator)
        intent.putExtras(bundle)
        startActivity(intent)
    }
}

fun isEmail(email: String?): Boolean {
    return !(email == null || email.trim().isEmpty()) && emailPattern.matcher(email).matches()
}

/**
 * emailPattern is compiled once from this value when it is first set up, so assigning emailStr
 * later does not change what isEmail accepts.
 */
var emailStr = "[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?"
private val emailPattern = Pattern.compile(emailStr)

fun Any.jointSourcePath(url: String?): String {
    // The log line shows "null" for a null url because only the returned text applies the empty
    // fallback.
    loge(this, "img_Url--->" + AppConstants.SOURCE_URL + url)
    // A null url is appended as the empty text.
    return AppConstants.SOURCE_URL + (url ?: "")
}

/**
 * For size 200 the result is KEY_PIC_API + "/200x200/" + SOURCE_URL + url; in the log the elvis
 * applies to the whole joined text, which is never null, so a null url prints as "null" there.
 */
fun Any.joinCutSourcePath(url: String?,size : Int): String {
    loge(this, "img_Url--->" + AppConstants.KEY_PIC_API +"/"+ size + "x"+ size +"/"  + AppConstants.SOURCE_URL + url ?: "")
    return AppConstants.KEY_PIC_API + "/"+size+"x"+size+"/" + AppConstants.SOURCE_URL + (url ?: "")
}

/**
 * Returns true when no session is stored, that is, when save has not run since the last clear.
 */
fun Any.judgeSession(): Boolean {
    return UserConstants.session.isEmpty()
}
/**
 * Does nothing when there is no current activity; inside VideoChatActivity2 it shows the recharge
 * dialog if a FragmentManager is given, and otherwise opens RechargeNewActivity through the given
 * context, doing nothing when that context is null.
 */
fun recharge(context: Context?, fragmentManager: FragmentManager?, fromPage: Int) {

    if (BaseActivity.getCurrentActivity() != null){
        if (BaseActivity.getCurrentActivity() is VideoChatActivity2){
            fragmentManager?.let {
                MchRechargeDialogFragment.showMchRechargeDialog(it)
            }
        }else{
            val intent = Intent(BaseActivity.getCurrentActivity(), RechargeNewActivity::class.java)
            context?.startActivity(intent)
        }
    }

}




/**
 * A null style falls back to ThemeLightDialog; the window sits at the bottom, its decor padding is
 * removed so the content can reach the screen edges, and it spans the full width at content
 * height.
 */
fun Any.createBottomDialog(context: Context, layout: Int, style: Int?): Dialog {
    var currentStyle: Int? = style
    if(null == currentStyle){
        currentStyle = R.style.ThemeLightDialog
    }
    val dialog = Dialog(context, currentStyle)
    // Inflating with a null parent means the layout_ attributes on the layout's root are not
    // applied; the window attributes below set the size instead.
    val view = LayoutInflater.from(context).inflate(layout, null)
    // The non-null assertion throws if the dialog has no window.
    dialog.window!!.run {
        setGravity(Gravity.BOTTOM)
        setWindowAnimations(R.style.CustomDialogAnim)
        decorView.setPadding(0, 0, 0, 0)
        attributes = attributes.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }
    dialog.setContentView(view)  // 自定义布局
    return dialog
}

// 按 key、value 交替的参数生成 JSONObject
fun  array2Json(vararg params: Any?): JSONObject {
    val json = JSONObject()
    // Fewer than two arguments, or an odd count, gives an empty object; an odd count also logs an
    // error.
    if (params.size >= 2) {
        if (params.size % 2 == 0) {
            var i:Int=0
            while(i<params.size){
                // Only even indexes act as keys, and i + 1 stays in range because the count is
                // even; keys become text, so a null key is stored as "null".
                if(i % 2==0){
                    // A value equal to the text "null" leaves that key out, while a real null
                    // reaches JSONObject.put, which removes any mapping for that name.
                    if ("null" != params[i + 1]) {
                        try {
                            // A value made only of digits is stored as an Integer, so ("id", "42")
                            // becomes {"id":42}. A signed value such as "-5", an empty one, one with
                            // leading zeros or one too large for Integer keeps its original type.
                            if (isNumeric("" + params[i + 1]) && "" + params[i + 1] == ("" + params[i + 1]).toIntOrNull()?.toString()) {
                                val value = Integer.valueOf("" + params[i + 1])
                                json.put("" + params[i], value)
                            } else {
                                json.put("" + params[i], params[i + 1])
                            }

                        } catch (e: Exception) {
                            // A pair that put rejects is printed and skipped, and the remaining
                            // pairs are still added.
                            e.printStackTrace()
                        }

                    }
                }
                i++
            }
        } else {
            Log.e("array2Json", "array2Jsonparam ....key...value  error")
        }

    }
    return json
}

/**
 * 方法描述：判断是否为整数
 * @param str 传入的字符串
 * @return 是整数返回true,否则返回false
 */
fun isNumeric(str: String): Boolean
{
    // Every character must be a digit; the empty string passes because the loop never runs, which
    // array2Json's round-trip check then turns away.
    for (i in str.length-1 downTo 0) {
        if (!Character.isDigit(str[i])) {
            return false
        }
    }
    return true

}
/**
 * Returns "2" whatever context is given.
 */
fun getChannel(context: Context): String {
    return "2"
}
