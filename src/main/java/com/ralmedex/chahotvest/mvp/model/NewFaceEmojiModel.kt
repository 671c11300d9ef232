/*
 * One call with no body sends GET_NEW_EMOJI_LIST to the service from ApiClient.client. The
 * Observable of an ArrayList of NewEmojiBean is returned unsubscribed.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.NewEmojiBean
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.NewFaceEmojiContract
import com.ralmedex.chahotvest.translate.ApiClient
import com.priroria.baselibs.mvp.BaseModel
import io.reactivex.Observable

class NewFaceEmojiModel : BaseModel(), NewFaceEmojiContract.Model {

    override fun getNewEmojiList(): Observable<HttpResult<ArrayList<NewEmojiBean>>> {
        return ApiClient.client.service().getNewEmojiList(AppConstants.GET_NEW_EMOJI_LIST)
    }
}
