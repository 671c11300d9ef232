/*
 * Collects a user's nickname, birthday, gender and avatar, starting from values passed in the
 * launching intent's extras. Every edit (typing, picking a date, tapping a gender, uploading a
 * photo) updates the matching field and calls enableNext, which turns the next button on only when
 * the required fields are filled. A photo is picked and cropped through PictureSelector, returned
 * in onActivityResult, and uploaded through the presenter. The stored value that comes back from
 * the upload is sent with the other fields when the button is pressed. Success sets the
 * UserConstants.fillData flag and replaces the task with MainActivity.
 */
package com.ralmedex.chahotvest.ui.activity

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.bigkoo.pickerview.view.TimePickerView
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseMvpActivity
import com.ralmedex.chahotvest.constants.UserConstants
import com.ralmedex.chahotvest.dialog.joinCutSourcePath
import com.ralmedex.chahotvest.mvp.contract.EditBaseInfoContract
import com.ralmedex.chahotvest.mvp.presenter.EditBaseInfoPresenter
import com.ralmedex.chahotvest.request.EditBaseInfoRequest
import com.ralmedex.chahotvest.request.UploadBaseInfoHeadRequest
import com.ralmedex.chahotvest.util.GlideImageEngine
import com.ralmedex.chahotvest.util.TimePickerUtils
import com.ralmedex.chahotvest.util.ZhugeIoTrackEventUtil
import com.priroria.baselibs.utils.StatusBarUtil
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.language.LanguageConfig
import com.yanzhenjie.permission.runtime.Permission
import kotlinx.android.synthetic.main.activity_edit_base_info.*

class EditBaseInfoActivity : BaseMvpActivity<EditBaseInfoContract.View, EditBaseInfoContract.Presenter>(), EditBaseInfoContract.View {

    // Keys for reading the launching intent's extras. GENDER is read as an Int and the others as
    // Strings.
    companion object {
        const val NICKNAME = "nickName"
        const val BIRTHDAY = "birthday"
        const val GENDER = "gender"
        const val AVATOR = "avator"
    }

    lateinit var pvTime: TimePickerView
    var editBaseInfo: Boolean = false
    var name: String = ""
    var birthday: String = ""
    var avator: String = ""
    // 1 selects female and -1 selects male, as the gender click handlers set it; this value is
    // sent unchanged in EditBaseInfoRequest.
    var sex = -1
    override fun initView() {
        super.initView()
        StatusBarUtil.setColor(this, resources.getColor(R.color.color_E46354), 0)
        val bundle = intent.extras
        // A missing bundle or key falls back to "" (or -1 for gender), so enableNext treats the
        // field as unfilled.
        avator = bundle?.getString(AVATOR, "") ?: ""
        name = bundle?.getString(NICKNAME, "") ?: ""
        birthday = bundle?.getString(BIRTHDAY, "") ?: ""
        sex = bundle?.getInt(GENDER, -1) ?: -1
        tv_nickName.setText(name)
        tv_nickName.setSelection(name.length)
        personalHead.setImageURI(joinCutSourcePath(avator, 100))
        // Any gender value other than -1 or 1 leaves both buttons in their layout state, while sex
        // keeps that value.
        if (sex == -1) {
            sex_female.isSelected = false
            sex_male.isSelected = true
        } else if (sex == 1) {
            sex_female.isSelected = true
            sex_male.isSelected = false
        }
        // Evaluated once here so the button state matches the values taken from the extras before
        // the user edits anything.
        enableNext()


    }

