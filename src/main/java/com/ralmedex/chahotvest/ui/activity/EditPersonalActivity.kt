/*
 * Profile editing screen. It loads the buyer or seller profile chosen by UserConstants.type and
 * shows it in text rows and a draggable photo grid. Nickname, country and introduction are edited
 * in child activities whose results come back through onActivityResult. Every server edit goes
 * through the presenter, and the matching success callback updates the view. Fields such as key,
 * mImageStatus, currentIsModify, birthday, editName and editIntroduction are written before each
 * request and read again in its callback, so they must be set before the presenter call. Photo and
 * nickname changes are broadcast over EventBus, but only for type 1.
 */
package com.ralmedex.chahotvest.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.bigkoo.pickerview.view.TimePickerView
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseMvpActivity
import com.ralmedex.chahotvest.bean.BuyerSettingToBean
import com.ralmedex.chahotvest.bean.SellerSettingToBean
import com.ralmedex.chahotvest.bean.ShowImageToBean
import com.ralmedex.chahotvest.constants.UserConstants
import com.ralmedex.chahotvest.dialog.joinCutSourcePath
import com.ralmedex.chahotvest.event.ImageSelectedEvent
import com.ralmedex.chahotvest.event.NickNameChangedEvent
import com.ralmedex.chahotvest.mvp.contract.EditPersonalContract
import com.ralmedex.chahotvest.mvp.presenter.EditPersonalPresenter
import com.ralmedex.chahotvest.request.DeletePicRequest
import com.ralmedex.chahotvest.request.EditBirthdayRequest
import com.ralmedex.chahotvest.request.EditIntroductionRequest
import com.ralmedex.chahotvest.request.EditNameRequest
import com.ralmedex.chahotvest.request.UploadPicRequest
import com.ralmedex.chahotvest.util.AgeCalculator
import com.ralmedex.chahotvest.util.CollectionUtils
import com.ralmedex.chahotvest.util.GlideImageEngine
import com.ralmedex.chahotvest.util.TimePickerUtils
import com.ralmedex.chahotvest.util.ViewUtils
import com.ralmedex.chahotvest.view.ablumview.DraggableItemView
import com.ralmedex.chahotvest.view.ablumview.DraggableSquareView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.language.LanguageConfig
import com.yanzhenjie.permission.runtime.Permission
import kotlinx.android.synthetic.main.activity_edit_personal_new.*
import org.greenrobot.eventbus.EventBus

class EditPersonalActivity : BaseMvpActivity<EditPersonalContract.View, EditPersonalContract.Presenter>(), View.OnClickListener, EditPersonalContract.View {

    /**
     * Request codes for the child activities; onActivityResult matches them together with
     * PictureConfig.CHOOSE_REQUEST from the picker.
     */
    companion object {
        const val NICKNAME_REQ = 1
        const val COUNTRY_REQ = 2
        const val INTRODUCTION_REQ = 3
    }
    /**
     * Status of the tile picked for a photo change. uploadPic uses it to choose which tile to
     * refresh and whether slot 0 changed.
     */
    var mImageStatus = 0
    /**
     * Passed back unchanged to drag_square.updateImage once the upload succeeds.
     */
    var currentIsModify = false
    /**
     * Assigned in initView and opened from the birthday row in start.
     */
    lateinit var pvTime: TimePickerView
    /**
     * Holds the last picked date string until editBirthdaySucc turns it into an age.
     */
    var birthday = ""
    /**
     * Key of the tile being replaced or deleted, sent as the "key" form field on upload. It is
     * empty when the tile has no bean.
     */
    var key = ""
    /**
     * Nickname waiting for confirmation; it is shown and stored in UserConstants only after
     * editNameSucc.
     */
    var editName = ""
    /**
     * Introduction waiting for confirmation; the row is updated only in editIntroductionSucc.
     */
    var editIntroduction = ""
    override fun createPresenter(): EditPersonalPresenter = EditPersonalPresenter()
    override fun initView() {
        super.initView()
        mTitleProxy.resetWithTitleRes(this, R.string.personal_edit_data)
        mTitleProxy.setContentBelowTitle(this, true)

        pvTime = TimePickerUtils.initTimePicker(this)
        // The picked time is stored before the request so the success callback can display it.
        TimePickerUtils.setTimeSelectListener(object : TimePickerUtils.TimeSelectListener {
            override fun timeSelect(selectTime: String) {
                birthday = selectTime
                mPresenter?.editBirthday(EditBirthdayRequest(selectTime))
            }

        })

        // Shows the "ID" extra from the launching intent. A missing extra passes null.
        cust_Id.setIntro(intent.getStringExtra("ID"))
    }

