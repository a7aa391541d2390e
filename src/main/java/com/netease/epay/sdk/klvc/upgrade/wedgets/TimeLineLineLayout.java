/*
 * Draws a vertical timeline of dots and connecting lines beside the children of a RelativeLayout.
 * Only children whose String tag starts with the level prefix take part, and the rest of the tag
 * is parsed as the level number. Walking the children in index order, it gives each tagged child a
 * dot at its vertical centre, filled red if it is the current level, plus a line up to the
 * previous tagged child. updateLevel sets the current level and requests a redraw.
 */
package com.netease.epay.sdk.klvc.upgrade.wedgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.netease.epay.sdk.base.util.UiUtil;

public class TimeLineLineLayout extends RelativeLayout {
    private final static String VIEW_LEVEL_PREFIX = "UserAccount";

    private int selectedLineColor;
    private float dotWidth;//圆点边线宽度
    private float dotRadius;//圆点半径
    private int normalVLineColor;//普通竖线颜色
    private float vLineWidth;//竖线宽度
    private int normalDotBorderColor;//灰色圆点边框颜色
    private int selectedDotColor;//红色圆点填充颜色
    /**
     * Gap between a dot's right edge and its row's left edge.
     */
    private int padding;//圆点横向padding

    private Paint normalPaint;
    private Paint selectedPaint;

    private int currentLevel = 0;

    public TimeLineLineLayout(Context context) {
        this(context, null);
    }

    public TimeLineLineLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeLineLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        selectedLineColor = Color.parseColor("#FF0000");
        selectedDotColor = Color.parseColor("#FF0000");
        normalVLineColor = Color.parseColor("#BDBDBD");
        normalDotBorderColor = Color.parseColor("#BDBDBD");

        dotWidth = 1;
        dotRadius = UiUtil.dp2px(context, 4.25f);
        vLineWidth = 1f;
        padding = UiUtil.dp2px(context, 11);

        normalPaint = new Paint();
        normalPaint.setColor(normalDotBorderColor);
        normalPaint.setAntiAlias(true);
        normalPaint.setDither(true);
        normalPaint.setStyle(Paint.Style.STROKE);
        normalPaint.setStrokeWidth(dotWidth);

        // The copy keeps anti-aliasing, dither and stroke width; only colour and style change, so
        // selected dots are filled rather than outlined.
        selectedPaint = new Paint(normalPaint);//继承别的属性：方便设置
        selectedPaint.setColor(selectedDotColor);
        selectedPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTimeline(canvas);
    }

    private void drawTimeline(Canvas canvas) {
        if (currentLevel < 0) {
            return;
        }
        int childCount = getChildCount();
        View lastView = null;
        View twoView = null;
        // Children are visited in index order, so tagged rows must run from lowest to highest
        // level for the lines to join neighbouring levels.
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView.getTag() instanceof String) {
                String tag = (String) childView.getTag();
                if (tag != null && tag.startsWith(VIEW_LEVEL_PREFIX)) {
                    // A tag made of the prefix followed by 2 gives level 2; a suffix that is not
                    // an integer makes Integer.valueOf throw during drawing.
                    int viewLevel = Integer.valueOf(tag.substring(VIEW_LEVEL_PREFIX.length()));
                    drawPoint(canvas, childView, viewLevel == currentLevel);
                    // The line into a row is red only when that row is one level above the current
                    // one. Example: currentLevel 1 turns red the line from the level 1 row to the
                    // level 2 row, and every other segment stays grey.
                    drawLineBetween(canvas, lastView, childView, viewLevel - currentLevel == 1);//相对于之前的
                    // At level 3 no row is one level above, so the line from the level 2 row into
                    // this row is drawn again in red over the grey one.
                    if (twoView != null && currentLevel == 3) {//三级时，二上三颜色。
                        drawLineBetween(canvas, twoView, childView, true);
                    }

                    if (viewLevel == 2) {
                        twoView = childView;
                    }
                    lastView = childView;
                }
            }
        }
    }

    private void drawPoint(Canvas canvas, View pointView, boolean selected) {
        float y = pointView.getY();
        float halfHeight = pointView.getHeight() / 2;
        float totalY = y + halfHeight;
        // The circle's centre sits dotRadius plus padding to the left of the row, at its vertical
        // middle, with the half height rounded down by int division.
        canvas.drawCircle(pointView.getX() - dotRadius - padding, totalY, dotRadius, selected ? selectedPaint : normalPaint);
    }

    private void drawLineBetween(Canvas canvas, View upView, View downView, boolean selected) {
        if (upView == null) {
            return;
        }
        Paint paint = selected ? selectedPaint : normalPaint;
        // The line runs at the upper dot's x, from that dot's bottom edge to the top edge of the
        // lower dot, so it never crosses a dot.
        float startY = upView.getY() + upView.getHeight() / 2 + dotRadius;
        float startX = upView.getX() - padding - dotRadius;
        float stopY = downView.getY() + downView.getHeight() / 2 - dotRadius;
        canvas.drawLine(startX, startY, startX, stopY, paint);
    }

    public void updateLevel(int level) {
        // Negative levels, such as the activity's -1, are clamped to 0; invalidate makes onDraw
        // repaint with the new level.
        currentLevel = level >= 0 ? level : 0;
        invalidate();
    }

}
