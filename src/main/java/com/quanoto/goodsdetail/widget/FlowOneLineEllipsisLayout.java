/*
 * Lays out children on a single horizontal line, vertically centered and separated by a fixed
 * spacing. When they do not fit, a trailing tail view is shown after the last child that still
 * fits. Children are measured with margins, and each child's measured size is kept. onLayout
 * places children left to right until one overflows. Then, if a tail exists, it drops children
 * from the right until the tail fits, and stores the tail's bounds directly. calculatePosition
 * turns the remaining per-child slots into final bounds in mCertainPosition. The final loop
 * applies those bounds, skipping children without an entry.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单行流式布局
 */
public class FlowOneLineEllipsisLayout extends ViewGroup{

    /**
     * 横向间距
     */
    private int mLandscapeSpacing = 0;

    /**
     * 是否显示尾部View
     */
    private boolean mLastViewCanVisible = false;

    /**
     * 尾部View
     */
    private View mLastView;
    /**
     * Taken from the last child in onMeasure, so the tail must be the final child for these sizes
     * to be right.
     */
    private int mLastViewWidth;
    private int mLastViewHeight;

    /**
     * 不确定的View的布局参数
     */
    private Map<Integer, List<Integer>> mUncertainPosition = new HashMap<Integer, List<Integer>>();;

    /**
     * 确定的View的布局参数
     */
    private Map<Integer, List<Integer>> mCertainPosition = new HashMap<Integer, List<Integer>>();;

    public FlowOneLineEllipsisLayout setLandscapeSpacing(int landscapeSpacing) {
        this.mLandscapeSpacing = landscapeSpacing;
        return this;
    }

    public FlowOneLineEllipsisLayout setLastViewCanVisible(boolean lastViewCanVisible) {
        this.mLastViewCanVisible = lastViewCanVisible;
        return this;
    }

    public FlowOneLineEllipsisLayout(Context context) {
        this(context, null);
    }

    public FlowOneLineEllipsisLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowOneLineEllipsisLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Appends the view only when it has no parent; a view already in another parent is stored as
     * the tail without being added here.
     */
    public void addLastView(View view) {
        if (view == null) {
            return;
        }
        mLastView = view;
        if (mLastView.getParent() == null) {
            addView(mLastView);
        }
    }

