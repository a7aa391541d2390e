// Stand-in for the bradelor UI kit's guide overlay (the newbie-guide view that guide.GuideBuilder
// puts over the window): a full-window layer that dims the screen, leaves the targets' rounded
// rectangles clear, and holds the guide's own views.
package com.bradelor.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import guide.ViewTarget;

public class GuideView extends RelativeLayout {

    private final List<ViewTarget> targets = new ArrayList<>();
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GuideView(Context context) {
        super(context);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /** The views to leave clear of the dimming. */
    public void setDate(List<ViewTarget> viewTargets) {
        targets.clear();
        if (viewTargets != null) {
            targets.addAll(viewTargets);
        }
        invalidate();
    }

    /** Drops the targets once the guide is taken down. */
    public void recycler() {
        targets.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xb3000000);
        int[] origin = new int[2];
        getLocationOnScreen(origin);
        for (ViewTarget target : targets) {
            RectF rect = new RectF(target.getScreenRect());
            rect.offset(-origin[0], -origin[1]);
            canvas.drawRoundRect(rect, target.getRadius(), target.getRadius(), clearPaint);
        }
    }
}
