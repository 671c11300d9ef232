package com.priroria.baselibs.http.constant

import com.priroria.baselibs.utils.Preference

/**
 * 请求参数的接口地址
 */
object HttpConstant {

    //接口地址
    var SOURCE_URL: String by Preference("source", "")

}
