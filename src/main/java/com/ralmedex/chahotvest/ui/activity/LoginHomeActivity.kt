/*
 * Runs the login screen, where a user signs in with Google or Facebook or moves to email login.
 * Each provider's result becomes a Firebase credential, and after Firebase sign-in a freshly
 * refreshed ID token goes to the presenter. The presenter answers through loginSuccess or
 * loginError. A waiting dialog opens when the Firebase credential sign-in starts and is dismissed
 * on each failure branch or once the token call finishes. The loginWay field is shared state that
 * tracking events read to report which provider is in play.
 */
package com.ralmedex.chahotvest.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.common.util.UriUtil
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.login.LoginResult
import com.facebook.login.LoginManager
import com.facebook.login.widget.LoginButton
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GetTokenResult
import com.google.firebase.auth.GoogleAuthProvider
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.constants.UserConstants
import com.ralmedex.chahotvest.base.BaseMvpActivity
import com.ralmedex.chahotvest.bean.LoginBean
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.dialog.save
import com.ralmedex.chahotvest.dialog.skipEditBaseInfoActivity
import com.ralmedex.chahotvest.mvp.contract.LoginHomeContract
import com.ralmedex.chahotvest.mvp.presenter.LoginHomePresenter
import com.ralmedex.chahotvest.request.FirebaseRequest
import com.ralmedex.chahotvest.ui.dialog.PersonalInformationTipsDialog
import com.ralmedex.chahotvest.util.DeviceInfo
import com.ralmedex.chahotvest.util.ViewUtils
import com.ralmedex.chahotvest.util.WaitingDialogUtil
import com.ralmedex.chahotvest.util.ZhugeIoTrackEventUtil
import com.priroria.baselibs.rom.AppUtils
import com.priroria.baselibs.rx.loge
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class LoginHomeActivity :BaseMvpActivity<LoginHomeContract.View,LoginHomeContract.Presenter>() ,View.OnClickListener, LoginHomeContract.View {

    private lateinit var auth: FirebaseAuth
    var account : GoogleSignInAccount? = null
    var googleSignInClient :GoogleSignInClient? = null

    private lateinit var  callbackManager : CallbackManager

    var loginWay = ""

    /**
     * Called by the presenter after the backend accepts the Firebase token, so it runs only after
     * firebaseLogin has sent a request.
     */
    override fun loginSuccess(loginResult: LoginBean) {
        ZhugeIoTrackEventUtil.onTrack("登录_登录成功", "登录方式", loginWay)
        loginResult.save()
        // fillData is compared with true, so both false and null lead to the profile-editing
        // screen with the returned head icon, name, sex and birthday.
        if(loginResult.fillData == true) {
            val mainIntent = Intent(this, MainActivity::class.java)
            // Clearing the task and starting a new one makes MainActivity the only screen left, so
            // Back cannot return to login.
            mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(mainIntent)
            finish()
        }else{
            skipEditBaseInfoActivity(loginResult.append.headIcon,loginResult.append.name,loginResult.append.sex,loginResult.append.birthday)
            finish()
        }
    }

    override fun loginError(code: Int) {
        ZhugeIoTrackEventUtil.onTrack("登录_登录失败", "登录方式", loginWay, "失败原因", code)
    }

    override fun createPresenter(): LoginHomeContract.Presenter  {
        return LoginHomePresenter()
    }

    /**
     * When start runs and Firebase still holds a signed-in user, the provider step is skipped and
     * the flow goes straight to token retrieval and the backend login.
     */
    override fun start() {
        val currentUser = auth.currentUser
        currentUser?.let {
            analysisFireUser(it)
        }
    }

    override fun initView() {
        super.initView()

        // Builds a local-resource URI whose path is the launcher icon's resource id, so the drawee
        // view loads the bundled icon rather than a network image.
        findViewById<SimpleDraweeView>(R.id.appIcon).setImageURI(
            Uri.Builder().scheme(
                UriUtil.LOCAL_RESOURCE_SCHEME
            ).path(
                R.mipmap.ic_launcher.toString()
            ).build()
        )

        ZhugeIoTrackEventUtil.startTrack("登录页_进入登录页")

        // auth must be assigned here before start, firebaseAuthWithGoogle or
        // handleFacebookAccessToken read it, because it is lateinit and reading it earlier throws.
        auth = FirebaseAuth.getInstance()
        initGoogleLogin()
        initFacebookLogin()
        // The consent dialog appears only while the stored flag is false.
        if (!AppConstants.perosnalRuleTips){
            showPersonalInformationDialog()
        }

    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        ViewUtils.setOnClickListeners(
            this,
            findViewById<ImageView>(R.id.loginHomeClose),
            findViewById<QMUIRoundButton>(R.id.loginHomeEmail),
            findViewById<ImageView>(R.id.facebookLogin),
            findViewById<ImageView>(R.id.googleLoginBtn)
        )

    }

    override fun onClick(v: View?) {
        // A null view has no id and matches no branch, so nothing happens.
        when(v?.id){
            R.id.loginHomeClose -> {
               finish()
            }
            R.id.loginHomeEmail -> {
                startActivity(Intent(this, LoginEmailActivity::class.java))
            }
            R.id.facebookLogin -> {
                // The visible Facebook image forwards the click to the Facebook LoginButton from
                // the layout, which owns the registered callback.
                findViewById<LoginButton>(R.id.buttonFacebookLogin).performClick()
            }
            R.id.googleLoginBtn -> {
                var signInIntent = googleSignInClient?.signInIntent
                // The result comes back to onActivityResult under REQUEST_GOOGLE_LOGIN, which is
                // how it is told apart from the Facebook result.
                startActivityForResult(signInIntent, REQUEST_GOOGLE_LOGIN)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        loge(this,"****","requestCode:${requestCode},resultCode:$resultCode")
        loge(this,"data:${data}")

        // Only request code 2 is treated as Google, and every other code is handed to the Facebook
        // CallbackManager, which then drives the callback registered in initFacebookLogin.
        if (requestCode == REQUEST_GOOGLE_LOGIN){
            loginWay = "google登录"
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // Google Sign In was successful, authenticate with Firebase
                account = task.getResult(ApiException::class.java)
                loge(this,"****","account:${account}")
                // getResult throws ApiException when the sign-in failed or was cancelled, so
                // reaching this line means an account was returned.
                firebaseAuthWithGoogle(account!!)
            } catch (e: ApiException) {
                // Google Sign In failed
                Log.e("****","Google sign in failed", e)
                ZhugeIoTrackEventUtil.onTrack(
                    "登录_登录失败",
                    "登录方式", loginWay,
                    "失败原因", "Google sign in failed ${e.statusCode}"
                )
            }
        }else {
            loginWay = "Facebook登录"
            callbackManager.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun initFacebookLogin(){

        // Set here and again on each Facebook result in onActivityResult; the Google result path
        // sets the Google way, so tracking events report the way last used.
        loginWay = "Facebook登录"

        callbackManager = CallbackManager.Factory.create();

        // The email and public_profile permissions let the resulting Firebase user carry the email
        // and display name that firebaseLogin sends.
        findViewById<LoginButton>(R.id.buttonFacebookLogin).setPermissions("email", "public_profile")
        findViewById<LoginButton>(R.id.buttonFacebookLogin).registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {

                handleFacebookAccessToken(loginResult.accessToken)
                // The access token has already been handed on, so logging out of the Facebook SDK
                // here leaves it with no logged-in state between attempts.
                LoginManager.getInstance().logOut()
            }

            override fun onCancel() {
                Log.e("****","facebook:onCancel")
                ZhugeIoTrackEventUtil.onTrack(
                    "登录_登录失败",
                    "登录方式", loginWay,
                    "失败原因", "facebook:onCancel"
                )
            }

            override fun onError(exception: FacebookException) {
                Log.e("****","facebook:onError", exception)
                ZhugeIoTrackEventUtil.onTrack(
                    "登录_登录失败",
                    "登录方式", loginWay,
                    "失败原因", "facebook:onError"
                )
            }

        })
    }

    /**
     * requestIdToken is what makes acct.idToken available later, because firebaseAuthWithGoogle
     * builds its Firebase credential from that ID token alone.
     */
    fun initGoogleLogin(){
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com")
            .requestEmail()
            .build()
        googleSignInClient = GoogleSignIn.getClient(this, gso)
    }

    private fun firebaseAuthWithGoogle(acct: GoogleSignInAccount) {
        WaitingDialogUtil.showWaitingDialog(this)

        // The second argument is the Google access token, which is passed as null because the ID
        // token is enough for the Firebase credential.
        var credential: AuthCredential = GoogleAuthProvider.getCredential(acct.idToken, null);
        // Passing this activity binds the listener to its lifecycle, so the callback is removed
        // once the activity stops.
        auth.signInWithCredential(credential).addOnCompleteListener(this,object : OnCompleteListener<AuthResult> {
            override fun onComplete(task: Task<AuthResult>) {
                if (task.isSuccessful) {
                    // Sign in success, continue with the signed-in user
                    loge(this@LoginHomeActivity,"****","signInWithCredential:success")
                    val user = auth.currentUser
                    // A successful task without a current user only closes the waiting dialog, and
                    // no backend request is made.
                    if (user != null) {
                        analysisFireUser(user)
                    }else {
                        WaitingDialogUtil.dismissDialog()
                    }
                } else {
                    WaitingDialogUtil.dismissDialog()
                    Log.e("****","signInWithCredential:failure", task.exception)
                    ZhugeIoTrackEventUtil.onTrack(
                        "登录_登录失败",
                        "登录方式", loginWay,
                        "失败原因", "signInWithCredential:failure"
                    )
                }
            }
        })
    }

    fun handleFacebookAccessToken(token: AccessToken) {

        WaitingDialogUtil.showWaitingDialog(this)

        // The credential is built from the raw token string of the Facebook AccessToken.
        var credential: AuthCredential = FacebookAuthProvider.getCredential(token.token);
        auth.signInWithCredential(credential).addOnCompleteListener(this, object : OnCompleteListener<AuthResult> {
            override fun onComplete(task: Task<AuthResult>) {
                if (task.isSuccessful) {
                    // Sign in success, continue with the signed-in user
                    Log.e("****","signInWithCredential:success")
                    val user = auth.currentUser
                    if (user != null) {
                        analysisFireUser(user)
                    }else{
                        WaitingDialogUtil.dismissDialog()
                    }
                } else {
                    WaitingDialogUtil.dismissDialog()
                    Log.e("****","signInWithCredential:failure", task.exception)
                    ZhugeIoTrackEventUtil.onTrack(
                        "登录_登录失败",
                        "登录方式", loginWay,
                        "失败原因", "signInWithCredential:failure"
                    )
                }

            }
        })

    }

    /**
     * getIdToken(true) forces a refresh instead of reusing a cached token. This listener is not
     * tied to the activity, so it can still fire after the screen stops.
     */
    fun analysisFireUser(user : FirebaseUser){

        user.getIdToken(true).addOnCompleteListener(object : OnCompleteListener<GetTokenResult> {

            override fun onComplete(task: Task<GetTokenResult>) {
                if (task.isSuccessful) {
                    val firebasetoken = task.result?.token
                    // The log records only whether the token is null and never its value.
                    loge(this@LoginHomeActivity,"****","firebasetoken:${if (firebasetoken == null) "null" else "***"}")
                    WaitingDialogUtil.dismissDialog()

                    // The dialog is closed before the backend call, so the user sees no waiting
                    // dialog while the presenter request runs.
                    firebaseLogin(firebasetoken,user)
                } else {
                    WaitingDialogUtil.dismissDialog()
                }
            }
        })
    }

    /**
     * Collects the Firebase token, device identifiers, model, system version and the user's email
     * and display name into one request. Email and display name are passed as the Firebase user
     * holds them and may be null.
     */
    fun firebaseLogin(token : String?,user : FirebaseUser){

        val request = FirebaseRequest(
            token!!,
            AppUtils.getMeid(this),
            UserConstants.uuid,
            DeviceInfo.getDeviceModel(),
            DeviceInfo.getSystemVersion(),
            user.email,
            user.displayName,
            android_id  =  AppUtils.getAndroidId(this)
        )

        mPresenter?.firebaseLogin(request)

        // Firebase is signed out right after the request is handed to the presenter, so the local
        // Firebase session does not outlive this login attempt.
        FirebaseAuth.getInstance().signOut()
    }

    /**
     * Kept as a field so repeated calls reuse one dialog instance instead of creating another.
     */
    var personalInformationTipsDialog: PersonalInformationTipsDialog? = null

    fun showPersonalInformationDialog() {
        if (personalInformationTipsDialog == null) {
            personalInformationTipsDialog =
                PersonalInformationTipsDialog()
        }
        // With cancelling disabled, the dialog can close only through its agree or disagree
        // callbacks.
        personalInformationTipsDialog?.isCancelable = false
        personalInformationTipsDialog?.show(
            supportFragmentManager,
            "PersonalInformationTipsDialog"
        )
        personalInformationTipsDialog?.disagreeListener = object :
            PersonalInformationTipsDialog.DisAgreeInterface {
            override fun disagree() {
                // Declining both closes the dialog and ends the login screen.
                personalInformationTipsDialog?.dismiss()
                finish()
            }

            override fun agree() {  //执行申请的操作
                // Agreeing requests the storage read and write permissions, and both result
                // callbacks are empty, so the outcome changes nothing here.
                checkPermissom(
                    arrayOf(
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ), {}, {}
                )
            }
        }
    }

    override fun attachLayoutRes() = R.layout.activity_login_home

    companion object {
        /**
         * Request code for the Google sign-in intent, and the only code onActivityResult routes to
         * the Google branch.
         */
        private val REQUEST_GOOGLE_LOGIN = 2
    }

}
