/*
 * Frame layout that swallows every touch while its hosting LiveActivity reports a link started. It
 * behaves as a normal layout otherwise, or when hosted by any other context.
 */
package com.quanoto.modules.seeding.live.play.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.quanoto.modules.seeding.live.play.LiveActivity;
import com.bradelor.shape.ShapeFrameLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.ToastUtils;

public class LiveTouchConsumedFrameLayout extends ShapeFrameLayout {

    static {
        ReportUtil.addClassCallTime(-1050735462);
    }

    public LiveTouchConsumedFrameLayout(Context context) {
        super(context);
    }

    public LiveTouchConsumedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveTouchConsumedFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getContext() instanceof LiveActivity) {
            if (((LiveActivity) getContext()).isLinkStarted()) {
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    ToastUtils.show("当前正在连麦中");
                }
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

}
