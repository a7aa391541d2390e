/*
 * Supplies a Weex container whose host view is a LinearLayout that nudges itself right when it
 * sits too close to the window's left edge. Weex calls initComponentHostView to create that view.
 * After each layout pass, the view checks its on-screen position and applies a fixed horizontal
 * translation of 10dp if needed.
 */
package com.quanoto.modules.weex.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;

import app.util.DensityUtils;

public class WeexWaterFallLayout extends WXVContainer {

    static {
        ReportUtil.addClassCallTime(1919420658);
    }

    public WeexWaterFallLayout(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    public View initComponentHostView(Context context) {
        return new SeedingItemView(context);
    }

    /**
     * Plain LinearLayout that, after every layout, shifts itself 10dp to the right when its window
     * x position is within 10dp of the left edge.
     */
    public static class SeedingItemView extends LinearLayout {
        /**
         * Reused buffer for getLocationInWindow, so no array is allocated on each layout pass.
         */
        private int[] mLocationInWindows = new int[2];
        private static final int transX;

        static {
            ReportUtil.addClassCallTime(1058579319);
            // Computed once per class load. On a 3x density screen this is 30px.
            transX = DensityUtils.dpToPx(10);
        }

        public SeedingItemView(Context context) {
            super(context);
        }

        public SeedingItemView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public SeedingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        /**
         * Example at 3x density: a view at window x=0 is translated to x=30. On the next layout
         * its measured x is 30, which is still at most 30px, so setTranslationX(30) runs again.
         * Because the translation is absolute, it does not accumulate.
         */
        @Override
        public void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            getLocationInWindow(mLocationInWindows);
            if (mLocationInWindows[0] <= DensityUtils.dpToPx(10)) {
                setTranslationX(transX);
            }
        }
    }
}