    /**
     * Non-null params that are not MarginLayoutParams are rejected, so addView converts them
     * through generateLayoutParams. This is what makes the MarginLayoutParams casts in onLayout
     * hold.
     */
    @Override
    public boolean checkLayoutParams(LayoutParams p) {
        return p != null && !(p instanceof MarginLayoutParams) ? false : super.checkLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * Measures every child including margins. super.onMeasure then sizes this layout from the
     * specs and minimum size, not from the children's sizes.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            //计算尾部View的宽高
            if (mLastView != null && i == count - 1) {
                // Recorded only when a tail has been set; the last child is assumed to be that
                // tail.
                mLastViewWidth = child.getMeasuredWidth();
                mLastViewHeight = child.getMeasuredHeight();
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The bounds maps are rebuilt on each pass, so stale positions never survive.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();
        mUncertainPosition.clear();
        mCertainPosition.clear();
        if (childCount == 0) {
            return;
        }
        final int width = r - l - getPaddingRight() - getPaddingLeft();
        final int height = b - t - getPaddingTop() - getPaddingBottom();
        final int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        // A hidden tail is left out of the main pass; when the tail may always be visible it is
        // placed like any other child.
        int childNum = (mLastViewCanVisible || mLastView == null) ? childCount : childCount - 1;
        int childUsedWidth = 0;
        int childFinalNum = -1;
        boolean overflow = false;
        for (int i = 0; i < childNum; i++) {
            View childView = getChildAt(i);
            final MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
            int childWidth = childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = childView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Sizes are read before this check, but a gone child adds no width and no slot.
            if (childView.getVisibility() == View.GONE) {
                continue;
            }
            // Spacing comes before every child except index 0, e.g. widths 100, 100, 100 with
            // spacing 10 give running totals of 100, 210, 320.
            int temp = childUsedWidth + ((i == 0) ? childWidth : childWidth + mLandscapeSpacing);
            if (temp > width) {
                overflow = true;
                break;
            }

            List<Integer> params = new ArrayList<Integer>();
            params.add(lp.leftMargin);
            params.add(lp.topMargin);
            params.add(lp.rightMargin);
            params.add(lp.bottomMargin);
            params.add(childWidth);
            params.add(childHeight);
            params.add(paddingLeft);
            // Slot 7 is the offset that centers the margin-inclusive child box in the content
            // height.
            params.add(paddingTop + (height - childHeight) / 2);
            mUncertainPosition.put(i, params);
            // Next x start: this child's full width plus spacing, e.g. from a padding of 0 it is
            // 110 after a 100 px child.
            paddingLeft = paddingLeft + childWidth + mLandscapeSpacing;
            childUsedWidth = temp;
            childFinalNum = i;
        }

        //计算尾部View是否可见
        if (mLastView != null) {
            // The tail is shown only when some child did not fit, or when
            // setLastViewCanVisible(true) was called.
            if (overflow) {
                mLastView.setVisibility(View.VISIBLE);
                int childAllWidth = childUsedWidth;
                // Room the tail needs: its measured width plus one spacing.
                int childAllFinalWidth = mLastViewWidth + mLandscapeSpacing;
                for (int i = childFinalNum; i >= 0; i--) {
                    View childView = getChildAt(i);
                    final MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
                    int childWidth = childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                    int temp = (i == 0) ? (childWidth) : (childWidth + mLandscapeSpacing);
                    // Strictly less than width. E.g. width 300, used 210 and a 60 px tail need
                    // 280, so the tail goes at x 220. A 100 px tail needs 320, so child 1 is
                    // dropped and 100 + 110 = 210 fits at x 110.
                    if (childAllWidth + childAllFinalWidth < width) {
                        //计算尾部View的位置
                        int lastPaddingLeft = paddingLeft;
                        View childViewLast = getChildAt(childCount - 1);
                        final MarginLayoutParams mLp = (MarginLayoutParams) childViewLast.getLayoutParams();
                        lastPaddingLeft = lastPaddingLeft + mLp.leftMargin;
                        // Vertical centering uses the tail's own height including margins.
                        int lastPaddingTop = paddingTop + (height - (mLastViewHeight + mLp.topMargin + mLp.bottomMargin)) / 2;
                        // Like the other children, the tail is centered on its margin-inclusive
                        // height and then shifted by its top margin.
                        lastPaddingTop = lastPaddingTop + mLp.topMargin;

                        List<Integer> params = new ArrayList<Integer>();
                        params.add(lastPaddingLeft);
                        params.add(lastPaddingTop);
                        params.add(lastPaddingLeft + mLastViewWidth);
                        params.add(lastPaddingTop + mLastViewHeight);
                        mCertainPosition.put(childCount - 1, params);
                        childFinalNum = i;
                        break;
                    } else {
                        // Dropped children lose their slot, so calculatePosition and the final
                        // pass skip them.
                        mUncertainPosition.remove(i);
                        childAllWidth = childAllWidth - temp;
                        paddingLeft = paddingLeft - childWidth - mLandscapeSpacing;
                    }
                }
            } else {
                // Nothing overflowed, so the tail's visibility follows setLastViewCanVisible
                // alone.
                if (mLastViewCanVisible) {
                    mLastView.setVisibility(View.VISIBLE);
                } else {
                    mLastView.setVisibility(View.GONE);
                }
            }
        }

        // childFinalNum is -1 when no child fit, in which case no slots are converted.
        calculatePosition(0, childFinalNum);
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == View.GONE) {
                continue;
            }
            List<Integer> calList =  mCertainPosition.get(i);
            // Children with no computed bounds, such as dropped or overflowing ones, are not laid
            // out in this pass.
            if (calList == null || calList.size() < 4) {
                continue;
            }
            int left = calList.get(0);
            int top = calList.get(1);
            int right = calList.get(2);
            int bottom = calList.get(3);
            childView.layout(left, top, right, bottom);
        }
    }


    //nextViewNum为起始子View的下标
    //childFinalNum为最后一个可显示的子View的下标
    private void calculatePosition(int nextViewNum, int childFinalNum) {
        // Whatever the local names say, slots 0 and 1 hold the left and top margins and slots 6
        // and 7 hold the offsets. So left is the x offset plus the left margin, and top is the
        // centering offset plus the top margin. Right and bottom add the width and height
        // excluding margins.
        for (int i = nextViewNum; i <= childFinalNum; i++) {
            // Entries removed for the tail or never created are null and are skipped.
            List<Integer> numParamList = mUncertainPosition.get(i);
            if (numParamList == null || numParamList.size() < 8) {
                continue;
            }
            int paddingLeft = numParamList.get(0);
            int paddingTop = numParamList.get(1);
            int paddingRight = numParamList.get(4) - numParamList.get(0) - numParamList.get(2);
            int paddingBottom = numParamList.get(5) - numParamList.get(1) - numParamList.get(3);
            int leftMargin = numParamList.get(6);
            int topMargin = numParamList.get(7);
            int left = paddingLeft + leftMargin;
            int top = paddingTop + topMargin;
            List<Integer> params = new ArrayList<Integer>();
            params.add(left);
            params.add(top);
            params.add(left + paddingRight);
            params.add(top + paddingBottom);
            mCertainPosition.put(i, params);
        }
    }
}
