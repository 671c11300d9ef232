/*
 * Provides a base dialog fragment that applies the MyDialog style on creation and sets up an
 * ImmersionBar status bar once the view exists. It releases that bar and cancels toasts on
 * destroy. showStateLoss uses reflection to reset the DialogFragment's private dismissed and shown
 * flags, then adds or re-shows itself with a commit that tolerates state loss. It also offers
 * helpers to request runtime permissions, start activities with an explicit intent, and play SVGA
 * animations from assets through one lazily obtained shared parser.
 */
package com.ralmedex.chahotvest.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.destroyImmersionBar
import com.ralmedex.chahotvest.R
import com.priroria.baselibs.rom.ToastUtils2
import com.priroria.baselibs.rx.loge
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yanzhenjie.permission.AndPermission

/**
 * @ClassName BaseDialogFragment
 */
open class BaseDialogFragment: DialogFragment() {

    /**
     * Shows the dialog even after the host has saved its state. If the reflective reset throws,
     * the stack trace is printed and the transaction still runs.
     */
    fun showStateLoss(manager: FragmentManager, tag: String?) {
        try {
            val dismissed = Class.forName("androidx.fragment.app.DialogFragment")
            val mDismissed = dismissed.getDeclaredField("mDismissed")
            mDismissed.isAccessible = true
            // Both private flags are set to false before the transaction, so the fragment is not
            // treated as already dismissed or already shown.
            mDismissed[this] = false
            val mShownByMe = dismissed.getDeclaredField("mShownByMe")
            mShownByMe.isAccessible = true
            mShownByMe[this] = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val ft = manager.beginTransaction()
        // An already-added fragment is only made visible, because adding the same fragment twice
        // throws an exception.
        if (isAdded) {
            ft.show(this)
        } else {
            ft.add(this, tag)
        }
        ft.commitAllowingStateLoss()
        // Executes the commit at once, so the dialog is attached by the time this method returns.
        manager.executePendingTransactions()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 加载样式
        setStyle(STYLE_NORMAL, R.style.MyDialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 初始化沉浸式
        if (isImmersionBarEnabled()) {
            initImmersionBar()
        }
    }

    /**
     * 初始化沉浸式
     */
    protected fun initImmersionBar() {
        // The dark status-bar font (darkened by 0.2 where dark font is unsupported) is used when
        // either check is true. With the default isDarkTitle of true, this branch is taken unless
        // a subclass overrides it.
        if (isDarkTitle() || isOldAPI()) {
            ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true) //解决软键盘与底部输入框冲突问题，默认为false
                .init()
        } else {
            ImmersionBar.with(this)
                .keyboardEnable(true) //解决软键盘与底部输入框冲突问题，默认为false
                .init()
        }
    }

    protected open fun isImmersionBarEnabled(): Boolean = true

    protected open fun isDarkTitle(): Boolean = true

    protected open fun isOldAPI() = Build.VERSION.SDK_INT < Build.VERSION_CODES.M

    open fun checkPermissom(groups: Array<String>, onSuccess: (() -> Unit)? = null, onFailure: (() -> Unit)? = null){
        // groups is passed as a single permission group. A null callback
        // means nothing runs for that outcome.
        AndPermission.with(this).runtime().permission(groups).onGranted { permissions ->
            loge("****", "所有权限申请完成")
            onSuccess?.invoke()
        }.onDenied { permissions ->
            loge("****", "用户拒绝权限申请")
            onFailure?.invoke()
        }.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        ToastUtils2.cancel()
        // The immersion bar is released only when a dialog exists, because destroyImmersionBar
        // needs a non-null dialog.
        if (dialog != null) {
            destroyImmersionBar(dialog!!)
        }
    }

    /**
     * A null context starts nothing; otherwise the intent is built with no extras.
     */
    open fun startActivity(context: Context?, activityClass: Class<out Activity>?){
        context?.let {
            startActivity(getLocalIntent(it, activityClass, null))
        }
    }

    /**
     * Returns null only when context is null; a non-null bundle is copied into the intent's
     * extras.
     */
    open fun getLocalIntent(
        context: Context?,
        cls: Class<out Context>?,
        bundle: Bundle?
    ): Intent? {
        var intent: Intent? = null
        if (context != null) {
            intent = Intent(context, cls)
            if (bundle != null) {
                intent.putExtras(bundle)
            }
        }
        return intent
    }

    private var mParser: SVGAParser? = null
    /**
     * Decoding runs through a callback. The animation is set and started only in onComplete, and
     * onError does nothing, so a failed decode leaves the container unchanged.
     */
    open fun playSvga(svgaContainer: SVGAImageView, path: String) {
        initSvga()
        mParser?.run {
            decodeFromAssets(path, object : SVGAParser.ParseCompletion {
                override fun onError() {
                }

                override fun onComplete(videoItem: SVGAVideoEntity) {
                    val drawable = SVGADrawable(videoItem)
                    svgaContainer.setImageDrawable(drawable)
                    svgaContainer.startAnimation()
                }
            })
        }
    }

    /**
     * Fetches the shared parser on the first call and reuses the stored one afterward.
     */
    open fun initSvga(){
        if (mParser == null) {
            mParser = SVGAParser.shareParser()
        }
    }

}
