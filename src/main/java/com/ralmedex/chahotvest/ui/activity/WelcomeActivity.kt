/*
 * Runs the launch sequence. start() records app details and asks the presenter for the base
 * config. Each presenter callback starts the next step: base config, then the full config, then
 * the channel version, then the in-app report and first login. It ends by opening MainActivity or
 * LoginHomeActivity. configVersion and bundle carry values between these steps, and most results
 * are saved through PreferenceDelegate. A Branch session is started or restarted on each onStart
 * and onNewIntent.
 */
package com.ralmedex.chahotvest.ui.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.app.App
import com.ralmedex.chahotvest.base.BaseMvpActivity
import com.ralmedex.chahotvest.bean.BaseConfigBean
import com.ralmedex.chahotvest.bean.ChannelVersionInfo
import com.ralmedex.chahotvest.bean.ConfigBean
import com.ralmedex.chahotvest.bean.LoginBean
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.constants.UserConstants
import com.ralmedex.chahotvest.dialog.getChannel
import com.ralmedex.chahotvest.dialog.judgeSession
import com.ralmedex.chahotvest.dialog.save
import com.ralmedex.chahotvest.mvp.contract.WelcomeContract
import com.ralmedex.chahotvest.mvp.presenter.WelcomePresenter
import com.ralmedex.chahotvest.request.ConfigRequest
import com.ralmedex.chahotvest.request.FirstRequest
import com.ralmedex.chahotvest.request.InAppRequest
import com.ralmedex.chahotvest.util.DeviceInfo
import com.ralmedex.chahotvest.util.ZhugeIoTrackEventUtil
import com.priroria.baselibs.rom.AppUtils
import com.priroria.baselibs.rom.EntityUtils
import com.priroria.baselibs.rom.PreferenceDelegate
import com.priroria.baselibs.rom.PreferenceUtils
import com.priroria.baselibs.rx.loge
import io.branch.referral.Branch

