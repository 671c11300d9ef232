/*
 * Relative layout that hosts a heart animator: every constructor reads the HeartLayout style
 * attributes into AnimParams and installs a HandlerHeartAnimator, which setAnimator can later
 * replace once the layout has been emptied.
 */
package com.ralmedex.chahotvest.view.gifpop;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralmedex.chahotvest.R;

public class HeartLayout extends RelativeLayout {

  private HeartAnimator animator;

  public HeartLayout(Context context) {
    super(context);
    initAttributes(null, 0);
  }

  public HeartLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(attrs, 0);
  }

  public HeartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(attrs, defStyleAttr);
  }

  private void initAttributes(AttributeSet attrs, int defStyleAttr) {
    // With a null AttributeSet, as from the one-argument constructor, no values come from XML, so
    // parse uses its resource default for anything the style does not set.
    TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HeartLayout,
            defStyleAttr, 0);
    animator = new HandlerHeartAnimator(HeartAnimator.AnimParams.parse(typedArray));
    // parse has already copied every value into plain fields, so the array can be recycled
    // immediately.
    typedArray.recycle();
  }

  public HeartAnimator getAnimator() {
    return animator;
  }

  public void setAnimator(HeartAnimator animator) {
    clearAnimation();
    this.animator = animator;
  }

  /**
   * Stops each child's animation first and only then removes all children, so removed views are
   * not left with an animation attached.
   */
  @Override public void clearAnimation() {
    for (int i = 0; i < getChildCount(); i++) {
      View view = getChildAt(i);
      view.clearAnimation();
    }
    removeAllViews();
  }
}
