/*
 * Shows one image full screen in a zoomable PhotoView, using the image_data extra as both the
 * shared-element transition name and the preview URL. For messages the user did not send, a
 * TIMImage stored in mCurrentOriginalImage before launch takes priority, and its url is loaded
 * instead. Tapping the image or pressing back ends the screen through the shared-element exit
 * transition.
 */
package com.ralmedex.chahotvest.ui.activity

import android.content.Context
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.github.chrisbanes.photoview.PhotoView
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseActivity
import com.ralmedex.chahotvest.util.ViewUtils
import com.tencent.imsdk.TIMImage

class ScalePhotoViewActivity:BaseActivity(), View.OnClickListener {

    override fun start() {

    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_scale_photo_view
    }

    override fun initView() {
        val data = intent.getStringExtra("image_data")
        val selfMessage = intent.getBooleanExtra("self_message",false)
        val photoView = findViewById<PhotoView>(R.id.photoView)
        photoView.transitionName =data
        // Falls back to the preview URL when the message is the user's own or no original image is
        // stored.
        if(selfMessage== false&& mCurrentOriginalImage!=null) {
            var path: String? = mCurrentOriginalImage?.url
             Glide.with(this).load(path).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(findViewById<PhotoView>(R.id.photoView))
        }else{
           loadPreviewImage(this,data, findViewById(R.id.photoView))
        }

        ViewUtils.setOnClickListeners(this,photoView)

    }

    companion object{
        /**
         * Static and never cleared here, so a value set for one launch is still present on later
         * launches.
         */
        var mCurrentOriginalImage:TIMImage?=null
    }

    private fun runExitAnim() {
        // Returns the view to scale 1 with zero offset over 700 ms, then finishes with no window
        // animation.
        findViewById<PhotoView>(R.id.photoView)
                .animate()
                .setInterpolator(AccelerateDecelerateInterpolator())
                .setDuration(700)
                .scaleX(1f)
                .scaleY(1f)
                .translationX(0f)
                .translationY(0f)
                .withEndAction {
                    finish()
                    overridePendingTransition(0,0)
                }
                .start()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        ActivityCompat.finishAfterTransition(this)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.photoView-> ActivityCompat.finishAfterTransition(this)
        }
    }

    fun loadPreviewImage(context: Context, url:String, target: ImageView){
        // Decodes at the source's full size in RGB_565, which uses 2 bytes per pixel instead of 4,
        // and shows the same banner drawable while loading and on failure.
        var options= RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .override(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL)
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.default_profile_banner)
                .error(R.drawable.default_profile_banner)
        Glide.with(context).applyDefaultRequestOptions(options).load(url).into(target)
    }
}