    private fun showTimePicker() {
        if (pvTime != null) {
            pvTime.show()
        }
    }


    override fun start() {
        // Type 1 loads the buyer profile and type 2 the seller profile. Any other value loads
        // nothing.
        when (UserConstants.type) {
            1 -> mPresenter?.getBuyerPersonal()
            2 -> mPresenter?.getSellerPersonal()
        }
        cust_birthday.setOnClickListener { showTimePicker() }
        drag_square.setDealClickListener(object : DraggableSquareView.DealClickListener {
            // Records which tile was tapped and how, then opens the picker. The upload result is
            // applied to that same tile.
            override fun selectPicture(dataBean: ShowImageToBean?, status: Int, isModify: Boolean) {
                key = dataBean?.key ?: ""
                mImageStatus = status
                currentIsModify = isModify
                selectPic()
            }

            override fun deletePicture(dataBean: ShowImageToBean?, itemView: DraggableItemView) {
                key = dataBean?.key ?: ""
                // The item view travels with the request so deletePicSucc can remove exactly that
                // tile.
                val request = DeletePicRequest(dataBean?.key ?: "")
                mPresenter?.deletePic(request, itemView)
            }
        })
        // Routes the three editable rows to onClick.
        ViewUtils.setOnClickListeners(this, countryLayout, cust_introduction, cust_nick)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.countryLayout -> {
                val bundle = Bundle()
                // The current value is passed so the child screen can prefill it.
                bundle.putString("selectCountry", tvCountry.text.toString())
                startActivityForResult(SelectCountryActivity::class.java, bundle, COUNTRY_REQ)
            }
            R.id.cust_introduction -> {
                val bundle = Bundle()
                bundle.putString("old_introduction", cust_introduction.getIntro())
                startActivityForResult(EditIntroductionActivity::class.java, bundle, INTRODUCTION_REQ)
            }
            R.id.cust_nick -> {
                val bundle = Bundle()
                bundle.putString("old_nick", cust_nick.getIntro())
                startActivityForResult(EditNickNameActivity::class.java, bundle, NICKNAME_REQ)
            }
        }
    }

    fun selectPic() {
        // The gallery opens only from the permission callback. It picks one image, crops it to 1:1
        // and compresses it at quality 80.
        checkPermissom(Permission.Group.STORAGE, {
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .setLanguage(LanguageConfig.ENGLISH)
                    .selectionMode(PictureConfig.SINGLE)
                    .previewImage(true)
                    .enableCrop(true)
                    .compress(true)
                    .compressQuality(80)
                    .withAspectRatio(1, 1)
                    .loadImageEngine(GlideImageEngine.getInstance())
                    .forResult(PictureConfig.CHOOSE_REQUEST)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Stays empty unless a picker result supplies a path, which gates the upload below.
        var imagePath = ""
        when (requestCode) {
            NICKNAME_REQ -> {
                // Cancelled results are ignored and nothing is sent.
                if (resultCode == Activity.RESULT_OK) {
                    editName = data?.getStringExtra("nickName") ?: ""
                    mPresenter?.editName(EditNameRequest(editName))
                }
            }
            COUNTRY_REQ -> {
                if (resultCode == Activity.RESULT_OK) {
                    val countryName = data?.getStringExtra("selectCountry") ?: ""
                    val imageUrl = data?.getStringExtra("selectCountryIcon") ?: ""
                    tvCountry.text = countryName
                    // Country changes only update the view here; no presenter call is made. The
                    // icon is requested at size 200, while the profile load uses 300.
                    ivCountry.setImageURI(joinCutSourcePath(imageUrl,200))
                }
            }
            INTRODUCTION_REQ -> {
                if (resultCode == Activity.RESULT_OK) {
                    editIntroduction = data?.getStringExtra("introduction")?:""
                    val request = EditIntroductionRequest(editIntroduction)
                    mPresenter?.editIntroduction(request)
                }
            }
            // resultCode is not checked here. Each returned item overwrites imagePath, so the last
            // one wins. A compressed path beats a cropped one, and a cropped path beats the
            // original: cut and compressed gives compressPath, cut only gives cutPath, neither
            // gives path.
            PictureConfig.CHOOSE_REQUEST -> {
                val selectList = PictureSelector.obtainMultipleResult(data)
                for (media in selectList) {
                    imagePath = if (media.isCut) {
                        if (media.isCompressed) {
                            media.compressPath
                        } else {
                            media.cutPath
                        }
                    } else {
                        if (media.isCompressed) {
                            media.compressPath
                        } else {
                            media.path
                        }
                    }
                }
                // An empty path, for example when nothing was returned, skips the upload.
                if (!TextUtils.isEmpty(imagePath)) {
                    val params: MutableMap<String, String> = LinkedHashMap()
                    params["key"] = key
                    val uploadPicRequest = UploadPicRequest(params, "file", imagePath)
                    mPresenter?.uploadPic(uploadPicRequest)
                }
            }
        }

    }

    /**
     * Only type == 1 broadcasts; listeners always receive the image in slot 0, even when another
     * slot changed.
     */
    override fun uploadPic(result: ShowImageToBean) {
        // Refreshes the tile chosen in selectPicture, using the status and modify flag saved then.
        drag_square.updateImage(mImageStatus, result, currentIsModify)
        if (UserConstants.type == 1) {
            if (mImageStatus == 0) {
                EventBus.getDefault().post(ImageSelectedEvent(result.image))
            } else {
                // Reads the bean in slot 0 so listeners get the first photo. Nothing is posted if
                // that slot has no bean.
                val zeroImageBean = (drag_square.getItemViewByStatus(0) as DraggableItemView).itemBean
                if (zeroImageBean != null) {
                    EventBus.getDefault().post(ImageSelectedEvent(zeroImageBean.image))
                }
            }
        }
    }

    override fun getBuyerPersonalSucc(result: BuyerSettingToBean) {
        // An empty photo list leaves the existing tiles as they are.
        if (!CollectionUtils.isEmpty(result.all)) {
            drag_square.setImages(result.all)
        }
        cust_nick.setIntro(result.nickName?:"")
        // 1 shows female and -1 shows male. Any other value leaves the gender row unchanged.
        when (result.sex) {
            1 -> cust_gender.setIntro(getString(R.string.female))
            -1 -> cust_gender.setIntro(getString(R.string.male))
        }
        // The birthday row shows an age computed from the stored date, not the date itself.
        cust_birthday.setIntroColor(R.color.color_B6B6B6)
        cust_birthday.setIntro(AgeCalculator.calculateAge(result.birthday))
        cust_introduction.setIntro(result.introduction?:"")

        // The country icon is loaded at size 300.
        ivCountry.setImageURI(joinCutSourcePath(result.countryIcon,300))

        tvCountry.text = result.country
    }

    override fun getSellerPersonalSucc(result: SellerSettingToBean) {
        // Same mapping as the buyer profile, except that the birthday colour is not changed and
        // nickName has no empty-string fallback.
        if (CollectionUtils.isNotEmpty(result.all)) {
            drag_square.setImages(result.all)
        }
        cust_nick.setIntro(result.nickName)
        when (result.sex) {
            -1 -> cust_gender.setIntro(getString(R.string.male))
            1 -> cust_gender.setIntro(getString(R.string.female))
        }

        cust_birthday.setIntro(AgeCalculator.calculateAge(result.birthday))
        cust_introduction.setIntro(result.introduction?:"")

        ivCountry.setImageURI(joinCutSourcePath(result.countryIcon,300))
        tvCountry.text = result.country
    }

    override fun editNameSucc() {
        cust_nick.setIntro(editName)
        // Keeps the cached user name in sync so other screens read the new nickname.
        UserConstants.name = editName
        if (UserConstants.type == 1) {
            // Only type 1 broadcasts the new nickname.
            EventBus.getDefault().post(NickNameChangedEvent(editName))
        }
    }

    override fun editBirthdaySucc() {
        // Uses the date saved by the time picker listener, not a value from the server.
        cust_birthday.setIntro(AgeCalculator.calculateAge(birthday))
    }

    override fun editIntroductionSucc() {
        cust_introduction.setIntro(editIntroduction)
    }

    /**
     * A null result from removeItem posts an empty image for every type; otherwise an event is
     * posted only when the removed slot had status 0 and type == 1.
     */
    override fun deletePicSucc(view: DraggableItemView?) {
        // The returned bean decides whether listeners must learn about a new first photo.
        val currentSelectedBean = drag_square.removeItem(view)
        if (currentSelectedBean != null) {
            if (currentSelectedBean.status == 0) {
                if (UserConstants.type == 1) {
                    EventBus.getDefault().post(ImageSelectedEvent(currentSelectedBean.itemBean.image))
                }
            }
        } else {
            EventBus.getDefault().post(ImageSelectedEvent(""))
        }
    }

    /**
     * Layout whose views are reached through the synthetic imports above.
     */
    override fun attachLayoutRes(): Int = R.layout.activity_edit_personal_new
}
