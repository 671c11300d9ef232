/*
 * Sends the personal-profile screen's actions to model calls and passes each success back to the
 * view. The actions are picture upload and delete, buyer and seller settings loads, and name,
 * birthday and introduction edits. All of them except the upload go through mModel and do nothing
 * when it is null. The upload builds its own UploadPicModel. Each call is handed to subscribe with
 * mView and an onSuccess callback.
 */
package com.ralmedex.chahotvest.mvp.presenter

import com.ralmedex.chahotvest.mvp.contract.EditPersonalContract
import com.ralmedex.chahotvest.mvp.model.EditPersonalModel
import com.ralmedex.chahotvest.mvp.model.UploadPicModel
import com.ralmedex.chahotvest.request.DeletePicRequest
import com.ralmedex.chahotvest.request.EditBirthdayRequest
import com.ralmedex.chahotvest.request.EditIntroductionRequest
import com.ralmedex.chahotvest.request.EditNameRequest
import com.ralmedex.chahotvest.request.UploadPicRequest
import com.ralmedex.chahotvest.view.ablumview.DraggableItemView
import com.priroria.baselibs.mvp.BasePresenter
import com.priroria.baselibs.rx.subscribe

class EditPersonalPresenter : BasePresenter<EditPersonalContract.Model, EditPersonalContract.View>(), EditPersonalContract.Presenter {

    override fun createModel(): EditPersonalContract.Model? = EditPersonalModel()


    override fun uploadPic(request: UploadPicRequest) {
        // A fresh UploadPicModel is used, not mModel, so uploads run even if no model was
        // created.
        UploadPicModel().uploadPic(request)?.run{
            // Only a non-null image reaches the view's uploadPic. A reply without data is ignored.
            subscribe(mView, onSuccess = {
                it.data?.let { image -> mView?.uploadPic(image) }
            })
        }
    }

    override fun getBuyerPersonal() {
        mModel?.getBuyerPersonal()?.run {
            // Settings are forwarded only when present, so a null data field leaves the view
            // untouched.
            subscribe(mView, onSuccess = {
                it.data?.let {settings-> mView?.getBuyerPersonalSucc(settings) }
            })
        }
    }

    override fun getSellerPersonal() {
        mModel?.getSellerPersonal()?.run {
            // This follows the same rule as the buyer load: when data is null,
            // getSellerPersonalSucc is not called.
            subscribe(mView, onSuccess = {
                it.data?.let {settings-> mView?.getSellerPersonalSucc(settings) }
            })
        }
    }

    override fun editName(request: EditNameRequest) {
        mModel?.editName(request)?.run {
            // The edit calls never read the reply body; the view only learns that the call
            // succeeded.
            subscribe(mView, onSuccess = {
                mView?.editNameSucc() })
        }
    }

    override fun editBirthday(request: EditBirthdayRequest) {
        mModel?.editBirthday(request)?.run {
            subscribe(mView, onSuccess = {
                mView?.editBirthdaySucc() })
        }
    }


    override fun editIntroduction(request: EditIntroductionRequest) {
        mModel?.editIntroduction(request)?.run {
            subscribe(mView, onSuccess = {
                mView?.editIntroductionSucc() })
        }
    }


    /**
     * itemView is not sent with the request. The callback keeps it and hands it back to
     * deletePicSucc, so the view gets back the same item it passed in, which may be null.
     */
    override fun deletePic(request: DeletePicRequest, itemView: DraggableItemView?) {
        mModel?.deletePic(request)?.run{
            subscribe(mView, onSuccess = {
                mView?.deletePicSucc(itemView)
            })
        }
    }


}