class WelcomeActivity : BaseMvpActivity<WelcomeContract.View, WelcomeContract.Presenter>(),
    WelcomeContract.View {


    /**
     * Holds the launch intent's extras, captured in start(). skipMain() forwards them to
     * MainActivity when they are not null.
     */
    var bundle: Bundle? = null
    /**
     * Only onBaseConfigSuccess assigns this value, and saveConfigInfo stores it as CONFIG_VERSION.
     * On the fallback path through onBaseConfigError it keeps its earlier value, which is 0 on a
     * new instance.
     */
    var configVersion = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The activity finishes itself when the system brought an existing task to the front
        // instead of starting a new launch. No return follows, so onCreate still completes.
        if ((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        Branch.sessionBuilder(this).withCallback(branchReferralInitListener).withData(intent?.data).init()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        Branch.sessionBuilder(this).withCallback(branchReferralInitListener).reInit()
    }

    private val branchReferralInitListener = Branch.BranchReferralInitListener { linkProperties, error ->
        loge("branch-->$linkProperties--error--${error?.message}")
        // A null linkProperties counts as false. The code only ever sets the flag to true and
        // never clears it.
        if (linkProperties?.optBoolean("+clicked_branch_link") ?: false) {
            // 获取二级渠道
            UserConstants.branchCPS = true
        }
    }

    override fun onConfigSuccess(bean: ConfigBean) {
        PreferenceDelegate.put<String>("SERVER_CONFIG",EntityUtils.objectToJson(bean))
        Log.e("tag",bean.toString())
        saveConfigInfo(bean)

    }

    fun saveConfigInfo(bean: ConfigBean) {
        // saveConfigInfo writes whatever configVersion holds when it runs.
        PreferenceDelegate.put<Int>("CONFIG_VERSION",configVersion)
        // Each replace entry is stored under an indexed key. For example, ["p","q"] becomes
        // BASE_CONFIG0="p" and BASE_CONFIG1="q", and the next line sets CONFIG_SIZE to 2.
        bean.CONFIG_PATH.replace.forEachIndexed { index, s ->
            PreferenceDelegate.put<String>("BASE_CONFIG" + index, s)
        }

        AppConstants.CONFIG_SIZE = bean.CONFIG_PATH.replace.size
        bean.HOST_SET.apply {
            PreferenceDelegate.put<String>("source", source)
            PreferenceDelegate.put<String>("api", api)
            PreferenceDelegate.put<String>("paypalNotify", paypalNotify)
            PreferenceDelegate.put<String>("payWeb", payWeb)
            PreferenceDelegate.put<String>("localSource", localSource)
            PreferenceDelegate.put<String>("picApi", picApi)
            PreferenceDelegate.put("AGORA", bean.CONFIG.AGORA)
            // A null socket is stored as an empty string.
            AppConstants.SOCKET_URL = socket ?: ""
        }
        bean.PATH_MAPPING.forEach {
            // Each mapped path is stored as a full URL under its own key. For example, key "k"
            // with value "a/b" is saved under "k" as BASE_URL + "/a/b".
            val value = AppConstants.BASE_URL + "/" + it.value
            PreferenceDelegate.put<String>(it.key, value)
        }


        // 获取渠道版本信息
        getChannelVersion()
    }

    // 获取渠道版本信息
    fun getChannelVersion() {
        // The presenter answers through getChannelVersionInfo, which carries the flow on to in-app
        // reporting and login.
        mPresenter?.getChannelVersionInfo()
    }

    override fun onConfigError() {
        loge("onConfigError")
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_welcome
    }


    override  fun createPresenter(): WelcomePresenter {

        return WelcomePresenter()
    }

    override   fun start() {
        // 激活埋点
        if (!UserConstants.activate) {
            ZhugeIoTrackEventUtil.startTrack("激活APP")
            UserConstants.activate = true
        }

        ZhugeIoTrackEventUtil.startTrack("启动APP")
        bundle = intent.extras
        PreferenceDelegate.put<String>("channel", getChannel(this))
        PreferenceDelegate.put<String>("pkgName", packageName)
        PreferenceDelegate.put<String>("version",AppUtils.getVerName(this))
        loge("verName:" + AppUtils.getVerName(this))
        // 请求config
        getBaseConfig(0)
        // 获取聊天翻译开关
        App.chatTrans = PreferenceUtils.get(this, "chat_trans", false)
        App.language = "en"
    }

    // 获取配置文件
    fun getBaseConfig(i:Int){
        // Only indexes below CONFIG_SIZE send a request. With CONFIG_SIZE 3, indexes 0, 1 and 2 go
        // through and 3 returns without doing anything.
        if (i >= AppConstants.CONFIG_SIZE) {
            return
        }
        val configRequest=ConfigRequest(
                packageName + AppUtils.getVerName(this),
                "android",
                AppUtils.getVerName(this),
                "0",
                AppConstants.configVersion)
        loge("url:${"https://config.example/config"}")
        // The presenter replies through onBaseConfigSuccess or onBaseConfigError.
        mPresenter?.getBaseConfig(i,"https://config.example/config",configRequest)
    }

    /**
     * The failed index is not used. Every failure falls back to the same fixed config file, and
     * its success runs through onConfigSuccess like a normal fetch.
     */
    override fun onBaseConfigError(index: Int) {
        // 失败时读取备用配置
        mPresenter?.getConfig("https://profile.example/android/2.6.0.json")
    }

    override fun getChannelVersionInfo(channelVersionInfo: ChannelVersionInfo) {
        PreferenceDelegate.put("channelVersion", EntityUtils.objectToJson(channelVersionInfo))

        // 渠道包状态
        App.appConfig.channelStatus = channelVersionInfo.status == 1

        // The flag changes only when the key is present, so a missing key keeps the existing
        // value.
        if (channelVersionInfo.displays.containsKey("appleLoginDisplay")) {
            App.appConfig.appleLoginDisplay = channelVersionInfo.displays.getValue("appleLoginDisplay")
        }
        // inApp is called first, then firstLogin right after it, without waiting for the in-app
        // result.
        inApp()

        firstLogin()

    }

    override fun onBaseConfigSuccess(bean: BaseConfigBean) {
        // The delegated value reads the stored CONFIG_PATH and defaults to "". On a first run, a
        // non-empty configPath is therefore always different and triggers a download.
        val configPath: String by PreferenceDelegate("CONFIG_PATH", "")
        // The server can force a reload even when the path has not changed.
        if (bean.whetherNeedReload || bean.configPath != configPath) {
            // 存入配置文件更新的地址 以判断下次配置是否有更新
            PreferenceDelegate.put<String>("CONFIG_PATH", bean.configPath)
            mPresenter?.getConfig(bean.configPath)
            // 更新配置文件版本
            configVersion = bean.configVersion
        } else {
            val serverConfig:String by PreferenceDelegate("SERVER_CONFIG","")
            // A matching path with no cached config still needs a fetch; its success then fetches
            // the channel version.
            if (serverConfig.isNullOrEmpty()) {
                mPresenter?.getConfig(bean.configPath)
                // 本地无配置文件 取服务器版本
                configVersion = bean.configVersion
            } else {
                // A cached config is reused as is, so CONFIG_VERSION and the host keys are not
                // rewritten this time.
                getChannelVersion()
            }
        }
    }

    override fun firstLoginSuccess(loginResult: LoginBean) {
        loge("firstLoginSucc")
        // The login result is saved before MainActivity opens.
        loginResult.save()
        skipMain()
    }

    fun skipMain() {
        // 防止bundle为空报空指针异常
        val bundle = this.bundle
        if (bundle != null) {
            startActivity(MainActivity::class.java, bundle)
        } else {
            startActivity(MainActivity::class.java)
        }
        finish()
    }

    override fun firstLoginFailed() {

        skipLoginActivity()
    }


    private fun firstLogin() {
        // When judgeSession() returns true, the device request is skipped and the login screen
        // opens instead.
        if (!judgeSession()) {
            // Both the grant callback and the deny callback send the same request, so login goes
            // ahead whatever the user chooses.
            checkPermissom(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), {
                firstLoginReq()
            },
                {
                    firstLoginReq()
                })
        } else {
            skipLoginActivity()
        }
    }

    fun firstLoginReq() {
        val meid = AppUtils.getMeid(this)
        val token = UserConstants.token
        val pushToken = App.appConfig.pushToken
        val request = FirstRequest(meid, token, pushToken, DeviceInfo.getDeviceBrand(), DeviceInfo.getDeviceModel(), AppUtils.getAndroidId(this))
        loge("mPresenter:$mPresenter")
        // The presenter answers through firstLoginSuccess, which opens main, or firstLoginFailed,
        // which opens the login screen.
        mPresenter?.firstLogin(request)
    }

    fun inApp(){
        inAppReq()
    }
    fun inAppReq(){
        // The fixed 1 is passed as the third request field.
        val inAppRequest = InAppRequest(getChannel(this), AppUtils.getMeid(this), 1, AppUtils.getVerName(this), AppUtils.getPackageName(this), AppUtils.getAndroidId(this))
        mPresenter?.inApp(inAppRequest)
    }

    fun skipLoginActivity() {

        startActivity(LoginHomeActivity::class.java)
        // Finishing removes this screen from the back stack, so pressing back does not return to
        // it.
        finish()
    }

}
