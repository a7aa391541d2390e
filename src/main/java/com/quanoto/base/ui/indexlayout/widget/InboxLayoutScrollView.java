/*
 * ScrollView variant of the inbox layout; the one- and two-argument constructors pass null
 * attributes and a zero style to the three-argument one, which only calls the base constructor.
 */
package com.quanoto.base.ui.indexlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class InboxLayoutScrollView extends InboxLayoutBase<ScrollView> {
    private ScrollView mScrollView;

    static {
        ReportUtil.addClassCallTime(358598550);
    }

    public InboxLayoutScrollView(Context context) {
        this(context, null);
    }

    public InboxLayoutScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InboxLayoutScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
