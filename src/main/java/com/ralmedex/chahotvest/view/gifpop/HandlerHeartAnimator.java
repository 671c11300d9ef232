/*
 * Concrete HeartAnimator built from the given AnimParams that also holds an atomic counter
 * starting at zero and a Handler bound to the main looper.
 */
package com.ralmedex.chahotvest.view.gifpop;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

public class HandlerHeartAnimator extends HeartAnimator {
  private final AtomicInteger counter = new AtomicInteger(0);

  private Handler handler;

  public HandlerHeartAnimator(AnimParams params) {
    super(params);
    handler = new Handler(Looper.getMainLooper());
  }

}
