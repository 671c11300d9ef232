/*
 * Lets the user pick and upload an avatar, then saves the basic profile through the presenter. The
 * launching intent supplies the avatar, nickname, birthday and gender, which are held in the four
 * mutable fields. Choosing a picture goes through selectPic, then onActivityResult, then
 * uploadBaseInfoHead. The upload callback replaces avator, so a request sent afterwards carries
 * the new image. A successful editBaseInfo flags the data as filled and opens MainActivity in a
 * fresh task.
 */
package com.ralmedex.chahotvest.ui.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseMvpActivity
import com.ralmedex.chahotvest.constants.UserConstants
import com.ralmedex.chahotvest.dialog.joinCutSourcePath
import com.ralmedex.chahotvest.mvp.contract.EditBaseInfoContract
import com.ralmedex.chahotvest.mvp.presenter.EditBaseInfoPresenter
import com.ralmedex.chahotvest.request.EditBaseInfoRequest
import com.ralmedex.chahotvest.request.UploadBaseInfoHeadRequest
import com.ralmedex.chahotvest.util.GlideImageEngine
import com.ralmedex.chahotvest.util.ViewUtils
import com.ralmedex.chahotvest.util.ZhugeIoTrackEventUtil
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.language.LanguageConfig
import com.yanzhenjie.permission.runtime.Permission

class EditBaseInfoHeadActivity : BaseMvpActivity<EditBaseInfoContract.View, EditBaseInfoContract.Presenter>(), View.OnClickListener,
    EditBaseInfoContract.View {
    /**
     * These defaults stay in place when the intent has no extras: an empty avatar, name and
     * birthday, and sex 1, which matches the getInt default below.
     */
    var avator: String = ""
    var name: String = ""
    var sex: Int = 1
    var birthday: String = ""

    override fun createPresenter(): EditBaseInfoContract.Presenter {
        return EditBaseInfoPresenter()
    }

    companion object {
        const val NICKNAME = "nickName"
        const val GENDER = "sex"
        const val AVATOR = "avator"
        const val BIRTHDAY = "birthday"
    }

    override fun initView() {
        super.initView()
        val extras = intent.extras
        // The extras bundle can be null, so the elvis fallback keeps every string field non-null.
        avator = extras?.getString(AVATOR, "") ?: ""
        name = extras?.getString(NICKNAME, "") ?: ""
        birthday = extras?.getString(BIRTHDAY, "") ?: ""
        sex = extras?.getInt(GENDER, 1) ?: 1
        val headIv = findViewById<SimpleDraweeView>(R.id.addPic)
        headIv.setImageURI(
            joinCutSourcePath(avator, 200)
        )
    }

    override fun start() {
        // One listener, this activity, handles every click and dispatches on the view id in
        // onClick.
        ViewUtils.setOnClickListeners(this,
            findViewById<SimpleDraweeView>(R.id.addPic),
            findViewById(R.id.back),
            findViewById(R.id.later),
            findViewById(R.id.continueHead)
        )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.addPic -> {
                selectPic()
            }
            R.id.back -> {
                finish()
            }
            R.id.later -> {
                // Later and continue build the same request from the current fields. The avator
                // used here is whatever the last successful upload returned.
                val request = EditBaseInfoRequest(birthday, avator, name, sex)
                mPresenter?.editBaseInfo(request)
            }

            R.id.continueHead -> {
                val request = EditBaseInfoRequest(birthday, avator, name, sex)
                mPresenter?.editBaseInfo(request)
            }
        }
    }

    override fun editBaseInfoSucc(result: Boolean?) {
        ZhugeIoTrackEventUtil.startTrack("资料填写")
        // The filled flag is set before MainActivity starts, so the flag is already updated when
        // the new task runs.
        UserConstants.fillData = true
        val intent = Intent(this, MainActivity::class.java)
        // NEW_TASK with CLEAR_TASK makes MainActivity the root of a new task, so Back cannot
        // return to this profile screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }

    override fun uploadBaseInfoHeadSucc(result: Any) {
        // The server result, turned into a string, becomes the avatar value for later requests and
        // for the preview.
        avator = result.toString()
        val headIv = findViewById<SimpleDraweeView>(R.id.addPic)
        headIv.setImageURI(
            joinCutSourcePath(avator, 200)
        )
    }


    /**
     * Opens an English-language gallery for one image, with preview and a forced square crop.
     */
    fun selectPic() {
        // The gallery opens only inside the permission callback. onActivityResult checks the same
        // CHOOSE_REQUEST code.
        checkPermissom(Permission.Group.STORAGE + Permission.Group.CAMERA) {
            PictureSelector.create(this@EditBaseInfoHeadActivity)
                .openGallery(PictureMimeType.ofImage())
                .setLanguage(LanguageConfig.ENGLISH)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .enableCrop(true)
                .withAspectRatio(1, 1)
                .loadImageEngine(GlideImageEngine.getInstance())
                .forResult(PictureConfig.CHOOSE_REQUEST)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            ///图片、视频、音频选择结果回调
            val selectList: List<LocalMedia> =
                PictureSelector.obtainMultipleResult(data)
            // The loop keeps the path of the last item only. In single-selection mode that is the
            // one chosen picture. A cropped item gives cutPath, for example a cropped photo yields
            // its crop file instead of the original.
            var path = ""
            for (i in selectList.indices) {
                if (selectList[i].isCut) {
                    path = selectList[i].cutPath
                } else {
                    path = selectList[i].path
                }
            }

            // An empty selection leaves path empty, so nothing is uploaded.
            if (!TextUtils.isEmpty(path)) {
                val request = UploadBaseInfoHeadRequest("file", path)
                mPresenter?.uploadBaseInfoHead(request)
            }

        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_edit_base_info_head
    }
}
