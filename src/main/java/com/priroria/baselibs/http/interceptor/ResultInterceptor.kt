/*
 * Holds an optional global BaseResultFilter that codeFiltration consults for the given BaseBean.
 * When no filter is set, every bean passes as true.
 */
package com.priroria.baselibs.http.interceptor

import com.priroria.baselibs.base.BaseResultFilter
import com.priroria.baselibs.bean.BaseBean

/**
 * 项目请求接口响应前的反馈消息拦截。
 * 在这里可以增加响应的一些事件监听，实现指定功能。
 */
object ResultInterceptor {

    var baseResultFilter: BaseResultFilter? = null

    /*返回的数据在这里进行拦截处理，进行一些操作*/
    fun codeFiltration(bean: BaseBean): Boolean {
        if (baseResultFilter == null) {
             return true
        } else {
             return baseResultFilter?.filtration(bean)!!
        }
    }

}
