/*
 * Sends base-info edits and head-picture uploads on to model calls and passes each success back to
 * the view. The edit goes through mModel, while the head upload uses its own UploadPicModel.
 */
package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.EditBaseInfoContract
import com.ralmedex.chahotvest.mvp.model.EditBaseInfoModel
import com.ralmedex.chahotvest.mvp.model.UploadPicModel
import com.ralmedex.chahotvest.request.EditBaseInfoRequest
import com.ralmedex.chahotvest.request.UploadBaseInfoHeadRequest
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe

class EditBaseInfoPresenter:BasePresenter<EditBaseInfoContract.Model, EditBaseInfoContract.View>(), EditBaseInfoContract.Presenter{

    override fun createModel(): EditBaseInfoContract.Model? = EditBaseInfoModel()

    override fun editBaseInfo(request: EditBaseInfoRequest) {
        // If mModel or the call it returns is null, the safe calls skip the request and the view
        // gets no callback.
        mModel?.editBaseInfo(request)?.run {
            subscribe(mView, onSuccess = {
                mView?.editBaseInfoSucc(it.data)
            })
        }
    }

    override fun uploadBaseInfoHead(request: UploadBaseInfoHeadRequest) {
        // Uses a fresh UploadPicModel instead of mModel, so the upload runs even when
        // createModel yields no model.
        UploadPicModel().uploadBaseInfoHead(request)?.run {
            // A reply without data is ignored, so uploadBaseInfoHeadSucc only gets a non-null
            // head.
            subscribe(mView, onSuccess = {
                it.data?.let { head -> mView?.uploadBaseInfoHeadSucc(head) }
            })
        }
    }
}
