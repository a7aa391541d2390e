/*
 * Lays RecyclerView items along a circular arc. LinearLayoutManager first places them in a
 * straight line, then each child is shifted across the scroll axis onto the circle and optionally
 * tilted. onLayoutChildren computes and stores the circle center in the center field, and the
 * scroll overrides reuse that stored center to re-bend the children after every scroll.
 */
package com.quanoto.goodsdetail.categorydetail.circlenavigation;

import static java.lang.Math.abs;
import static java.lang.Math.asin;
import static java.lang.Math.sqrt;
import static java.lang.Math.toDegrees;

import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 转盘样式的Recycler_View_Layout_Manager
 */
public class TurnLayoutManager extends LinearLayoutManager {
    public int gravity;
    public boolean rotateChildren;
    public int startOffset;
    public int radius;
    public Point center;

    /**
     * Clamps radius to at least 0 and startOffset into 0..radius; items are never laid out
     * reversed.
     */
    public TurnLayoutManager(Context context,
                             int gravity, int orientation, int radius, int startOffset, boolean rotate) {
        super(context, orientation, false);
        this.gravity = gravity;
        this.radius = Math.max(radius, 0);
        this.startOffset = Math.min(Math.max(startOffset, 0), radius);
        this.rotateChildren = rotate;
        this.center = new Point();
    }

    /**
     * Places the center at the middle of the scroll axis and |radius - startOffset| beyond the
     * start edge for START gravity, or beyond the far edge otherwise, so the circle's nearest
     * point sits startOffset inside the view. Fills and returns the given Point.
     */
    public final Point computeCenter(int gravity, int orientation, int radius, int startOffset, Point center) {
        int offset = gravity == Gravity.START ? -1 : 1;
        int startSide = gravity == Gravity.START ? 0 : 1;
        int x;
        int y;

        if (orientation != RecyclerView.HORIZONTAL) {
            y = getHeight() / 2;
            x = startSide * getWidth() + offset * Math.abs((radius - startOffset));
        } else {
            y = startSide * getHeight() + offset * Math.abs((radius - startOffset));
            x = getWidth() / 2;
        }
        center.set(x, y);
        return center;
    }

    /**
     * 计算一个x轴的point，它在y轴点offset的地方与y轴点offset的地方有一个圆弧连接点
     *
     * @param radius 圆弧半径
     * @param y      y轴坐标
     * @param offset 偏移值
     */
    public final double calcXOffsetFromY(double radius, double y, Point center, int offset) {
        double yDiff = Math.abs(center.y - y);
        return sqrt(radius * radius - yDiff * yDiff) - radius + offset;
    }

    /**
     * 计算一个y的point，它在x轴点offset的地方与x轴点offset的地方有一个圆弧连接点
     *
     * @param radius 圆弧半径
     * @param x      x轴坐标
     * @param offset 偏移值
     */
    public final double calcYOffsetFromX(double radius, double x, Point center, int offset) {
        double xDiff = Math.abs(center.x - x);
        return sqrt(radius * radius - xDiff * xDiff) - radius + offset;
    }

    /**
     * Any orientation other than these two leaves the children unchanged.
     */
    public final void layoutByOrientation(int gravity, int orientation, int radius, Point center, int offset) {
        if (orientation == RecyclerView.VERTICAL) {
            layoutChildrenVertically(gravity, radius, center, offset);
        } else if (orientation == RecyclerView.HORIZONTAL) {
            layoutChildrenHorizontally(gravity, radius, center, offset);
        }
    }


