/*
 * Base activity that wraps each screen's layout in a root RelativeLayout and registers the
 * activity in ActivityStack and as the current activity. It optionally goes full screen and joins
 * EventBus. Helpers start activities with optional extras, request runtime permissions and play
 * SVGA animations over the screen.
 */
package com.ralmedex.chahotvest.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.priroria.baselibs.rx.fullScreen
import com.priroria.baselibs.rx.loge
import com.priroria.baselibs.rx.showToast
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.util.ActivityStack
import com.ralmedex.chahotvest.view.TitleBarHelper
import com.yanzhenjie.permission.AndPermission
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference

/**
 * Lays out a title container over the content of attachLayoutRes(), then runs initView, initData and start.
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * lateinit: built in onCreate, so touching it before then throws.
     */
    lateinit var mTitleProxy: TitleBarHelper

    var mContext: Context? = null

    /**
     * Holds the content frame, the title container and any SVGA views that playSvga adds.
     */
    private lateinit var rootLayout: RelativeLayout

    protected abstract fun attachLayoutRes(): Int

    abstract fun initView()

    abstract fun start()

    open fun initData(savedInstanceState: Bundle?) {}

    open fun useEventBus(): Boolean = false

    open fun useFullScreen(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        // Set again in onResume, so the current activity is the one last created or resumed.
        current = WeakReference(this)
        ActivityStack.push(this)
        if (useFullScreen()) fullScreen(this)
        rootLayout = RelativeLayout(this)
        val content = FrameLayout(this)
        // The layout goes into a frame rather than straight into setContentView, so the title
        // container can share rootLayout with it.
        layoutInflater.inflate(attachLayoutRes(), content, true)
        val titleContainer = RelativeLayout(this)
        titleContainer.id = R.id.title_container
        rootLayout.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Added after the content, so RelativeLayout draws the title container above it, at the
        // top.
        rootLayout.addView(titleContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setContentView(rootLayout)
        mTitleProxy = TitleBarHelper(content, titleContainer)
        if (useEventBus()) EventBus.getDefault().register(this)
        // initView, initData and start run only after setContentView and mTitleProxy exist, so
        // each of them can use both.
        initView()
        initData(savedInstanceState)
        start()
    }

    override fun onResume() {
        super.onResume()
        // Returning to an activity makes it the current one again.
        current = WeakReference(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (useEventBus()) EventBus.getDefault().unregister(this)
        ActivityStack.remove(this)
        // Cleared only if it still points here, since another activity may already have become
        // current.
        if (current?.get() === this) current = null
        mContext = null
    }

    open fun startActivity(cls: Class<*>, bundle: Bundle? = null) {
        val intent = Intent(this, cls)
        bundle?.let { intent.putExtras(it) }
        startActivity(intent)
    }

    fun startActivityForResult(cls: Class<*>, bundle: Bundle?, requestCode: Int) {
        startActivityForResult(Intent(this, cls).apply { bundle?.let { putExtras(it) } }, requestCode)
    }

    open fun checkPermissom(groups: Array<String>, onSuccess: (() -> Unit)? = null, onFailure: (() -> Unit)? = null) {
        // onGranted runs when all requested permissions are granted and onDenied when any is
        // refused; both callbacks are optional.
        AndPermission.with(this).runtime().permission(groups).onGranted {
            loge(this, "****", "所有权限申请完成")
            onSuccess?.invoke()
        }.onDenied {
            loge(this, "****", "用户拒绝权限申请")
            onFailure?.invoke()
        }.start()
    }

    /** A trailing lambda, as in `checkPermissom(groups) { ... }`, is the action once granted. */
    fun checkPermissom(groups: Array<String>, onSuccess: () -> Unit) = checkPermissom(groups, onSuccess, null)

    fun showMsg(msg: String) {
        showToast(this, msg)
    }

    /**
     * Plays an SVGA animation from the assets over the whole screen.
     */
    fun playSvga(path: String?) {
        if (path == null) return
        val svgaView = SVGAImageView(this, null)
        // Added last, so it lies over the content and the title container.
        rootLayout.addView(svgaView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Decoding is asynchronous; the view is in place but blank until onComplete.
        SVGAParser.shareParser().decodeFromAssets(path, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                svgaView.setImageDrawable(SVGADrawable(videoItem))
                svgaView.startAnimation()
            }

            override fun onError() {
                rootLayout.removeView(svgaView)
            }
        })
    }

    companion object {
        /**
         * A weak reference, so remembering the current activity does not keep a destroyed one in
         * memory.
         */
        private var current: WeakReference<BaseActivity>? = null

        fun getCurrentActivity(): BaseActivity? = current?.get()
    }
}
