/*
 * Supplies the image picker library with an ImageEngine backed by Glide, covering plain, GIF,
 * folder-cover and grid-thumbnail loads. The two preview overloads decode to a Bitmap and then
 * choose how to show it: MediaUtils.isLongImg, given the bitmap's width and height, decides
 * whether the tall-image SubsamplingScaleImageView or the ordinary ImageView is shown, and the
 * other is hidden. The overload with a callback also reports the start and end of loading to the
 * caller. One shared instance is handed out through getInstance, since the constructor is private.
 */
package com.ralmedex.chahotvest.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.ralmedex.chahotvest.R;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

public class GlideImageEngine implements ImageEngine {

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    /**
     * This preview load also drives a loading indicator: onShowLoading when Glide starts, and
     * onHideLoading on failure or when a bitmap arrives.
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback loadImageCallback) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new ImageViewTarget<Bitmap>(imageView) {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        if (loadImageCallback != null) {
                            loadImageCallback.onShowLoading();
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (loadImageCallback != null) {
                            loadImageCallback.onHideLoading();
                        }
                    }

                    @Override
                    protected void setResource(Bitmap bitmap) {
                        // Loading is hidden before the null check, so a null bitmap still clears
                        // the indicator.
                        if (loadImageCallback != null) {
                            loadImageCallback.onHideLoading();
                        }
                        if (bitmap == null) {
                            return;
                        }

                        // Exactly one of the two views ends up visible: the long-image view for
                        // bitmaps that isLongImg accepts, and the plain ImageView otherwise.
                        final boolean isLongImg = MediaUtils.isLongImg(bitmap.getWidth(), bitmap.getHeight());
                        longImageView.setVisibility(isLongImg ? View.VISIBLE : View.GONE);
                        imageView.setVisibility(isLongImg ? View.GONE : View.VISIBLE);
                        if (isLongImg) {
                            // Quick scale, pinch zoom and panning are enabled, double-tap zoom
                            // takes 100 ms, and the minimum scale crops the image to fill the
                            // view.
                            longImageView.setQuickScaleEnabled(true);
                            longImageView.setZoomEnabled(true);
                            longImageView.setPanEnabled(true);
                            longImageView.setDoubleTapZoomDuration(100);
                            longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                            longImageView.setDoubleTapZoomDpi(2);
                            // An explicit ImageViewState (scale 0, centre at the origin,
                            // orientation 0) is passed rather than leaving the view to choose its
                            // starting position.
                            longImageView.setImage(ImageSource.bitmap(bitmap), new ImageViewState(0, new PointF(0, 0), 0));
                        } else {
                            // ImageViewTarget leaves setResource to subclasses, so this is the
                            // only place a short bitmap reaches the ImageView.
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
    }

    /**
     * Uses the same long-image switch as the overload above, without loading callbacks; a failed
     * load leaves both views as they were.
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new ImageViewTarget<Bitmap>(imageView) {
                    @Override
                    protected void setResource(Bitmap bitmap) {
                        if (bitmap == null) {
                            return;
                        }
                        final boolean isLongImg = MediaUtils.isLongImg(bitmap.getWidth(), bitmap.getHeight());
                        longImageView.setVisibility(isLongImg ? View.VISIBLE : View.GONE);
                        imageView.setVisibility(isLongImg ? View.GONE : View.VISIBLE);
                        if (isLongImg) {
                            longImageView.setQuickScaleEnabled(true);
                            longImageView.setZoomEnabled(true);
                            longImageView.setPanEnabled(true);
                            longImageView.setDoubleTapZoomDuration(100);
                            longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                            longImageView.setDoubleTapZoomDpi(2);
                            longImageView.setImage(ImageSource.bitmap(bitmap), new ImageViewState(0, new PointF(0, 0), 0));
                        } else {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // Folder covers are cropped to the centre and sized 180 x 180, then scaled by 0.5, so
        // Glide decodes about 90 x 90 pixels; a placeholder shows while loading.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions()
                        .centerCrop()
                        .override(180, 180).sizeMultiplier(0.5f)
                        .placeholder(R.drawable.picture_image_placeholder))
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The bitmap is wrapped in a RoundedBitmapDrawable instead of being set
                        // directly, to round its corners; the radius of 8 is in pixels.
                        RoundedBitmapDrawable factory = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        factory.setCornerRadius(8);
                        imageView.setImageDrawable(factory);
                    }
                });

    }

    @Override
    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .asGif()
                .load(url)
                .into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Grid cells load at 200 x 200, centre-cropped, with the same placeholder as folder
        // covers.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .override(200, 200)
                        .centerCrop()
                        .placeholder(R.drawable.picture_image_placeholder))
                .into(imageView);
    }

    private GlideImageEngine() {

    }

    private static GlideImageEngine instance;

    public static GlideImageEngine getInstance() {
        // In this double-checked locking, the unsynchronised test skips the lock once the instance
        // exists, and the second test inside the lock stops two threads that both saw null from
        // creating two engines.
        if (instance == null) {
            synchronized (GlideImageEngine.class) {
                if (instance == null) {
                    instance = new GlideImageEngine();
                }

            }
        }
        return instance;
    }
}
