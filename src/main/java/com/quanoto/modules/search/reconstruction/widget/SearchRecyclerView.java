/*
 * Makes the RecyclerView measure itself taller than its parent's height spec by extraHeight,
 * taking its width straight from the spec. extraHeight starts at 0 and setExtraHeight only changes
 * the value used at the next measure pass.
 */
package com.quanoto.modules.search.reconstruction.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SearchRecyclerView extends RecyclerView {
    private int extraHeight = 0;

    public SearchRecyclerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public SearchRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SearchRecyclerView(Context context) {
        super(context);
    }

    public int getExtraHeight() {
        return this.extraHeight;
    }

    public void setExtraHeight(int extraHeight) {
        this.extraHeight = extraHeight;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Super still measures children against the original spec; only this view's own height
        // grows, for example a 1200px spec plus extraHeight 150 gives 1350px.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec) + this.extraHeight);
    }
}
