/*
 * An AlphaAnimation built only from XML attributes; its transformation step defers entirely to the
 * parent, so it fades like a plain alpha animation, and the class reports to ReportUtil once on
 * load.
 */
package com.quanoto.modules.seeding.onething.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Transformation;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SegmentAlphaAnimation extends AlphaAnimation {

    static {
        ReportUtil.addClassCallTime(-869881120);
    }

    public SegmentAlphaAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation transformation) {
        super.applyTransformation(interpolatedTime, transformation);
    }
}