    /**
     * Keeps each child's horizontal position from the linear pass and moves it only vertically.
     * With START its top sits yOffset below the top edge; otherwise its bottom sits yOffset above
     * the bottom edge. The start margin is added as extra inset.
     */
    public final void layoutChildrenHorizontally(int gravity, int radius, Point center, int offset) {
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childView.getLayoutParams();
            float childCenterX = childView.getX() + childView.getWidth() / 2f;
            int yOffset = (int) calcYOffsetFromX(radius, childCenterX, center, offset);
            int top;
            if (gravity == Gravity.START) {
                top = yOffset + getChildMarginStart(layoutParams);
            } else { // end
                top = getHeight() - yOffset - childView.getHeight() - getChildMarginStart(layoutParams);
            }
            int bottom = top + childView.getHeight();
            childView.layout(childView.getLeft(), top,
                    childView.getRight(), bottom);
            rotateByX(gravity, childView, radius, center);
        }
    }

    /**
     * Vertical counterpart: keeps top and bottom and moves left and right by xOffset.
     */
    public final void layoutChildrenVertically(int gravity, int radius, Point center, int offset) {
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childView.getLayoutParams();
            float childCenterY = childView.getY() + childView.getHeight() / 2f;
            int xOffset = (int) calcXOffsetFromY(radius, childCenterY, center, offset);
            int left;
            if (gravity == Gravity.START) {
                left = xOffset + getChildMarginStart(layoutParams);
            } else {
                left = getWidth() - xOffset - childView.getWidth() - getChildMarginStart(layoutParams);
            }
            int right = left + childView.getWidth();
            childView.layout(left, childView.getTop(),
                    right, childView.getBottom());
            rotateByY(gravity, childView, radius, center);
        }
    }

    /**
     * Tilts the child by asin(distance of its center from center.x / radius) in degrees: positive
     * on the gravity side of center.x and negative on the other side. Example: 300 px off with
     * radius 500 gives about 36.9 degrees. Resets the angle to 0 when rotation is off, since a
     * view keeps its last rotation.
     */
    public final void rotateByX(int gravity, View childView, int radius, Point center) {
        if (!rotateChildren) {
            childView.setRotation(0);
            return;
        }
        boolean rightSide = childView.getX() + childView.getWidth() / 2 > center.x;
        // 子View是否位于gravity所在的一侧
        boolean gravitySide = gravity == Gravity.END ? rightSide : !rightSide;
        float offset = gravitySide ? 1f : -1f;
        double rad = asin(abs(childView.getX() + childView.getWidth() / 2f - center.x) / radius);
        float angle = offset * (float) toDegrees(rad);
        childView.setRotation(angle);
    }

    /**
     * Mirrors rotateByX around center.y with the sign flipped, so the gravity side gets negative
     * angles.
     */
    public final void rotateByY(int gravity, View childView, int radius, Point center) {
        if (!rotateChildren) {
            childView.setRotation(0);
            return;
        }
        boolean belowCenter = childView.getY() + childView.getHeight() / 2 > center.y;
        // 子View是否位于gravity所在的一侧
        boolean gravitySide = gravity == Gravity.END ? belowCenter : !belowCenter;
        float offset = gravitySide ? -1f : 1f;
        double rad = asin(abs(childView.getY() + childView.getHeight() / 2f - center.y) / radius);
        float angle = offset * (float) toDegrees(rad);
        childView.setRotation(angle);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The linear pass must run first so the children exist. The center is recomputed on each
        // pass because it depends on the current width and height.
        super.onLayoutChildren(recycler, state);
        center = computeCenter(gravity, getOrientation(), radius, startOffset, center);
        layoutByOrientation(gravity, getOrientation(), radius, center, startOffset);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Re-bends the children after the linear scroll has moved them, using the center from the
        // last layout, and returns the distance the linear scroll consumed.
        int ret = super.scrollHorizontallyBy(dx, recycler, state);
        layoutChildrenHorizontally(gravity, radius, center, startOffset);
        return ret;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int ret = super.scrollVerticallyBy(dy, recycler, state);
        layoutChildrenVertically(gravity, radius, center, startOffset);
        return ret;
    }

    public final int getChildMarginStart(ViewGroup.MarginLayoutParams layoutParams) {
        return layoutParams.getMarginStart();
    }
}
