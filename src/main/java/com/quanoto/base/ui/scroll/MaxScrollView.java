/*
 * A ScrollView whose height is capped at 60% of the display height. The constructors save the
 * context. Each measure pass then casts that context to an Activity, reads the display metrics,
 * and hands ScrollView an AT_MOST height spec built from them.
 */
package com.quanoto.base.ui.scroll;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.ScrollView;

public class MaxScrollView extends ScrollView {

    private Context mContext;

    private void init(Context context){
        mContext = context;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMeasureSpecReal = heightMeasureSpec;
        try {
            //获取屏幕高度并且乘以0.6作为最大高度,重新设置MeasureSpec后再调用父类的方法
            Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            // For a 1920 px tall display this gives AT_MOST 1152, so content shorter than that
            // wraps and taller content scrolls. The spec from the parent is replaced rather than
            // combined with this cap.
            heightMeasureSpecReal = MeasureSpec.makeMeasureSpec((int) (dm.heightPixels * 0.6),
                    MeasureSpec.AT_MOST);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpecReal);
    }

    public MaxScrollView(Context context) {
        super(context);
        init(context);
    }

    public MaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MaxScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
}
