/*
 * Draws a radar-style picture centered in the view: an optional round center image, four
 * concentric rings, a cross, white dots that appear in batches as progress passes thresholds, and
 * a sweep-gradient disk on top. Sizes and colors come from styled attributes read in the
 * constructor, which then builds the paints and the random dot positions. onMeasure caches the
 * view size that onDraw uses to center everything. Dot offsets are fixed once per instance.
 */
package com.ralmedex.chahotvest.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralmedex.chahotvest.R;

import java.io.IOException;
import java.io.InputStream;

public class RadarView extends View {

    private boolean running = false;

    private Paint bitmapPaint;

    private Paint ringPaint;
    private Paint sweepPaint;
    private Matrix sweepMatrix;

    private Bitmap centerBitmap;
    private Bitmap resourceBitmap;
    private String imageUrl;

    private Paint dotPaint;
    /**
     * Fifteen offsets each, in pixels from the view center. They are generated once in initPaints,
     * so the dots stay in place between frames.
     */
    private int[] pointXs;
    private int[] pointYs;

    /**
     * 扫描进度，超过各个阈值时显示更多的点
     */
    private int progress = 0;


    /**
     * 中间图片的资源id
     */
    private int imageResId;

    /**
     * 中间图片的直径， 单位像素px
     */
    private float radius = 150;
    /**
     * 每个圆环之间的间隔
     */
    private float ringGap = 30;
    /**
     * 线的宽度
     */
    private float strokeWidth = 2;

    private int ringColor1 = 0xFFFF0000;
    private int ringColor2 = 0xFFFF0000;
    private int ringColor3 = 0xFFFF0000;
    private int ringColor4 = 0xFFFF0000;

