package com.quanoto.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.goodsdetail.widget.GoodsDetailPelriToView;

import app.garrarex.PelriToManager;

/**
 * The price block on top of the detail sheet: a DX template (the goods' "dx" data) rendered at the
 * full width of the view. Its height is the sheet's peek height.
 */
public class GDPriceModelView extends FrameLayout {
    private GoodsDetailPelriToView mDxView;

    public GDPriceModelView(@NonNull Context context) {
        this(context, null);
    }

    public GDPriceModelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GDPriceModelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Renders the template in dx; nothing happens without a manager or data. */
    public void loadDx(PelriToManager pelriToManager, JSONObject dx) {
        if (pelriToManager == null || pelriToManager.engine == null || dx == null) {
            return;
        }
        if (mDxView == null) {
            mDxView = new GoodsDetailPelriToView(getContext());
            addView(mDxView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        mDxView.setData(pelriToManager, dx,
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    /**
     * The height of the block: the laid-out height, or before layout the height it measures to at
     * the screen's width.
     */
    public int getViewHeight() {
        if (getHeight() > 0) {
            return getHeight();
        }
        int width = getResources().getDisplayMetrics().widthPixels;
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return getMeasuredHeight();
    }
}
