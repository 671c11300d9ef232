/*
 * Manages a title bar held in a title container, with a sibling content container; both get
 * RelativeLayout params. The status-bar and title-bar heights are read once at construction.
 * Inflating a layout replaces the container's children and resizes it so the title view sits below
 * a margin as tall as the status bar. The text, icon and listener setters look up the inflated
 * CustomTitleView by id, so they take effect only after a layout containing common_title_view has
 * been inflated, and do nothing otherwise.
 */
package com.ralmedex.chahotvest.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralmedex.chahotvest.R;
import com.ralmedex.chahotvest.util.ViewUtils;
import com.priroria.baselibs.rom.DensityUtils;

public class TitleBarHelper {
    private ViewGroup contentContainer;
    private ViewGroup titleContainer;

    private int statusBarHeight = 0;
    private int titleBarHeight = 0;
    /**
     * contentHeight is the full status-plus-title height that inflateLayout uses. titleBarHeight
     * is rewritten by each inflateLayoutWithHeight call.
     */
    private int contentHeight = 0;

    public TitleBarHelper(ViewGroup contentContainer, ViewGroup titleContainer) {
        this.contentContainer = contentContainer;
        this.titleContainer = titleContainer;
        statusBarHeight = DensityUtils.getStatusBarHeight(contentContainer.getContext());
        titleBarHeight = DensityUtils.getTitleBarHeight(contentContainer.getContext());
        contentHeight = titleBarHeight + statusBarHeight;
    }

    /**
     * The container gets the full titleHeight, while the view itself gets titleBarHeight below a
     * status-bar top margin; a null view leaves the current title untouched.
     */
    public void setCustomView(View titleView, int titleHeight) {
        if (titleView != null) {
            titleContainer.removeAllViews();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, titleBarHeight);
            params.topMargin = statusBarHeight;
            // The container's layout params are replaced with fresh RelativeLayout params, so any
            // rules or margins it had before are dropped.
            titleContainer.setLayoutParams(
                    new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            titleHeight));
            titleContainer.addView(titleView, params);
        }
    }

    public void resetWithTitleRes(Context context, int titleResourceId) {
        // The title is set only after inflating, because setTitleResource looks up the title view
        // inside the newly inflated layout.
        titleContainer.removeAllViews();
        inflateLayout(R.layout.title_common_layout);
        setTitleResource(titleResourceId);
    }

    public void resetWithTitleText(Context context, String titleText) {
        titleContainer.removeAllViews();
        inflateLayout(R.layout.title_common_layout);
        setTitleText(titleText);
    }

    public void setLineVisible(boolean visible) {
        View line = null;
        if (titleContainer != null) {
            line = titleContainer.findViewById(R.id.common_layout_line);
            if (visible) {
                // GONE rather than INVISIBLE, so the hidden line stops taking up space.
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.GONE);
            }
        }
    }

    public void setContentBelowTitle(Context context, boolean isBelowTitle) {
        // Fresh params replace the content container's old ones. Passing false therefore removes
        // any earlier BELOW rule and lets the content extend under the title.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (isBelowTitle) {
            layoutParams.addRule(RelativeLayout.BELOW, R.id.title_container);
        }
        contentContainer.setLayoutParams(layoutParams);
    }

    public void inflateLayout(int layoutResource) {
        inflateLayoutWithHeight(layoutResource, contentHeight);
    }

    public void inflateLayoutWithHeight(int layoutResource, int height) {
        // WRAP_CONTENT is negative, so it is kept as is rather than having the status bar
        // subtracted from it. The title view then wraps too but still gets the status-bar top
        // margin.
        if (height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            // For example, height 80 with a 24 px status bar leaves 56 px for the title view,
            // inside an 80 px container.
            titleBarHeight = height - statusBarHeight;
        } else {
            titleBarHeight = height;
        }
        if (layoutResource != 0) {
            setCustomView(LayoutInflater.from(contentContainer.getContext()).inflate(layoutResource, null), height);
        }
    }

    public void setLeftIconResource(int res) {
        CustomTitleView customTitleView = titleContainer.findViewById(R.id.common_title_view);
        if (customTitleView != null) {
            customTitleView.getLeftIcon().setImageResource(res);
        }
    }

    public void setTitleResource(int res) {
        CustomTitleView customTitleView = titleContainer.findViewById(R.id.common_title_view);

        if (customTitleView != null) {
            // A zero id clears the title instead of passing an invalid resource id.
            if (res != 0) {
                customTitleView.setTitle(res);
            } else {
                customTitleView.setTitle("");
            }
        }
    }

    public void setRightClickListener(View.OnClickListener onClickListener) {
        CustomTitleView customTitleView = titleContainer.findViewById(R.id.common_title_view);

        if (customTitleView != null) {
            // The right text and the right icon share this one listener.
            ViewUtils.setOnClickListeners(onClickListener, new View[]{customTitleView.getRightTitle(), customTitleView.getRightIcon()});
        }
    }


    public void setRightTitleResource(int res) {
        // A zero id leaves both the right title text and the mode unchanged.
        if (res != 0) {
            CustomTitleView customTitleView = titleContainer.findViewById(R.id.common_title_view);
            if (customTitleView != null) {
                customTitleView.getRightTitle().setText(res);
                customTitleView.setMode(6);
            }
        }
    }

    public void setRightEnabled(boolean enabled) {
        CustomTitleView customTitleView = titleContainer.findViewById(R.id.common_title_view);

        if (customTitleView != null) {
            customTitleView.getRightTitle().setEnabled(enabled);
        }
    }

    public void setRightIconResource(int res, int mode) {
        CustomTitleView customTitleView = titleContainer.findViewById(R.id.common_title_view);
        if (customTitleView != null) {
            customTitleView.getRightIcon().setImageResource(res);
            // mode is passed straight through to CustomTitleView.setMode.
            customTitleView.setMode(mode);
        }

    }

    public void setTitleText(String text) {
        CustomTitleView customTitleView = titleContainer.findViewById(R.id.common_title_view);
        if (customTitleView != null) {
            customTitleView.setTitle(text);
        }
    }

}
