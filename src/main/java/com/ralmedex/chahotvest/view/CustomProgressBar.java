/*
 * Draws a circular progress indicator. The filled background circle is always drawn. Once progress
 * is positive, it adds an outer ring and a clockwise arc starting at 12 o'clock whose sweep is
 * progress/max of a full turn. Colours, stroke width and padding come from XML attributes read
 * once, before the paints are built from them.
 */
package com.ralmedex.chahotvest.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralmedex.chahotvest.R;

/**
 * 圆形进度条
 *
 */
public class CustomProgressBar extends View {
    private float strokeWidth;    //圆的宽度
    private float padding;
    private int backgroundColor;
    private int progressColor;
    private int ringColor;
    private int progress;
    private Paint progressPaint;
    private Paint backgroundPaint;
    private Paint ringPaint;
    private int max = 100;
    private int centerX;
    private int centerY;
    private float radius;
    private RectF arcRect = new RectF();

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaints();
    }

    /**
     * Indices: 0 ring colour, 1 progress colour, 2 stroke width (default 15), 3 background colour,
     * 4 padding (default 10). The defaults are in pixels.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // Obtain a typed array of attributes
        TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.TasksCompletedViews, 0, 0);
        // Extract custom attributes into member variables
        strokeWidth = attributes.getDimension(2, 15);
        padding = attributes.getDimension(4, 10);
        backgroundColor = attributes.getColor(3, Color.WHITE);
        progressColor = attributes.getColor(1, Color.WHITE);
        ringColor = attributes.getColor(0, Color.WHITE);
    }

    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        centerX = getWidth() / 2; //获取圆心的x坐标
        centerY = getHeight() / 2;
        // Radius uses only the width, so a non-square view still gets a circle sized by its width.
        // Width 200, stroke 15 and padding 10 give radius 75.
        radius = centerX - strokeWidth - padding;    //圆弧的半径

        //背景
        canvas.drawCircle(centerX, centerY, radius, backgroundPaint);

        if (progress > 0) {
            // With 200x200, stroke 15 and padding 10, left and top are 100-10-75-7.5=7.5 and right
            // and bottom are 200-7.5=192.5. The arc's radius of 92.5 then matches the ring drawn
            // next, and its outer stroke edge reaches the view edge.
            arcRect.left = centerX - padding - radius - strokeWidth / 2f;
            arcRect.top = centerY - padding - radius - strokeWidth / 2f;
            arcRect.right = centerX * 2 - strokeWidth / 2f;
            arcRect.bottom = centerY * 2 - strokeWidth / 2f;

            canvas.drawCircle(centerX, centerY, radius + padding + strokeWidth / 2f, ringPaint);
            // 画圆弧
            canvas.drawArc(arcRect, -90, ((float) progress / (float) max) * 360, false, progressPaint);
        }
    }

    public void setProgress(int progress) {
        // postInvalidate schedules the redraw on the UI thread, so this can be called from any
        // thread. Progress 25 with max 100 sweeps 90 degrees.
        this.progress = progress;
        postInvalidate();
    }

}
