/*
 * Draws a radar screen: a translucent dark disc, two white rings, crosshairs, a growing set of
 * white dots, and a green sweep gradient drawn last. The dot positions are random offsets picked
 * once in initPaints, and onDraw reveals them in cumulative groups as progress crosses thresholds.
 * The view measures itself as a square of size pixels whatever the parent asks, while onDraw
 * recentres on the actual width.
 */
package com.ralmedex.chahotvest.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ralmedex.chahotvest.uikit.utils.DensityUtils;

public class ChatRadarView extends FrameLayout {
    private Context context;
    /**
     * Starting square side, 102dp converted to pixels; initPaints also uses it for the sweep
     * gradient centre.
     */
    private int size = DensityUtils.dpToPx(102.0F);
    public boolean scanning = false;
    private Paint ringPaint;
    private Paint fillPaint;
    private int progress = 0;

    private Shader sweepShader;
    private Paint sweepPaint;
    private Matrix rotationMatrix;
    private int direction = 1;

    private Paint dotPaint;

    private int[] offsetsX;
    private int[] offsetsY;
    private boolean animating = true;

    public ChatRadarView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public ChatRadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    /**
     * 初始化
     */
    private void initPaints() {
        setBackgroundColor(Color.TRANSPARENT);
        ringPaint = new Paint();
        ringPaint.setStrokeWidth(5f);
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.WHITE);

        fillPaint = new Paint();
        fillPaint.setStrokeWidth(5f);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0x99000000);

        sweepPaint = new Paint();
        sweepPaint.setColor(0x9D00FF00);
        sweepPaint.setAntiAlias(true);
        // The gradient centre comes from size at construction time, so it does not follow later
        // changes to size. Colours run from transparent to opaque green around the circle.
        sweepShader = new SweepGradient(size / 2, size / 2, 0x00000000, 0xFF00FF00);
        sweepPaint.setShader(sweepShader);

        dotPaint = new Paint();
        dotPaint.setColor(Color.WHITE);
        dotPaint.setStyle(Paint.Style.FILL);

        // Fifteen offsets per axis, each within about 300 pixels either side of the centre; onDraw
        // reads every slot.
        offsetsX = randomOffsets(15, 300);
        offsetsY = randomOffsets(15, 300);
    }

    /**
     * 设置大小
     */
    public void setViewSize(int size) {
        this.size = size;
        // The next onMeasure reports the same square, since it reads this field, until onDraw
        // overwrites size with the drawn width.
        setMeasuredDimension(this.size, this.size);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored, so the view is size x size even when the parent offers less.
        setMeasuredDimension(this.size, this.size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.size = getWidth();
        // Radii 350, 255 and 125 are fixed pixel values and do not scale with size.
        canvas.drawCircle(size / 2, size / 2, 350, fillPaint);
        canvas.drawCircle(size / 2, size / 2, 255, ringPaint);
        canvas.drawCircle(size / 2, size / 2, 125, ringPaint);
        canvas.drawLine(size / 2, 0, size / 2, size, ringPaint);
        canvas.drawLine(0, size / 2, size, size / 2, ringPaint);

        // 动画
        if (progress > 100) {
            // Groups add up as progress rises. Above 100 it shows dots 0-1, above 200 also 2-4,
            // above 300 also 5-8, above 500 also 9-10, and above 800 the rest (11-14 with 15
            // offsets).
            for (int i = 0; i < 2; i++) {
                canvas.drawCircle(size / 2 + offsetsX[i], size / 2 + offsetsY[i], 10, dotPaint);
            }
        }
        if (progress > 200) {
            for (int i = 2; i < 5; i++) {
                canvas.drawCircle(size / 2 + offsetsX[i], size / 2 + offsetsY[i], 10, dotPaint);
            }
        }
        if (progress > 300) {
            for (int i = 5; i < 9; i++) {
                canvas.drawCircle(size / 2 + offsetsX[i], size / 2 + offsetsY[i], 10, dotPaint);
            }
        }
        if (progress > 500) {
            for (int i = 9; i < 11; i++) {
                canvas.drawCircle(size / 2 + offsetsX[i], size / 2 + offsetsY[i], 10, dotPaint);
            }
        }
        if (progress > 800) {
            for (int i = 11; i < offsetsX.length; i++) {
                canvas.drawCircle(size / 2 + offsetsX[i], size / 2 + offsetsY[i], 10, dotPaint);
            }
        }

        // The matrix is concatenated only after the rings and dots are drawn, so only the sweep
        // disc takes that transform.
        canvas.concat(rotationMatrix);
        canvas.drawCircle(size / 2, size / 2, 350, sweepPaint);
        super.onDraw(canvas);
    }

    /**
     * 方向，只能为 1 或 -1
     */
    public void setDirection(int direction) {
        if (direction != 1 && direction != -1) {
            throw new IllegalArgumentException("Use @RADAR_DIRECTION constants only!");
        }
        this.direction = direction;
    }

    /**
     * 偏移
     */
    public static int[] randomOffsets(int amount, int delta) {
        int[] result = new int[amount];
        for (int i = 0; i < amount; i++) {
            // Math.random()*2-1 lies in [-1,1), so each value is in [-delta, delta), and the int
            // cast truncates toward zero. Random 0.75 with delta 300 gives 150.
            result[i] = (int) (delta * (Math.random() * 2 - 1));
        }
        return result;
    }
}
