// Stand-in for NewbieGuide (com.app.hubert.guide.core.Controller): shows a guide's pages one after
// another as an overlay on the anchor when it is a FrameLayout, else on the whole window: dimmed,
// each highlighted view cut out in its shape, and the page's layout on top. A tap moves to the
// next page and after the last one removes the guide. A guide whose label was shown before is
// shown again only with alwaysShow.
package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

public class Controller {
    private final Builder builder;
    private final SharedPreferences preferences;
    private FrameLayout overlay;
    private int pageIndex;

    Controller(Builder builder) {
        this.builder = builder;
        preferences = builder.activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
    }

    public void show() {
        if (builder.guidePages.isEmpty() || (!builder.alwaysShow && preferences.getBoolean(builder.label, false))) {
            return;
        }
        preferences.edit().putBoolean(builder.label, true).apply();
        pageIndex = 0;
        showPage();
        if (builder.onGuideChangedListener != null) builder.onGuideChangedListener.onShowed(this);
    }

    @SuppressLint("ViewConstructor")
    private static class PageView extends FrameLayout {
        private final GuidePage page;
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        PageView(Context context, GuidePage page) {
            super(context);
            this.page = page;
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(0xB2000000);
            int[] own = new int[2];
            getLocationInWindow(own);
            for (GuidePage.Area area : page.highLights) {
                int[] at = new int[2];
                area.view.getLocationInWindow(at);
                RectF rect = new RectF(at[0] - own[0] - area.padding, at[1] - own[1] - area.padding,
                        at[0] - own[0] + area.view.getWidth() + area.padding, at[1] - own[1] + area.view.getHeight() + area.padding);
                if (area.shape == HighLight.Shape.CIRCLE) {
                    canvas.drawCircle(rect.centerX(), rect.centerY(), Math.max(rect.width(), rect.height()) / 2, clear);
                } else {
                    canvas.drawRoundRect(rect, area.round, area.round, clear);
                }
            }
        }
    }

    private void showPage() {
        GuidePage page = builder.guidePages.get(pageIndex);
        // When the anchor is not a FrameLayout, or none was set, this covers the whole decor view.
        // The library instead puts a non-FrameLayout anchor inside a new FrameLayout, and without
        // an anchor it uses the content view.
        ViewGroup parent = builder.anchor instanceof FrameLayout ? (ViewGroup) builder.anchor
                : (ViewGroup) builder.activity.getWindow().getDecorView();
        if (overlay != null) parent.removeView(overlay);
        overlay = new PageView(builder.activity, page);
        if (page.layoutResId != 0) LayoutInflater.from(builder.activity).inflate(page.layoutResId, overlay, true);
        overlay.setClickable(true);
        overlay.setOnClickListener(v -> {
            if (++pageIndex < builder.guidePages.size()) showPage(); else remove();
        });
        parent.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void remove() {
        if (overlay == null) return;
        ((ViewGroup) overlay.getParent()).removeView(overlay);
        overlay = null;
        if (builder.onGuideChangedListener != null) builder.onGuideChangedListener.onRemoved(this);
    }
}
