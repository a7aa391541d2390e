/*
 * Horizontal row that shows only the leading children that fit its width. onMeasure measures the
 * children in order, adding each width plus a 5dp gap, and stores in lastVisibleIndex the last
 * child that still fits. onLayout then places the children from that index down to 0, so a measure
 * pass must run first. Children past the cut-off are neither measured nor laid out in that pass.
 */
package com.quanoto.framework.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.util.DensityUtils;

//智能化的布局：子View靠右、从后向前排列，放不下的子View不参与布局。
public class IntelligenceLayout extends LinearLayout {
    private int contentWidth;
    private int contentHeight;
    /**
     * Index of the last child to lay out. It is -1 when nothing fits or there are no children, and
     * then onLayout places nothing.
     */
    private int lastVisibleIndex = -1;
    
    public IntelligenceLayout(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public IntelligenceLayout(Context context,AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public IntelligenceLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.HORIZONTAL);
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int borderspacing = DensityUtils.dpToPx(5);
        // Children are placed from the right edge leftward. Each child's right side sits at left,
        // and every visible child moves it left by the child's width plus a 5dp gap.
        int left = contentWidth;
        int top = 0;
        for(int i = lastVisibleIndex; i >= 0 ; --i){
            View child = getChildAt(i);
            if(child.getVisibility() == GONE){
                continue;
            }
            // Centres the child vertically in the content height; a child taller than the row gets
            // a negative top.
            top = (contentHeight - child.getMeasuredHeight()) / 2;
            try{
                child.layout(left - child.getMeasuredWidth(),top,left,top + child.getMeasuredHeight());
            }catch (Exception e) {
				e.printStackTrace();
			}
            left = left - child.getMeasuredWidth() - borderspacing;
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The row always takes the full spec width. With an UNSPECIFIED width the size may be 0,
        // and then no child fits.
        contentWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
        contentHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int childcount = getChildCount();
        lastVisibleIndex = childcount - 1;
        int contentlength = 0;
        int maxHeight = 0;
        View child = null;
        for(int i = 0 ; i < childcount ; ++i){
            child = getChildAt(i);
            if(child.getVisibility() != GONE){
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                child.measure(getChildMeasureSpec(widthMeasureSpec, 
                        getPaddingLeft() + getPaddingRight() , lp.width), 
                        getChildMeasureSpec(heightMeasureSpec, 
                                getPaddingTop() + getPaddingBottom() , lp.height));
                // The gap counts after every child, including the one being tested. With 5dp at
                // 10px and a 300px content width, children of 100, 120 and 90 give totals of 110,
                // 240 and 340. The third breaks the loop and lastVisibleIndex becomes 1.
                contentlength += child.getMeasuredWidth() + DensityUtils.dpToPx(5);
                if(contentlength > contentWidth){
                    lastVisibleIndex = i - 1;
                    break;
                }
                // This runs after the fit test, so a child that overflows does not raise the row
                // height.
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            }
        }
        // With no height given, the row is as tall as its tallest child that fits.
        if(MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED){
            contentHeight = maxHeight;
        }
        setMeasuredDimension(contentWidth + getPaddingLeft() + getPaddingRight(),
                contentHeight + getPaddingTop() + getPaddingBottom());
    }
}
