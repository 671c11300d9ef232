/*
 * Shows one user's profile, chosen by the uuid from the intent. start sends the profile, video
 * list and blacklist requests at once, and each callback fills its own part of the screen. The
 * profile result is also cached in profile, which the message button reads. Calls go through the
 * presenter; on success the video screen opens, tagged with this page as the call source.
 */
package com.ralmedex.chahotvest.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.app.App
import com.ralmedex.chahotvest.base.BaseMvpActivity
import com.ralmedex.chahotvest.bean.CallBean
import com.ralmedex.chahotvest.bean.ProfileSellerBean
import com.ralmedex.chahotvest.bean.ProfileVideoBean
import com.ralmedex.chahotvest.bean.VideoChatBean
import com.ralmedex.chahotvest.dialog.joinCutSourcePath
import com.ralmedex.chahotvest.dialog.startChatActivity
import com.ralmedex.chahotvest.dialog.startVideo
import com.ralmedex.chahotvest.mvp.contract.ProfileContract
import com.ralmedex.chahotvest.mvp.presenter.ProfilePresenter
import com.ralmedex.chahotvest.request.CallRequest
import com.ralmedex.chahotvest.request.InBlackListRequest
import com.ralmedex.chahotvest.request.ProfileRequest
import com.ralmedex.chahotvest.request.VideoListRequest
import com.ralmedex.chahotvest.ui.adapter.VerticalVideoPlayerAdapter
import com.ralmedex.chahotvest.ui.dialog.ReportDialogFragment
import com.ralmedex.chahotvest.ui.fragment.GiftPannelFragment
import com.ralmedex.chahotvest.util.ViewUtils
import com.ralmedex.chahotvest.util.ZhugeIoTrackEventUtil

/**
 * Another user's profile (extra "id" = uuid): info, videos (tap one for the vertical player), call, message,
 * gift, report or block.
 */
class ProfileSellerActivity : BaseMvpActivity<ProfileContract.View, ProfileContract.Presenter>(),
    View.OnClickListener, ProfileContract.View {

    /**
     * Read lazily on first use, once the intent is set; a missing extra gives "", which is still
     * sent in each request.
     */
    private val uuid by lazy { intent.getStringExtra("id") ?: "" }
    /**
     * Created in initView with an empty list; getVideoListSucc replaces its data.
     */
    private var videoAdapter: VerticalVideoPlayerAdapter? = null
    private var profile: ProfileSellerBean? = null

    override fun createPresenter(): ProfileContract.Presenter = ProfilePresenter()

    override fun attachLayoutRes(): Int = R.layout.activity_profile_seller

    override fun initView() {
        super.initView()
        videoAdapter = VerticalVideoPlayerAdapter(this, ArrayList())
        findViewById<RecyclerView>(R.id.profileVideos).run {
            // A horizontal strip of videos; a tap opens the vertical player for the same user at
            // the tapped index.
            layoutManager = LinearLayoutManager(this@ProfileSellerActivity, RecyclerView.HORIZONTAL, false)
            adapter = videoAdapter
        }
        videoAdapter?.setOnItemClickListener { _, _, position ->
            startActivity(Intent(this, VerticalVideoPlayerActivity::class.java).putExtra("id", uuid).putExtra("position", position))
        }
        ViewUtils.setOnClickListeners(this, findViewById(R.id.profileCall), findViewById(R.id.profileMessage),
            findViewById(R.id.profileGift), findViewById(R.id.profileReport))
    }

    override fun start() {
        mPresenter?.getProfile(ProfileRequest(uuid))
        mPresenter?.getVideoList(VideoListRequest(uuid))
        mPresenter?.inBlackList(InBlackListRequest(uuid))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The outcome returns through callSuccess or callError.
            R.id.profileCall -> mPresenter?.call(CallRequest(uuid))
            // Uses whatever profile is cached; before it loads, a null name and icon are passed.
            R.id.profileMessage -> startChatActivity(uuid, profile?.nickName, profile?.headIcon, false)
            R.id.profileGift -> GiftPannelFragment().apply {
                // Each tap builds a new dialog fragment with the target uuid in its arguments and
                // shows it under a fixed tag.
                arguments = Bundle().apply { putInt("fromPage", 1); putString("targetUserId", uuid) }
            }.show(supportFragmentManager, "GiftPannelFragment")
            R.id.profileReport -> ReportDialogFragment().apply {
                arguments = Bundle().apply { putString("targetId", uuid) }
            }.show(supportFragmentManager, "ReportDialogFragment")
        }
    }

    override fun getProfileSuccess(bean: Any) {
        // The callback takes Any, so any other type is ignored and leaves the screen unchanged.
        if (bean !is ProfileSellerBean) return
        profile = bean
        // The head icon is requested through joinCutSourcePath with size 200.
        findViewById<SimpleDraweeView>(R.id.profileHead).setImageURI(joinCutSourcePath(bean.headIcon, 200))
        findViewById<TextView>(R.id.profileName).text = bean.nickName
        findViewById<TextView>(R.id.profileIntro).text = bean.introduction
    }

    override fun getVideoListSucc(result: List<ProfileVideoBean>) {
        videoAdapter?.setNewData(result)
    }

    /**
     * A user on the blacklist can't be called from here.
     */
    override fun inBlackListSucc(result: Boolean) {
        // A true result disables the call button, and false enables it again.
        findViewById<View>(R.id.profileCall).isEnabled = !result
    }

    override fun callSuccess(bean: CallBean) {
        // The call source is recorded before the video screen opens.
        App.instance.setCallSource("个人主页")
        // The target is this page's uuid rather than an id from the reply.
        startVideo(VideoChatBean(bean.channel, bean.token, bean.headIcon, bean.nickName, uuid, 0, bean.price), false, false)
    }

    override fun callError(code: Int, uuid: String?) {
        // The uuid parameter shadows the field, so the id tracked is the one the callback
        // receives.
        ZhugeIoTrackEventUtil.onTrack("视频_主叫_拨打失败", "被叫方userId", uuid, "失败原因", code)
    }
}
