/*
 * A ScrollView that passes every scroll-offset change to one optional listener after the base
 * class has handled it. The listener is set through setCallback and can be replaced or cleared
 * with null at any time. It receives the new and old horizontal and vertical offsets exactly as
 * the base class reports them.
 */
package com.taobao.drabelor.business.qianniu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ObservableScrollView extends ScrollView {
    final static private String TAG = "TPPlayer";
    ScrollCallback callback;

    static {
        ReportUtil.addClassCallTime(141002172);
    }

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base call runs first, so the view has already updated before the listener hears
        // about the move.
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, the view scrolls normally and the change goes nowhere.
        if (callback != null) {
            callback.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setCallback(ScrollCallback callback) {
        this.callback = callback;
    }

    public interface ScrollCallback {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
