/*
 * Draws a text view's content tilted 15 degrees counterclockwise about its center.
 */
package com.ralmedex.chahotvest.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RotateTextView extends AppCompatTextView {

    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rotating before super.onDraw tilts everything the text view paints. Its measured size
        // and bounds stay unrotated.
        canvas.rotate(-15, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        super.onDraw(canvas);
    }
}
