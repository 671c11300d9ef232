/*
 * Extension helpers for screens and RxJava streams: window setup, toast shortcuts, and subscribe
 * wrappers that run an Observable through SchedulerUtils.ioToMain, drive the IView loading
 * indicator, and route each BaseBean by ResultInterceptor.codeFiltration to the success or
 * result-code callback. Errors become a message through ExceptionHandle.handleExceptionNew before
 * the view shows them.
 */
@file:JvmName("RxSubscribeKt")

package com.priroria.baselibs.rx

import android.app.Activity
import android.content.Context
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.priroria.baselibs.bean.BaseBean
import com.priroria.baselibs.http.exception.ExceptionHandle
import com.priroria.baselibs.http.interceptor.ResultInterceptor
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IView
import com.priroria.baselibs.rom.NetworkUtils
import com.priroria.baselibs.rom.ToastUtils2
import com.priroria.baselibs.rx2.SchedulerUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Works on the activity passed in, not the receiver; requestWindowFeature must run before the
 * content view is set, so call this early in onCreate.
 */
fun Activity.fullScreen(activity: Activity) {
    with(activity){
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)//禁止截屏
        requestWindowFeature(Window.FEATURE_NO_TITLE)//去掉标题栏
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )// 设置全屏
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)//设置屏幕常亮
    }
}



fun Fragment.showToast(content:String){
    // If the fragment is not attached, activity is null and a null context goes to ToastUtils2.
    ToastUtils2.showToast(activity?.applicationContext,content)
}

fun Context.showToast(content: String){
    ToastUtils2.showToast(this,content)
}


fun Any.loge(content:String){
}
fun Any.loge(content:String,tag:String){
}

/**
 * 结果封装，对错误进行处理的订阅
 * 扩展方法带有3个参数，第一个是处理成功的回调，第二个是处理错误的回调，第三个是处理errorcode的回调
 * */
fun <T:BaseBean>Observable<T>.subscribeOn(
    model:IModel?,
    view:IView?,
    isShowLoading:Boolean=true,
    onSuccess:(t:T)->Unit,
    onError:((Throwable)->Unit)?=null,
    onResultCodeError:((T)->Unit)?=null
){
        compose(SchedulerUtils.ioToMain())
            .subscribe(object: Observer<T> {
                // Hides loading first, so both branches start with the indicator gone; a bean
                // failing codeFiltration goes only to onResultCodeError, and when that is null the
                // bean is dropped.
                override fun onNext(t: T) {
                    view?.hideLoading()
                    if(ResultInterceptor.codeFiltration(t)){
                        onSuccess(t)
                    }else{
                        onResultCodeError?.invoke(t)
                    }
                }
                override fun onComplete() {
                    view?.hideLoading()
                }

                // Loading shows and the disposable is registered with the model before the network
                // check, so the model tracks it even when cut off here; the manual onComplete then
                // hides the loading just shown.
                override fun onSubscribe(d: Disposable) {
                    if(isShowLoading) view?.showLoading()
                       model?.addDisposable(d)
                    if(!NetworkUtils.isNetworkAvailable()){
                        view?.showDefaultMsg("当前网络不可用，请检查网络设置")
                        d.dispose()
                        onComplete()
                    }
                }

                // The caller's onError runs before the view hides loading and shows the converted
                // message.
                override fun onError(e: Throwable) {
                    val message = ExceptionHandle.handleExceptionNew(e)
                    onError?.invoke(e)
                    view?.hideLoading()
                    view?.showError(message)
                }
            })
}

/**
 * 结果封装，对错误进行处理的订阅
 * 扩展方法带有3个参数，第一个是处理成功的回调，第二个是处理错误的回调，第三个是处理errorcode的回调
 * */
fun <T:BaseBean>Observable<T>.subscribe(
    view:IView?,
    isShowLoading:Boolean=true,
    onSuccess:(t:T)->Unit,
    onError:((Throwable)->Unit)?=null,
    onResultCodeError:((T)->Unit)?=null
): Disposable {
    // Loading shows on the calling thread before subscribing; it is hidden only in the next or
    // error handlers, since no completion handler is given.
    if(isShowLoading&&view!=null) view.showLoading()
    return  compose(SchedulerUtils.ioToMain())
            .subscribe({
                view?.hideLoading()
                if(ResultInterceptor.codeFiltration(it)){
                    onSuccess(it)
                }else{
                    onResultCodeError?.invoke(it)
                }
            },{
                val message = ExceptionHandle.handleExceptionNew(it)
                onError?.invoke(it)
                view?.hideLoading()
                view?.showError(message)
            })
}

/**
 * 获取配置文件
 */
fun <T>Observable<T>.getconfig(
    view:IView?,
    isShowLoading:Boolean=true,
    onSuccess:(t:T)->Unit,
    onError:((Throwable)->Unit)?=null
): Disposable {
    // Emissions skip codeFiltration and the loading indicator, so every item reaches onSuccess as
    // is.
    return compose(SchedulerUtils.ioToMain())
        .subscribe({
            onSuccess(it)
        },{
            onError?.invoke(it)
            it.printStackTrace()
            view?.showError(ExceptionHandle.handleExceptionNew(it))
        })
}
