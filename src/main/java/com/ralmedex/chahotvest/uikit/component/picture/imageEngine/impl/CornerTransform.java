/*
 * Glide calls transform for each load that uses this transformation and caches the result under a
 * key built in updateDiskCacheKey. The key includes the pixel radius, so transforms with different
 * radii get separate cache entries.
 */
package com.ralmedex.chahotvest.uikit.component.picture.imageEngine.impl;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Rounds the corners of a loaded bitmap; radius is in dp.
 */
public class CornerTransform extends BitmapTransformation {
    private final int radius;

    public CornerTransform(Context context, float radius) {
        // The dp radius becomes whole pixels, truncated: 8 dp at density 2.625 gives 21, and 5 dp
        // at density 1.5 gives 7.5, cut to 7.
        this.radius = (int) (radius * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The bitmap keeps its own size, and only the corners are rounded.
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(("CornerTransform" + radius).getBytes(Charset.forName("UTF-8")));
    }
}
