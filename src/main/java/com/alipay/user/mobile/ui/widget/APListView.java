/*
 * A ListView that logs instead of crashing on an index error during accessibility setup. It also
 * redraws after each layout and routes item clicks through a helper wrapper.
 */
package com.alipay.user.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class APListView extends ListView implements APViewInterface {

    static {
        ReportUtil.addClassCallTime(491940674);
        ReportUtil.addClassCallTime(-138812267);
    }

    public APListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public APListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public APListView(Context context) {
        super(context);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        // An IndexOutOfBoundsException thrown while the base list fills accessibility info is
        // logged and swallowed instead of propagating.
        try {
            super.onInitializeAccessibilityNodeInfo(info);
        } catch (IndexOutOfBoundsException e) {
            Log.e("commonui APListView", "onInitializeAccessibilityNodeInfo: ", e);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Queues a redraw after every layout pass, whether or not anything changed.
        postInvalidate();
    }
    
    @Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		// Every listener set here passes through APViewEventHelper.wrapItemClickListener first, so
		// clicks reach it through the returned wrapper.
		super.setOnItemClickListener(APViewEventHelper.wrapItemClickListener(listener));
	}
}
