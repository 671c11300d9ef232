/*
 * Builds a title bar from an inflated layout holding a left icon and text, a centre title, and a
 * right icon and text, and sets their text, background and visibility from XML attributes. A mode
 * number picks which parts show. The left side finishes the host Activity by default, and getters
 * expose the inner views for further changes.
 */
package com.ralmedex.chahotvest.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmedex.chahotvest.R;

/**
 * 封装的Title栏
 */
public class CustomTitleView extends LinearLayout {

    private ImageView leftIcon;
    private ImageView rightIcon;
    private TextView middleTitle;
    private TextView rightTitle;
    private TextView leftTitle;
    private LinearLayout rightGroup;
    private LinearLayout leftGroup;
    private RelativeLayout titleParent;
    private Context context;
    private String title;
    private String leftText;
    private String rightText;
    /**
     * Default for the one- and three-argument constructors, which read no attributes; the XML
     * constructor replaces it with attribute 5, default 0.
     */
    private int mode = 1;
    private int leftIconRes;
    private int  backgroundRes;
    private int extraIconRes;

    public CustomTitleView(Context context) {
        super(context);
        init(context);
    }

    public CustomTitleView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleView);
        // Attribute indices: 0 left icon (default back arrow), 1 left text, 2 extra icon, 3 right
        // text, 4 background (default white), 5 mode, 6 title.
        mode = attributes.getInt(5, 0);
        title = attributes.getString(6);
        rightText = attributes.getString(3);
        extraIconRes = attributes.getResourceId(2, 0);
        leftText = attributes.getString(1);
        backgroundRes = attributes.getResourceId(4, R.color.white);
        leftIconRes = attributes.getResourceId(0, R.drawable.icon_returnw);
        attributes.recycle();
        init(context);
    }

    public CustomTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.layout_custom_title, this);
        middleTitle = findViewById(R.id.tv_title_title);
        leftIcon = findViewById(R.id.img_Left_back);
        leftTitle = findViewById(R.id.txt_left_title);
        rightIcon = findViewById(R.id.img_right_operator);
        rightTitle = findViewById(R.id.txt_right_title);
        titleParent = findViewById(R.id.title_parent);
        leftGroup = findViewById(R.id.title_left_group);
        rightGroup = findViewById(R.id.title_right_group);
        // Without XML attributes leftIconRes is 0, so the left icon shows no image, and
        // backgroundRes 0 removes the bar's background.
        leftIcon.setImageResource(leftIconRes);
        setMode(mode);
        // Texts are set only when given; otherwise the layout's own text stays.
        if(title!=null){
            middleTitle.setText(title);
        }
        if(rightText!=null){
            rightTitle.setText(rightText);
        }
        if(leftText!=null){
            leftTitle.setText(leftText);
        }
        // Installs the default left action, so the back area works without any setup by the
        // caller.
        setOnLeftClickListener(null);
        titleParent.setBackgroundResource(backgroundRes);
    }

    /**
     * 设置标题栏各部分的显示模式
     */
    public void setMode(int mode) {
        // Mode 0 and other unlisted values match no case and leave the layout's visibility as it
        // is. Each case changes only the views it lists, so earlier settings persist: after mode 5
        // then mode 1, the centre title stays hidden.
        switch (mode) {
            case 1:
                leftIcon.setVisibility(VISIBLE);
                rightIcon.setVisibility(GONE);
                break;
            case 2:
                leftIcon.setVisibility(GONE);
                rightIcon.setVisibility(VISIBLE);
                break;
            case 3:
                leftIcon.setVisibility(VISIBLE);
                rightIcon.setVisibility(VISIBLE);
                leftIcon.setImageResource(leftIconRes);
                break;
            case 4:
                leftIcon.setVisibility(GONE);
                rightIcon.setVisibility(GONE);
                break;
            case 5:
                leftIcon.setVisibility(GONE);
                middleTitle.setVisibility(GONE);
                break;
            // Modes 6 and 7 show the right text instead of the right icon; 7 also swaps the left
            // icon for the left text.
            case 6:
                rightIcon.setVisibility(GONE);
                rightTitle.setVisibility(VISIBLE);
                leftIcon.setVisibility(VISIBLE);
                break;
            case 7:
                rightIcon.setVisibility(GONE);
                rightTitle.setVisibility(VISIBLE);
                leftIcon.setVisibility(GONE);
                leftTitle.setVisibility(VISIBLE);
                break;
        }
    }

    public void setTitle(int title) {
        middleTitle.setText(title);
    }

    public void setTitle(Spanned title) {
        middleTitle.setText(title);
    }

    public void setTitle(String title) {
        middleTitle.setText(title);
    }

    public void setOnLeftClickListener(OnClickListener listener) {
        // null restores the default, which finishes the Activity if the context is one. It does
        // nothing for a wrapped context that is not itself an Activity.
        if (listener!=null) {
            leftGroup.setOnClickListener(listener);
        }else{
            leftGroup.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });
        }
    }

    public void setOnRightClickListener(OnClickListener listener) {
        // Unlike the left side, null is passed straight through and clears the right click
        // handler.
        rightGroup.setOnClickListener(listener);
    }

    public LinearLayout getLeftGroup() {
        return leftGroup;
    }

    public LinearLayout getRightGroup() {
        return rightGroup;
    }


    public ImageView getLeftIcon() {
        return leftIcon;
    }

    public void setLeftIcon(int icon) {
        leftIcon.setImageResource(icon);
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    public void setRightIcon(int icon) {
        rightIcon.setImageResource(icon);
    }

    public TextView getLeftTitle() {
        return leftTitle;
    }

    public TextView getMiddleTitle() {
        return middleTitle;
    }

    public TextView getRightTitle() {
        return rightTitle;
    }
}
