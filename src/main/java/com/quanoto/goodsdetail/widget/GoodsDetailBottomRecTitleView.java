/*
 * Shows the title row for the bottom recommendation block of the goods detail list. It inflates
 * its own layout into itself and keeps the title text view. When the row is hidden, its layout
 * height is also set to zero, so the RecyclerView item takes no space.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.goodsdetail.holder.model.BottomRectTitleModel;

/**
 * 底部推荐 标题
 */

public class GoodsDetailBottomRecTitleView extends FrameLayout {
    private TextView mTitleTv;

    public GoodsDetailBottomRecTitleView(Context context) {
        this(context, null);
    }

    public GoodsDetailBottomRecTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailBottomRecTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The RecyclerView.LayoutParams are set here, before any later visibility change, so that
        // setVisibility always finds a params object whose height it can edit.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(getContext(), R.layout.bn8, this);
        mTitleTv = (TextView) findViewById(R.id.c0m);
    }

    private void setTitleText(String title) {
        mTitleTv.setText(title);
    }

    public void setData(BottomRectTitleModel bottomRectTitleModel) {
        // The model is never read, so every call hides the row whatever data it receives.
        setVisibility(View.GONE);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Hiding sets the height to 0 as well as GONE, and any other state restores WRAP_CONTENT.
        // The params are then set again so the parent lays the item out with the new height.
        if (visibility == GONE) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }
}
