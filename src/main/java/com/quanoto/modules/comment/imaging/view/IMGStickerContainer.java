/*
 * View group that places a single child centered in its own bounds and leaves children unplaced
 * when it holds zero or several.
 */
package com.quanoto.modules.comment.imaging.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class IMGStickerContainer extends ViewGroup {

    static {
        ReportUtil.addClassCallTime(1073064027);
    }

    public IMGStickerContainer(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if(getChildCount() == 1){
            // Half-sizes come from right shifts: with l=0, r=200 and a 101-wide child, left is
            // 100-50=50 and right 150, so odd sizes lose one pixel.
            View v = getChildAt(0);
            if(v != null){
                // 将唯一的子 View 居中摆放
                v.layout(((l + r) >> 1) - (v.getMeasuredWidth() >> 1),
                        ((t + b) >> 1) - (v.getMeasuredHeight() >> 1),
                        ((l + r) >> 1) + (v.getMeasuredWidth() >> 1),
                        ((t + b) >> 1) + (v.getMeasuredHeight() >> 1));
            }
        }
    }
}
