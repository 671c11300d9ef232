package com.priroria.baselibs.base

import com.priroria.baselibs.bean.BaseBean

/**
 * 描述：网络请求结果处理接口
 */
interface BaseResultFilter {

    /**
     * 结果正常返回
     */
    fun filtration(bean: BaseBean):Boolean
}
