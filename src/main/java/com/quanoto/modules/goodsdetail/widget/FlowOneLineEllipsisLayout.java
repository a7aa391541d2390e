/*
 * Lays out children on a single line from left to right and stops at the first child that does not
 * fit. It can show a trailing marker view, set through addLastView, only when something was cut
 * off, and the marker must be the last child. onMeasure measures every child and records the
 * marker's size. onLayout first records each fitting child's margins, size and start offset in
 * mUncertainPosition. On overflow, it drops children from the end until the marker fits. Finally,
 * calculatePosition turns the remaining records into boxes in mCertainPosition, which are passed
 * to child.layout; both maps are cleared at the start of every layout pass.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 需求：有序图标列表展示 前面的能完全展示就展示 (A B C D E F) 只有前面能完全展示（A B C ....） 最后一个是TextView标识
 * 注意点：这个暂时只需考虑 一行，不需要考虑换行，同一行排不下的项不进行布局
 * 特殊点：这个是有标识的，如果能排得下它和最后一项TextView标识,就显示(排不下时从后往前移除前面的项，直到能放下标识)；如果前面的项都能显示，则隐藏标识
 */
public class FlowOneLineEllipsisLayout extends ViewGroup {
    /**
     * Horizontal gap added between neighbouring children; the child at index 0 gets no gap before
     * it.
     */
    private int mLandscapeSpacing = 0;
    /**
     * onLayout treats this view as the child at index childCount - 1, so no other child should be
     * added after it.
     */
    private View mLastView;
    /**
     * Each list holds eight values in this order: left, top, right and bottom margin, width and
     * height including margins, the running left offset, and the top padding.
     */
    private Map<Integer, List<Integer>> mUncertainPosition = new HashMap<>(); // 尚未确定的子view位置信息（margin、尺寸、起点）
    private Map<Integer, List<Integer>> mCertainPosition = new HashMap<>(); // 确定下来的子view坐标 (l, t, r, b)
    /**
     * These marker sizes exclude margins, unlike the per-child widths that onLayout compares
     * against the line.
     */
    private int mLastViewWidth; // 最后一项测量出的宽度
    private int mLastViewHeight; // 最后一项测量出的高度

    public FlowOneLineEllipsisLayout(Context context) {
        this(context, null);
    }

    public FlowOneLineEllipsisLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowOneLineEllipsisLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLandscapeSpacing(int spacing) {
        mLandscapeSpacing = spacing;
    }

    /**
     * 把 startPosition 到 allowLayoutEndPosition 之间未确定的位置计算为确定的坐标
     */
    private void calculatePosition(int startPosition, int allowLayoutEndPosition) {
        // A child with no record has no entry and is skipped, so it gets no box. This covers a
        // child that was GONE, one that never fit, and one removed to make room for the marker.
        for (int i = startPosition; i <= allowLayoutEndPosition; i++) {
            List<Integer> uncertainMargin = mUncertainPosition.get(i);
            if (uncertainMargin == null || uncertainMargin.size() < 8) {
                continue;
            }
            int marginL = uncertainMargin.get(0);
            int marginT = uncertainMargin.get(1);
            int childWidth = uncertainMargin.get(4);
            int childHeight = uncertainMargin.get(5);
            int startPaddingL = uncertainMargin.get(6);
            int startPaddingT = uncertainMargin.get(7);

            // Index 6 is the running left offset recorded when the child was fitted, and index 7
            // is the top padding. The sizes (4, 5) include the margins, so right and bottom take
            // them off again.
            int top = startPaddingT + marginT;
            int left = startPaddingL + marginL;
            // Example: offset 10, left margin 4, right margin 6 and a width of 50 including
            // margins give left = 14 and right = 14 + 50 - 4 - 6 = 54, which is the child's
            // measured width of 40.
            int right = left + childWidth - marginL - uncertainMargin.get(2);
            int bottom = top + childHeight - marginT - uncertainMargin.get(3);
            List<Integer> integers = new ArrayList<>();
            integers.add(left);
            integers.add(top);
            integers.add(right);
            integers.add(bottom);
            mCertainPosition.put(i, integers);
        }
    }

    /**
     * 添加TextView标识，类似于+N 标识
     */
    public void addLastView(View view) {
        if (view != null) {
            mLastView = view;
            // A view that already has a parent is only remembered, not added, so it must already
            // be this layout's last child for onLayout to handle it correctly.
            if (view.getParent() == null) {
                addView(view);
            }
        }
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Rejecting plain LayoutParams makes addView convert them through
        // generateLayoutParams(LayoutParams). Every child therefore ends up with
        // MarginLayoutParams, and the casts in onLayout hold.
        if (p != null && !(p instanceof ViewGroup.MarginLayoutParams)) {
            return false;
        }
        return super.checkLayoutParams(p);
    }

