/*
 * Holds the animation settings shared by heart animators: each subclass passes an AnimParams to
 * this constructor, which keeps it in a protected field for subclass use alongside a private
 * Random. AnimParams.parse fills every setting from a styled TypedArray, taking a packaged
 * resource default wherever the array has no value.
 */
package com.ralmedex.chahotvest.view.gifpop;

import android.content.res.Resources;
import android.content.res.TypedArray;

import com.ralmedex.chahotvest.R;

import java.util.Random;

public abstract class HeartAnimator {
  protected final AnimParams params;
  private final Random random;

  public HeartAnimator(AnimParams params) {
    this.params = params;
    this.random = new Random();
  }

  /**
   * Plain mutable holder: the size and offset fields are whole pixels, while duration and
   * bezierFactor are raw integers read without any unit conversion.
   */
  public static class AnimParams {

    public int initX;
    public int initY;
    public int bezierXRand;
    public int length;
    public int lengthRand;
    public int bezierFactor;
    public int xPointFactor;
    public int width;
    public int height;
    public int duration;

    /**
     * Each field is read from a fixed styleable index. getDimension returns a float in pixels, so
     * the cast truncates, for example 12.75 px becomes 12, and the getDimensionPixelOffset
     * fallback is already truncated the same way. The caller still owns the array and must recycle
     * it afterwards.
     */
    static AnimParams parse(TypedArray ta) {
      AnimParams params = new AnimParams();
      Resources r = ta.getResources();
      params.initX = (int) ta.getDimension(6,
              r.getDimensionPixelOffset(R.dimen.heart_anim_init_x));
      params.initY = (int) ta.getDimension(7,
              r.getDimensionPixelOffset(R.dimen.heart_anim_init_y));
      params.bezierXRand = (int) ta.getDimension(9,
              r.getDimensionPixelOffset(R.dimen.heart_anim_bezier_x_rand));
      params.length = (int) ta.getDimension(0,
              r.getDimensionPixelOffset(R.dimen.heart_anim_length));
      params.lengthRand = (int) ta.getDimension(1,
              r.getDimensionPixelOffset(R.dimen.heart_anim_length_rand));
      params.bezierFactor = ta.getInteger(3,
              r.getInteger(R.integer.heart_anim_bezier_factor));
      params.xPointFactor = (int) ta.getDimension(8,
              r.getDimensionPixelOffset(R.dimen.heart_anim_x_point_factor));
      params.width = (int) ta.getDimension(5,
              r.getDimensionPixelOffset(R.dimen.heart_size_width));
      params.height = (int) ta.getDimension(4,
              r.getDimensionPixelOffset(R.dimen.heart_size_height));
      params.duration = ta.getInteger(2,
              r.getInteger(R.integer.anim_duration));
      return params;
    }
  }
}