    // pvTime is a lateinit assigned here, so showTimePicker must not run before start has run.
    override fun start() {

        //时间选择器
        pvTime = TimePickerUtils.initTimePicker(this)
        //时间选择后回调
        TimePickerUtils.setTimeSelectListener(object : TimePickerUtils.TimeSelectListener {
            override fun timeSelect(selectTime: String) {
                birthday = selectTime
                tv_birthday.text = birthday
                enableNext()
            }
        })
        tv_nickName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only name is updated here; the submit request reads the nickname straight from
                // tv_nickName.
                name = s.toString()
                enableNext()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        tv_birthday.setOnClickListener {
            showTimePicker()
        }
        personalHead.setOnClickListener {
            selectPic()
        }

        sex_female.setOnClickListener {
            sex_female.isSelected = true
            sex_male.isSelected = false
            sex = 1
            enableNext()
        }
        sex_male.setOnClickListener {
            sex_female.isSelected = false
            sex_male.isSelected = true
            sex = -1
            enableNext()
        }
        btn_next.setOnClickListener {
            //请求
            val request = EditBaseInfoRequest(birthday, avator, tv_nickName.text.toString(), sex)
            // If mPresenter is null, the tap does nothing.
            mPresenter?.editBaseInfo(request)
        }
    }

    private fun showTimePicker() {
        //弹出选择器
        if (pvTime != null) {
            pvTime.show();
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_edit_base_info
    }

    override fun createPresenter(): EditBaseInfoContract.Presenter {
        return EditBaseInfoPresenter()
    }

    fun selectPic() {
        // Asks for the storage and camera groups together; the gallery opens from the callback
        // passed to checkPermissom. It uses single selection with a square crop.
        checkPermissom(Permission.Group.STORAGE + Permission.Group.CAMERA, {
            //选择图片
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .setLanguage(LanguageConfig.ENGLISH)
                    .selectionMode(PictureConfig.SINGLE)
                    .previewImage(true)
                    .enableCrop(true)
                    .withAspectRatio(1, 1)
                    .loadImageEngine(GlideImageEngine.getInstance())
                    .forResult(PictureConfig.CHOOSE_REQUEST)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            PictureConfig.CHOOSE_REQUEST -> {
                // 结果回调
                val images = PictureSelector.obtainMultipleResult(data)
                var path = ""
                // Each item overwrites path, so the last item wins; the cropped path is used when
                // the image was cut.
                for (media in images) {
                    path = if (media.isCut) {
                        media.cutPath
                    } else {
                        media.path
                    }
                }
                // An empty path (nothing returned) skips the upload, and the old avatar stays.
                if (!TextUtils.isEmpty(path)) {
                    val request = UploadBaseInfoHeadRequest("file", path)
                    mPresenter?.uploadBaseInfoHead(request)
                }
            }
            else -> {
            }
        }
    }

    fun enableNext() {
        // Needs a non-empty birthday, a non-empty avatar and a nickname that is not blank after
        // trimming; gender is not checked. For example, nickname "  " trims to "", so the button
        // stays off even when the other fields are set.
        val enable = !(TextUtils.isEmpty(birthday)) && tv_nickName.editableText != null && !(tv_nickName.editableText.toString().trim() == "" || TextUtils.isEmpty(avator))
        btn_next.isEnabled = enable

    }

    override fun editBaseInfoSucc(result: Boolean?) {
        ZhugeIoTrackEventUtil.startTrack("资料填写")
        UserConstants.fillData = true
        val intent = Intent(this, MainActivity::class.java)
        // CLEAR_TASK with NEW_TASK drops this screen and everything below it, so back from
        // MainActivity cannot return here.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }

    override fun uploadBaseInfoHeadSucc(result: Any) {
        // The upload result's string form becomes the avatar value sent by the next
        // EditBaseInfoRequest; the preview reloads from it with 300 in place of the 100 used in
        // initView.
        avator = result.toString()
        personalHead.setImageURI(joinCutSourcePath(avator, 300))
        enableNext()
    }

    override fun onBackPressed() {
        // While editBaseInfo is false, back only shows a message and the screen stays open.
        if (!editBaseInfo) {
            showMsg(getString(R.string.edit_base_info))
        } else {
            super.onBackPressed()
        }
    }

}
