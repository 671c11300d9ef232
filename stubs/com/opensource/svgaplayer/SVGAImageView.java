// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer.SVGAImageView): an ImageView that
// shows its SVGADrawable placeholder; startAnimation() draws it afresh.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        invalidate();
    }
}
