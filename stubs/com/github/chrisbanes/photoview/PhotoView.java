// Stand-in for PhotoView (com.github.chrisbanes.photoview.PhotoView): the app uses it as a plain
// image view, so this one shows its image without the zoom gestures.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
