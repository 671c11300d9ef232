/*
 * Extends BaseBean with a nullable payload, data, of type T.
 */
package com.ralmedex.chahotvest.bean

import com.priroria.baselibs.bean.BaseBean

class HttpResult<T> : BaseBean() {
    var data: T? = null
}
