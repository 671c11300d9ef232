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
        // A fresh UploadPicModel is used, not getModel(), so uploads run even if no model was
        // created.
        UploadPicModel().uploadPic(request)?.run{
            // A success with null data is dropped, and the view gets no callback.
            subscribe(this, getView(), onSuccess = {
                it.data?.let { it1 -> getView()?.uploadPic(it1) }
            })
        }
    }

    /**
     * Buyer and seller profiles are fetched separately, and each success callback fires only when
     * data is non-null.
     */
    override fun getBuyerPersonal() {
        getModel()?.getBuyerPersonal()?.run {
            subscribe(this, getView(), onSuccess = {
                it.data?.let {it1-> getView()?.getBuyerPersonalSucc(it1) }
            })
        }
    }

    override fun getSellerPersonal() {
        getModel()?.getSellerPersonal()?.run {
            subscribe(this, getView(), onSuccess = {
                it.data?.let {it1-> getView()?.getSellerPersonalSucc(it1) }
            })
        }
    }

    override fun editName(request: EditNameRequest) {
        // Edit successes pass no response data to the view.
        getModel()?.editName(request)?.run {
            subscribe(this, getView(), onSuccess = {
                getView()?.editNameSucc() })
        }
    }

    override fun editBirthday(request: EditBirthdayRequest) {
        getModel()?.editBirthday(request)?.run {
            subscribe(this, getView(), onSuccess = {
                getView()?.editBirthdaySucc() })
        }
    }


    override fun editIntroduction(request: EditIntroductionRequest) {
        getModel()?.editIntroduction(request)?.run {
            subscribe(this, getView(), onSuccess = {
                getView()?.editIntroductionSucc() })
        }
    }


    override fun deletePic(request: DeletePicRequest, itemView: DraggableItemView?) {
        getModel()?.deletePic(request)?.run{
            // itemView is handed back unchanged so the view knows which item the delete was for,
            // and it may be null.
            subscribe(this, getView(), onSuccess = {
                getView()?.deletePicSucc(itemView)
            })
        }
    }


}
