// Stand-in for NewbieGuide (com.app.hubert.guide.model.GuidePage): one page of a guide, a layout
// shown over the screen with some views cut out of the dimmed background.
package com.app.hubert.guide.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {
    public final List<Area> highLights = new ArrayList<>();
    public int layoutResId;

    /** A highlighted view with its shape, corner radius (px) and padding (px). */
    public static final class Area {
        public final View view;
        public final HighLight.Shape shape;
        public final int round;
        public final int padding;

        Area(View view, HighLight.Shape shape, int round, int padding) {
            this.view = view;
            this.shape = shape;
            this.round = round;
            this.padding = padding;
        }
    }

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLight(View view, HighLight.Shape shape, int round, int padding, RelativeGuide relativeGuide) {
        highLights.add(new Area(view, shape, round, padding));
        return this;
    }

    public GuidePage setLayoutRes(int resId, int... clickToDismissIds) {
        layoutResId = resId;
        return this;
    }
}
