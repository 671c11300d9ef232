// Stand-in for SmartRefreshHorizontal (com.scwang.smartrefresh.horizontal.SmartRefreshHorizontal):
// the SmartRefreshLayout stand-in turned sideways; pulling the content right past its start
// calls the OnRefreshListener.
package com.scwang.smartrefresh.horizontal;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SmartRefreshHorizontal extends SmartRefreshLayout {
    public SmartRefreshHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
        horizontal = true;
    }
}
