/*
 * Conversions and screen sizes taken from the system display metrics, not from any context's
 * resources.
 */
package com.ralmedex.chahotvest.uikit.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen sizes and dp conversion from the system display metrics.
 */
public class DensityUtils {
    public static int dpToPx(float dp) {
        // Rounded to the nearest pixel; for example, 10 dp at density 2.625 gives 26.25, which
        // rounds to 26.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int screenWidth(Context context) {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int screenHeight(Context context) {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