    /**
     * 重置数据
     */
    public void clearData() {
        if (mCertainPosition != null) {
            mCertainPosition.clear();
        }
        if (mUncertainPosition != null) {
            mUncertainPosition.clear();
        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ViewGroup.MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new ViewGroup.MarginLayoutParams(p);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        clearData();// 因为可能环境会复用
        int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }
        // 拿到最大宽度
        int maxWidth = (r - l) - getPaddingRight() - getPaddingLeft();
        int startPaddingT = getPaddingTop();
        int startPaddingL = getPaddingLeft();
        int lineWidth = 0;
        // Indexes 0 to childVisibleCount - 1 are the ordinary items; the marker, when set, is left
        // out here and handled after the loop.
        int childVisibleCount = childCount;
        if (mLastView != null) {
            childVisibleCount--;
        }
        // follow ends as the index of the last child that fit, or -1 when none did, and it sets
        // the upper bound for calculatePosition.
        int follow = -1;
        boolean overflow = false;
        for (int i = 0; i < childVisibleCount; i++) {
            View child = getChildAt(i);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + params.leftMargin
                    + params.rightMargin;
            int childHeight = child.getMeasuredHeight() + params.topMargin
                    + params.bottomMargin;

            if (child.getVisibility() != GONE) {
                //默认水平间隔
                int tempSpace = mLandscapeSpacing;
                if (i == 0) {
                    tempSpace = 0;
                }
                // The first child that would pass maxWidth ends the loop, so every later child is
                // left out even if it is narrower.
                if ((lineWidth + tempSpace + childWidth) > maxWidth) {
                    overflow = true;
                    break;
                } else {
                    lineWidth = lineWidth + tempSpace + childWidth;
                }
                List<Integer> uncertainMargin = new ArrayList<>();
                uncertainMargin.add(params.leftMargin);
                uncertainMargin.add(params.topMargin);
                uncertainMargin.add(params.rightMargin);
                uncertainMargin.add(params.bottomMargin);
                uncertainMargin.add(childWidth);
                uncertainMargin.add(childHeight);
                uncertainMargin.add(startPaddingL);
                uncertainMargin.add(startPaddingT);
                // 因为不清楚最后一项是否影响该view，暂时记录下防止清理掉
                mUncertainPosition.put(i, uncertainMargin);
                // The offset moves past the child and one gap, so it already points to where the
                // next child, or the marker, would start.
                startPaddingL += childWidth + mLandscapeSpacing;
                follow = i;
            }
        }
        if (mLastView != null) {
            if (overflow) {// 前面的项没有全部放下，需要给最后一项腾出位置
                // The marker is made visible before it is known to fit; if no removal makes room,
                // it gets no box and no layout call.
                mLastView.setVisibility(VISIBLE);
                int childWidth = mLastViewWidth;
                // Example: maxWidth 100, gap 10, items 30 wide and a marker 20 wide. Items 0 and 1
                // fit (lineWidth 70), item 2 overflows, and tLineWidth starts at 70 + 10 + 20 =
                // 100.
                int tLineWidth = lineWidth + mLandscapeSpacing + childWidth;
                // 从后往前寻找能放下最后一项的位置
                for (int i = follow; i >= 0; i--) {
                    View child = getChildAt(i);
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                    childWidth = child.getMeasuredWidth() + params.leftMargin
                            + params.rightMargin;
                    int tempSpace = mLandscapeSpacing;
                    if (i == 0) {
                        tempSpace = 0;
                    }
                    // The check is strict and runs before item i is removed. In the example, 100
                    // is not below 100, so item 1 is removed (tLineWidth 60, offset back by 40),
                    // and the marker then fits after item 0.
                    if (tLineWidth < maxWidth) {
                        follow = i;
                        // 放得下，确定最后一项的位置
                        View lastChild = getChildAt(childVisibleCount);
                        ViewGroup.MarginLayoutParams lastParams = (ViewGroup.MarginLayoutParams) lastChild.getLayoutParams();
                        int lastLeft = startPaddingL + lastParams.leftMargin;
                        int lastTop = startPaddingT + lastParams.topMargin;
                        int lastRight = lastLeft + mLastViewWidth;
                        int lastBottom = lastTop + mLastViewHeight;

                        List<Integer> lastCertainRegion = new ArrayList<>();
                        lastCertainRegion.add(lastLeft);
                        lastCertainRegion.add(lastTop);
                        lastCertainRegion.add(lastRight);
                        lastCertainRegion.add(lastBottom);
                        mCertainPosition.put(childVisibleCount, lastCertainRegion);
                        break;
                    } else {
                        // 清理这项，因为会覆盖到最后一项了
                        mUncertainPosition.remove(i);
                        tLineWidth = tLineWidth - tempSpace - childWidth;
                        // Undoes the offset step from the first loop, so the marker starts where
                        // this child started.
                        startPaddingL -= childWidth + mLandscapeSpacing;
                    }
                }
            } else {
                // 前面的view都能显示，隐藏最后一项
                mLastView.setVisibility(GONE);
            }
        }
        // 进行排位计算，计算结果保存在mCertainPosition中
        calculatePosition(0, follow);
        // 进行布局
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // A child with no box, such as one dropped for the marker, is not laid out in this
                // pass.
                List<Integer> integers = mCertainPosition.get(i);
                if (integers != null && integers.size() >= 4) {
                    child.layout(integers.get(0), integers.get(1), integers.get(2),
                            integers.get(3));
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            // Every child, the marker included and whatever its visibility, is measured against
            // the full parent spec with no space counted as used, because the line is fitted only
            // in onLayout.
            measureChildWithMargins(view, widthMeasureSpec, 0, heightMeasureSpec, 0);
            // The marker's size is read from the last child, which matches the index onLayout uses
            // for it.
            if (mLastView != null && i == childCount - 1) {
                mLastViewWidth = view.getMeasuredWidth();
                mLastViewHeight = view.getMeasuredHeight();
            }
        }
        // The layout's own size comes from View's default handling of the parent spec and the
        // minimum size, not from its children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
