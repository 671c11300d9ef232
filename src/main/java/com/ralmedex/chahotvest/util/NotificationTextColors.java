/*
 * Guesses whether notifications use a dark background by finding the colour of a notification's
 * title text and comparing it with black. resolveTextColor picks one of two extraction paths: an
 * AppCompatActivity context inflates the builder's template layout directly, and any other context
 * applies the built RemoteViews to a throwaway FrameLayout. Both paths look for the
 * android.R.id.title view first and fall back to walking the whole tree with traverseViews and a
 * ViewVisitor. A returned colour of 0 counts as black, so isDarkBackground then reports false.
 */
package com.ralmedex.chahotvest.util;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于检测当前Notification可以使用的合适的文字颜色
 * Dummy模式：简单实现，虚假构造Notification对象，然后通过它的RemoteView属性（contentView）来获取其实际的视图对象，最后尝试找到uid为android.R.id.title的TextView对象
 */

public class NotificationTextColors {
    private static final String TAG = NotificationTextColors.class.getSimpleName();

    /**
     * Determines whether notifications have a dark background, judged by their
     * title text color not being close to black.
     */
    public static boolean isDarkBackground(Context context) {
        return !isColorSimilar(Color.BLACK, resolveTextColor(context));
    }


    /**
     * The activity check only chooses how the template is turned into views; both paths return a
     * colour int, or 0 when none is found.
     */
    private static int resolveTextColor(Context context) {
        if (context instanceof AppCompatActivity) {
            return extractTitleColorFromLayout(context);
        } else {
            return extractTitleColorFromDummy(context);
        }
    }

    private static boolean isColorSimilar(int c1, int c2) {
        // Forcing the alpha byte to 0xff means only red, green and blue count, so a colour of 0
        // compares as opaque black.
        c1 = c1 | 0xff000000;
        c2 = c2 | 0xff000000;
        int ret = 0;
        ret += ((0xff & Color.red(c1)) - (0xff & Color.red(c2))) *
                ((0xff & Color.red(c1)) - (0xff & Color.red(c2)));
        //turn to integer and then it's times, avoid negative,which a - b could be negative
        ret += ((0xff & Color.green(c1)) - (0xff & Color.green(c2))) *
                ((0xff & Color.green(c1)) - (0xff & Color.green(c2)));
        ret += ((0xff & Color.blue(c1)) - (0xff & Color.blue(c2))) *
                ((0xff & Color.blue(c1)) - (0xff & Color.blue(c2)));
        // This is the Euclidean distance in RGB space, at most about 441.7, which is the distance
        // from black to white.
        double hypotenuse = Math.sqrt((double) ret);
        // Colours closer than 180 count as similar: black title text (distance 0) means a light
        // background, and white text (about 441.7) means a dark one.
        return hypotenuse < 180.0;
    }

    /**
     * It is assigned from inside the anonymous visitor, which cannot assign a local variable;
     * because it is static, when no TextView matches, the value from an earlier call, or 0, is
     * returned.
     */
    private static int cachedTextColor = 0;

    private static int extractTitleColorFromDummy(Context context) {
        int retColor = 0;

        // 随便创建了一个Notification对象
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context);

        // 利用一个特别的、不常见的字符串作为唯一标志
        final String dummyTitle = "DUMMY_TITLE";
        // 设置标题
        notification.setContentTitle(dummyTitle);
        // 通过ID(android.R.id.title)获取视图然后取得它的颜色
        RemoteViews contentView = notification.build().contentView;
        if (contentView == null) {
            return 0;
        }
        // 获得虚假的视图
        ViewGroup localView = (ViewGroup) contentView.apply(context, new FrameLayout(context));
        // 1. 系统提供了一个ID为android.R.id.title的TextView用于显示Notification的标题
        TextView text = localView.findViewById(android.R.id.title);
        if (text == null) {
            //上一手段失效，通过递归获取
            traverseViews(localView, new ViewVisitor() {
                @Override
                public void visit(View view) {
                    if (view instanceof TextView) {
                        TextView tapText = (TextView) view;
                        // The fallback finds the TextView by the dummy title text it was given; if
                        // several match, the last one visited sets the colour.
                        if (dummyTitle.equals(tapText.getText().toString())) {
                            cachedTextColor = tapText.getCurrentTextColor();
                        }
                    }
                }
            });
            retColor = cachedTextColor;
        } else {
            if (text != null) {
                retColor = text.getCurrentTextColor();
            }

        }

        return retColor;
    }

    private interface ViewVisitor {
        void visit(View view);
    }

    /**
     * 实际提取的方法
     */
    private static int extractTitleColorFromLayout(Context context) {
        // 利用系统的类来获取其标准的呈现View
        int retColor = 0;
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context);
        RemoteViews contentView = notification.build().contentView;
        if (contentView == null) {
            return 0;
        }
        // 模板的布局文件ID
        int layoutId = contentView.getLayoutId();
        // 根据ID动态加载布局
        ViewGroup localView = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);

        // 1. 系统提供了一个ID为android.R.id.title的TextView用于显示Notification的标题
        TextView text = localView.findViewById(android.R.id.title);
        // 2. 否则，只能从所有提供的ID里面找最大的字体颜色了,
        if (text == null) {
            final List<TextView> views = new ArrayList<>();
            traverseViews(localView, new ViewVisitor() {
                @Override
                public void visit(View view) {
                    if (view instanceof TextView) {
                        views.add((TextView) view);
                    }
                }
            });
            if (views.isEmpty()) {
                return 0;
            }
            // Starting below any real size lets the first TextView win the first comparison, and
            // the strict > keeps the earliest view on ties; for example, pixel sizes 14, 18, 18
            // pick index 1.
            float max_sp = Integer.MIN_VALUE;
            int max_idx = 0;
            for (int i = 0, imax = views.size(); i < imax; ++i) {
                TextView sub_text = views.get(i);
                float cur = sub_text.getTextSize();
                if (cur > max_sp) {
                    max_sp = cur;
                    max_idx = i;
                }
            }
            text = views.get(max_idx);
            retColor = text.getCurrentTextColor();
        } else {
            if (text != null) {
                retColor = text.getCurrentTextColor();
            }

        }
        return retColor;
    }

    /**
     * 递归遍历所有View
     */
    private static void traverseViews(View rootView, ViewVisitor visitor) {
        // This is a pre-order depth-first walk: the visitor sees each view before its children,
        // and any view that is not a ViewGroup ends the recursion.
        if (rootView == null || visitor == null)
            return;

        visitor.visit(rootView);
        if (!(rootView instanceof ViewGroup))
            return;
        /// 递归遍历子View
        ViewGroup viewGroup = (ViewGroup) rootView;
        final int N = viewGroup.getChildCount();
        for (int i = 0; i < N; ++i) {
            View child = viewGroup.getChildAt(i);
            traverseViews(child, visitor);
        }
    }
}
