/*
 * Base fragment that inflates a subclass layout, runs initView and initData once the view exists,
 * and calls lazyLoad a single time, when the view is ready and the fragment is not hidden.
 * onHiddenChanged retries that lazy load, so a fragment created hidden loads the first time it is
 * shown. Lifecycle callbacks are forwarded to a SimpleImmersionProxy, which drives
 * initImmersionBar for status bar styling. It also offers optional EventBus registration tied to
 * the view's lifetime, runtime permission requests, Activity launch helpers and SVGA playback from
 * assets.
 */
package com.ralmedex.chahotvest.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.components.SimpleImmersionOwner
import com.gyf.immersionbar.components.SimpleImmersionProxy
import com.priroria.baselibs.rom.ToastUtils2
import com.priroria.baselibs.rx.loge
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import org.greenrobot.eventbus.EventBus

/**
 * des: 懒加载fragment
 */

abstract class BaseFragment : Fragment(), SimpleImmersionOwner {


    /**
     * 视图是否已初始化
     */
    private var isViewPrepare = false

    /**
     * 数据是否已加载过了
     */
    private var hasLoadData = false

    /**
     * 设置布局
     */
    abstract fun attachLayoutRes(): Int

    /**
     * 初始化view
     */
    abstract fun initView(view: View)

    /**
     * 初始化数据
     */
    open fun initData() {}


    /**
     * 是否注册 EventBus
     */
    open fun useEventBus(): Boolean {
        // Default false, so neither onViewCreated nor onDestroyView touches EventBus unless a
        // subclass overrides this.
        return false
    }

    /**
     * 懒加载
     */
    abstract fun lazyLoad()

    override fun immersionBarEnabled(): Boolean {
        return true
    }

    /**
     * Shared SVGA parser, filled lazily by initSvga on the first playSvga call and reused
     * afterward.
     */
    var mParser: SVGAParser? = null


    /**
     * 跳转.
     *
     * @param context       当前Context
     * @param activityClass 要跳转的Activity
     */
    open fun startActivity(context: Context?, activityClass: Class<out Activity>?) {
        // A null context launches nothing; otherwise getLocalIntent cannot return null here, since
        // it returns null only for a null context.
        context?.let {
            startActivity(
                getLocalIntent(
                    it,
                    activityClass,
                    null
                )
            )
        }
    }

    open fun getLocalIntent(context: Context?, localIntent: Class<out Context?>?, bd: Bundle?): Intent? {
        // Returns null only when context is null; extras from bd are copied in only when bd is
        // non-null.
        return when (context) {
            null -> null
            else -> {
                val intent = Intent(context, localIntent)
                bd?.let {
                    intent.putExtras(it)
                }
                intent
            }
        }
    }


    //申请权限
    open fun checkPermissom(
        groups: Array<String>,
        onSuccess: (() -> Unit)? = null,
        onFailure: (() -> Unit)? = null
    ) {
        // AndPermission reports the outcome through onGranted or onDenied; when the matching
        // lambda is null, that branch only logs.
        AndPermission.with(this).runtime().permission(groups).onGranted(object : Action<List<String>> {
            override fun onAction(data: List<String>) {
                onGranted(data)
            }

            fun onGranted(permissions: List<String>) {
                loge(this@BaseFragment, "****", "所有权限申请完成")
                if (null != onSuccess) {
                    onSuccess()
                }
            }
        }).onDenied(object : Action<List<String>> {
            override fun onAction(data: List<String>) {
                onDenied(data)
            }

            fun onDenied(permissions: List<String>) {
                loge(this@BaseFragment, "****", "用户拒绝权限申请")
                if (null != onFailure) {

                    onFailure()
                }


            }
        }).start()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing again retries the lazy load, but hasLoadData stops it from running a second
        // time.
        if (!hidden) { //每次显示调用懒加载方法
            lazyLoadDataIfPrepared()
        }
        mSimpleImmersionProxy.onHiddenChanged(hidden)
    }


    private val mSimpleImmersionProxy = SimpleImmersionProxy(this)


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(attachLayoutRes(), null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration here and unregistration in onDestroyView are each gated by useEventBus(), so
        // it must return the same value for the fragment's whole life.
        if (useEventBus()) {
            //如果要使用eventbus请将此方法返回true
            EventBus.getDefault().register(this)
        }
        // Set before initView and initData so the lazy-load check can pass; neither this flag nor
        // hasLoadData is ever cleared, so lazyLoad runs at most once per fragment instance, even
        // if the view is recreated.
        isViewPrepare = true
        //初始化
        initView(view)
        //初始化数据
        initData()
        lazyLoadDataIfPrepared()
    }

    private fun lazyLoadDataIfPrepared() {
        // For example, a fragment added hidden skips lazyLoad here from onViewCreated, then runs
        // it on its first onHiddenChanged(false); later shows find hasLoadData true and do
        // nothing.
        if (!isHidden && isViewPrepare && !hasLoadData) {
            lazyLoad()
            hasLoadData = true
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        mSimpleImmersionProxy.onDestroy()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mSimpleImmersionProxy.setUserVisibleHint(isVisibleToUser)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mSimpleImmersionProxy.onActivityCreated(savedInstanceState)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mSimpleImmersionProxy.onConfigurationChanged(newConfig)
    }

    /**
     * 初始化沉浸式状态栏
     */
    override fun initImmersionBar() {

        // With the default isDarkTitle returning true, this branch is always taken; a subclass
        // returning false still gets dark font below API 23 and the plain bar only on API 23 or
        // higher.
        if (isDarkTitle() || isOldAPI()) {

            ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f) //设置状态栏黑色文字或图片，如果不支持将使用alpha的状态栏来代替
                .init() //必须调用方可应用以上配置
            return
        }

        ImmersionBar.with(this)
            .init() //必须调用方可应用以上配置

    }

    open fun initSvga() {
        if (mParser == null) {
            mParser = SVGAParser.shareParser()
        }
    }

    open fun playSvga(
        svgaContainer: SVGAImageView,
        path: String,
        scaleType: ImageView.ScaleType? = null
    ) {
        initSvga()
        // Decoding completes asynchronously; onError is empty, so a failed decode leaves the
        // container showing what it had.
        mParser?.decodeFromAssets(path, object : SVGAParser.ParseCompletion {
            override fun onComplete(mSVGAVideoEntity: SVGAVideoEntity) {
                val drawable = SVGADrawable(mSVGAVideoEntity)
                scaleType?.let {
                    // Applied only when a scale type is given; otherwise the view keeps its
                    // current one.
                    svgaContainer.scaleType = it
                }
                svgaContainer.setImageDrawable(drawable)
                svgaContainer.startAnimation()

            }

            override fun onError() {
            }

        })
    }

    override fun onStop() {
        super.onStop()
        // Pending toasts are cancelled when the fragment stops and again when its view is
        // destroyed.
        ToastUtils2.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (useEventBus()) {
            EventBus.getDefault().unregister(this)
        }
        ToastUtils2.cancel()
    }

    protected open fun isOldAPI(): Boolean {
        // Below API 23, initImmersionBar takes the dark-font branch regardless of isDarkTitle.
        return Build.VERSION.SDK_INT < 23
    }

    /**
     * 状态栏是否使用深色文字
     */
    protected open fun isDarkTitle(): Boolean {
        return true
    }
}
