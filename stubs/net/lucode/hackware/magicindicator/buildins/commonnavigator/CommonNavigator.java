// Stand-in for MagicIndicator
// (net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator): a scrollable row
// of the adapter's title views with its indicator drawn over them. Titles are selected as the pager
// selects pages, and the current and next title share each scroll step, so titles passed over on a
// jump take part too (skim-over).
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private CommonNavigatorAdapter adapter;
    private boolean mSkimOver;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private int selectedIndex;

    public CommonNavigator(Context context) {
        super(context);
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // Only stores the adapter: set after attachment, it builds no titles until
        // onAttachToMagicIndicator runs again, whereas the real navigator rebuilds at once.
        this.adapter = adapter;
    }

    public boolean getSkimOver() {
        return mSkimOver;
    }

    public void setSkimOver(boolean skimOver) {
        // Nothing here acts on this flag, so every scroll step reaches the current and next
        // titles, whereas the real navigator leaves out titles passed over in a jump when it is
        // false.
        mSkimOver = skimOver;
    }

    @Override
    public void onAttachToMagicIndicator() {
        removeAllViews();
        HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        FrameLayout content = new FrameLayout(getContext());
        titleContainer = new LinearLayout(getContext());
        content.addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                titleContainer.addView((View) adapter.getTitleView(getContext(), i),
                        new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
            indicator = adapter.getIndicator(getContext());
            if (indicator instanceof View) {
                content.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
        scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        onPageSelected(selectedIndex);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null || indicator == null) return;
        List<Rect> bounds = new ArrayList<>();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View title = titleContainer.getChildAt(i);
            bounds.add(new Rect(title.getLeft(), title.getTop(), title.getRight(), title.getBottom()));
        }
        indicator.onPositionDataProvide(bounds);
        indicator.onPageScrolled(selectedIndex, 0f, 0);
    }

    private IPagerTitleView title(int index) {
        if (titleContainer == null || index < 0 || index >= titleContainer.getChildCount()) return null;
        return (IPagerTitleView) titleContainer.getChildAt(index);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The strip scrolls only on selection, whereas the real navigator, following touch by
        // default, also scrolls while the pager scrolls.
        if (titleContainer == null) return;
        int count = titleContainer.getChildCount();
        IPagerTitleView current = title(position);
        IPagerTitleView next = title(position + 1);
        boolean leftToRight = position >= selectedIndex;
        if (current != null) current.onLeave(position, count, positionOffset, leftToRight);
        if (next != null) next.onEnter(position + 1, count, positionOffset, leftToRight);
        if (indicator != null) indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        selectedIndex = position;
        if (titleContainer == null) return;
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            if (i == position) title(i).onSelected(i, count); else title(i).onDeselected(i, count);
        }
        View selected = titleContainer.getChildAt(position);
        if (selected != null && getChildCount() > 0) {
            ((HorizontalScrollView) getChildAt(0)).smoothScrollTo(
                    Math.max(0, selected.getLeft() - (getWidth() - selected.getWidth()) / 2), 0);
        }
        if (indicator != null) indicator.onPageScrolled(position, 0f, 0);
    }
}