    private int sweepColor = 0xFFFF0000;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.RadarView, defStyleAttr, 0);
        // Attributes are read by index into R.styleable.RadarView, with the current field values
        // as defaults.
        radius = attributes.getDimension(7, radius);
        ringGap = attributes.getDimension(4, ringGap);
        strokeWidth = attributes.getDimension(5, strokeWidth);
        ringColor1 = attributes.getColor(0, ringColor1);
        // The last three ring colors fall back to the resolved ringColor1, so setting only the
        // first color tints all four rings.
        ringColor2 = attributes.getColor(1, ringColor1);
        ringColor3 = attributes.getColor(2, ringColor1);
        ringColor4 = attributes.getColor(3, ringColor1);
        sweepColor = attributes.getColor(8, sweepColor);
        imageResId = attributes.getResourceId(6, 0);
        // initPaints must run after the attributes are read, because the paints take the resolved
        // stroke width and colors.
        attributes.recycle();
        initPaints();
    }

    private void initPaints() {
        bitmapPaint = new Paint();

        ringPaint = new Paint();
        ringPaint.setColor(ringColor1);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);

        sweepPaint = new Paint();
        sweepPaint.setColor(sweepColor);
        sweepPaint.setAntiAlias(true);

        sweepMatrix = new Matrix();

        // Zero means no image attribute was given, so no bitmap is decoded.
        if (imageResId != 0) {
            loadCenterImage(imageResId);
        }

        dotPaint = new Paint();
        dotPaint.setColor(Color.WHITE);
        dotPaint.setStyle(Paint.Style.FILL);

        pointXs = randomOffsets(15, 102);
        pointYs = randomOffsets(15, 102);

    }

    float viewWidth = 0;
    float viewHeight = 0;

    /**
     * 设置中间显示的url图片
     *
     * @param imageUrl 图片的url
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        applyImageUrl(this.imageUrl);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        // Cached for onDraw, which centers the drawing on these sizes.
        viewWidth = getMeasuredWidth();
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // radius is used as the full width of the center image. This translation moves the origin
        // to the top-left corner of a radius-wide square centered in the view. For example, a
        // 600×600 view with radius 150 is translated by (225, 225).
        canvas.translate(viewWidth / 2 - radius / 2, viewHeight / 2 - radius / 2);
        if (centerBitmap != null) {
            // reset clears any shader left on the shared paint from an earlier draw through the
            // other branch.
            bitmapPaint.reset();
            canvas.drawBitmap(centerBitmap, 0, 0, bitmapPaint);
        } else if (resourceBitmap != null) {
            bitmapPaint.reset();
            // The shader maps the bitmap unscaled from the square's top-left corner, so only its
            // top-left radius×radius area fills the circle.
            BitmapShader bitmapShader = new BitmapShader(resourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            //加载BMP图片,且使用CLAMP重复模式来填充位图(防止空白)
            bitmapPaint.setShader(bitmapShader);
            canvas.drawCircle(radius / 2, radius / 2, radius / 2, bitmapPaint);
        }

        // Moves the origin to the view center, which is (300, 300) in the example above.
        canvas.translate(radius / 2, radius / 2);

        ringPaint.setColor(ringColor1);
        // Ring radii step outward by ringGap from the image edge. With radius 150 and gap 30 they
        // are 105, 135, 165 and 195.
        canvas.drawCircle(0, 0, radius / 2 + ringGap, ringPaint);
        ringPaint.setColor(ringColor2);
        canvas.drawCircle(0, 0, radius / 2 + ringGap * 2, ringPaint);
        ringPaint.setColor(ringColor3);
        canvas.drawCircle(0, 0, radius / 2 + ringGap * 3, ringPaint);
        ringPaint.setColor(ringColor4);
        canvas.drawCircle(0, 0, radius / 2 + ringGap * 4, ringPaint);

        // The cross reaches only to the innermost ring and uses the white dot paint.
        canvas.drawLine(0, -(radius / 2 + ringGap), 0, radius / 2 + ringGap, dotPaint);
        canvas.drawLine(-(radius / 2 + ringGap), 0, radius / 2 + ringGap, 0, dotPaint);

        // Thresholds are cumulative, and each higher one adds another batch. Progress 350 shows
        // indices 0 to 8 (nine dots), and anything above 800 shows all fifteen.
        if (this.progress > 100) {
            for (int i = 0; i < 2; i++) {
                canvas.drawCircle(pointXs[i], pointYs[i], 5, dotPaint);
            }
        }
        if (this.progress > 200) {
            for (int i = 2; i < 5; i++) {
                canvas.drawCircle(pointXs[i], pointYs[i], 5, dotPaint);
            }
        }
        if (this.progress > 300) {
            for (int i = 5; i < 9; i++) {
                canvas.drawCircle(pointXs[i], pointYs[i], 5, dotPaint);
            }
        }
        if (this.progress > 500) {
            for (int i = 9; i < 11; i++) {
                canvas.drawCircle(pointXs[i], pointYs[i], 5, dotPaint);
            }
        }
        if (this.progress > 800) {
            for (int i = 11; i < pointXs.length; i++) {
                canvas.drawCircle(pointXs[i], pointYs[i], 5, dotPaint);
            }
        }

        // The gradient fades from transparent to sweepColor around the center and is drawn last,
        // so it covers everything beneath it out to the outermost ring. sweepMatrix is
        // concatenated first, so its transform decides where the sweep points.
        SweepGradient sweepGradient = new SweepGradient(0, 0, Color.TRANSPARENT, sweepColor);
        sweepPaint.setShader(sweepGradient);
        canvas.concat(sweepMatrix);
        canvas.drawCircle(0, 0, radius / 2 + ringGap * 4, sweepPaint);


    }

    private void loadCenterImage(int res) {
        ImageView iv = new ImageView(getContext());
        ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams((int) radius,
                (int) radius);
        iv.setLayoutParams(mlp);
        // try-with-resources closes the stream. If BitmapFactory cannot decode the stream, the
        // result is null and onDraw draws no image from it.
        try (InputStream is = getResources().openRawResource(res)) {
            resourceBitmap = BitmapFactory.decodeStream(is);
        } catch (IOException ignored) {
        }
    }

    private void applyImageUrl(String url) {
        ImageView iv = new ImageView(getContext());
        ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams((int) radius,
                (int) radius);
        iv.setLayoutParams(mlp);
    }


    // 在(-range, +range)之间随机产生num个数
    public static int[] randomOffsets(int num, int range) {
        // num 0 gives an empty array, and a negative num throws NegativeArraySizeException.
        int[] arr = new int[num];
        for (int i = 0; i < num; i++) {
            double d = Math.random();// 生成一个[0.0, 1.0)之间的小数
            // The cast truncates toward zero. With range 102, d = 0 gives exactly -102, d = 0.25
            // gives -51, and d near 1 gives at most 101, so +range itself never occurs.
            arr[i] = (int) (range * (2.0 * d - 1));// 先将d转换回[-1.0, 1.0),再乘以range
        }
        return arr;
    }
}
