/*
 * Declares the profile editing screen's View, Presenter and Model. Presenter methods return
 * nothing, so outcomes come back only through the View callbacks. The Model exposes every
 * presenter operation except uploadPic as an Observable of HttpResult. Buyer and seller profiles
 * are fetched by separate calls with separate result types.
 */
package com.ralmedex.chahotvest.mvp.contract

import com.ralmedex.chahotvest.bean.BuyerSettingToBean
import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.bean.SellerSettingToBean
import com.ralmedex.chahotvest.bean.ShowImageToBean
import com.ralmedex.chahotvest.request.DeletePicRequest
import com.ralmedex.chahotvest.request.EditBirthdayRequest
import com.ralmedex.chahotvest.request.EditIntroductionRequest
import com.ralmedex.chahotvest.request.EditNameRequest
import com.ralmedex.chahotvest.request.UploadPicRequest
import com.ralmedex.chahotvest.view.ablumview.DraggableItemView
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface EditPersonalContract {

    interface View : IView {
        fun uploadPic(result: ShowImageToBean)
        fun getBuyerPersonalSucc(result: BuyerSettingToBean)
        fun getSellerPersonalSucc(result: SellerSettingToBean)
        fun editNameSucc()
        fun editBirthdaySucc()
        fun editIntroductionSucc()
        /**
         * Receives a nullable DraggableItemView, the same type deletePic takes as itemView.
         */
        fun deletePicSucc(view: DraggableItemView?)
    }

    interface Presenter : IPresenter<View> {
        fun uploadPic(request: UploadPicRequest)
        fun getBuyerPersonal()
        fun getSellerPersonal()
        fun editName(request: EditNameRequest)
        fun editBirthday(request: EditBirthdayRequest)
        fun editIntroduction(request: EditIntroductionRequest)
        /**
         * itemView may be null; it is passed with the request rather than inside it.
         */
        fun deletePic(request: DeletePicRequest, itemView: DraggableItemView?)
    }

    interface Model : IModel {
        fun getBuyerPersonal(): Observable<HttpResult<BuyerSettingToBean>>
        fun getSellerPersonal(): Observable<HttpResult<SellerSettingToBean>>
        /**
         * editName and editIntroduction yield HttpResult<Int> and editBirthday yields
         * HttpResult<Boolean>, while the matching view callbacks take no value.
         */
        fun editName(request: EditNameRequest): Observable<HttpResult<Int>>
        fun editBirthday(request: EditBirthdayRequest): Observable<HttpResult<Boolean>>
        fun editIntroduction(request: EditIntroductionRequest): Observable<HttpResult<Int>>
        fun deletePic(request: DeletePicRequest): Observable<HttpResult<Boolean>>
    }
}
