/*
 * A two-tab bar: the left tab reports the detail URL and the right tab the FAQ URL to an
 * OnTabSelectListener. setData checks the detail, labels the right tab and preselects the left
 * one, and each tap restyles both tabs before calling the listener. The bar starts hidden and
 * setData only ever hides it, so making it visible is left to the caller after a true result.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.goodsdetail.model.GoodsDetail;

import app.util.DensityUtils;
import app.util.StringHelper;

public class GoodsDetailWebTabView extends LinearLayout {
    private GoodsDetail mGoodsDetail;
    private OnTabSelectListener mOnClickListener;
    private TextView mLeft;
    private TextView mRight;

    /**
     * Each callback receives the URL for the tapped tab, taken from the detail passed to setData.
     */
    public interface OnTabSelectListener {
        void onLeftClick(String url);

        void onRightClick(String url);
    }

    public GoodsDetailWebTabView(Context context) {
        this(context, null);
    }

    public GoodsDetailWebTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailWebTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Starts hidden, before inflation, so the bar stays hidden until a caller makes it
        // visible.
        setVisibility(GONE);
        setOrientation(HORIZONTAL);
        inflate(getContext(), R.layout.uw, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setPadding(DensityUtils.dpToPx(10f), DensityUtils.dpToPx(10f), DensityUtils.dpToPx(10f), DensityUtils.dpToPx(10f));
        setBackgroundColor(Color.WHITE);
        mLeft = (TextView) findViewById(R.id.y_);
        mRight = (TextView) findViewById(R.id.bpf);
        // Each tap restyles the tabs first; the listener is called only after setData has stored
        // both a detail and a listener.
        mLeft.setOnClickListener(v -> {
            leftClickSelected();
            if (mOnClickListener != null && mGoodsDetail != null) mOnClickListener.onLeftClick(mGoodsDetail.goodsDetailUrl);
        });
        mRight.setOnClickListener(v -> {
            rightClickSelected();
            if (mOnClickListener != null && mGoodsDetail != null) mOnClickListener.onRightClick(mGoodsDetail.faqUrl);
        });
    }

    /**
     * With left true the view gets the selected style, white text on its background; otherwise it
     * gets dark gray text. A null view is ignored.
     */
    private void setResource(TextView view, boolean left) {
        if (view == null) return;
        if (left) {
            view.setBackgroundResource(R.drawable.b0r);
            view.setTextColor(Color.WHITE);
        } else {
            view.setBackgroundResource(R.drawable.b0s);
            view.setTextColor(0xff333333);
        }
    }

    /**
     * Runs the tab's real click handler, so selection, styling and the listener callback all
     * happen as for a user tap.
     */
    public void performLeftClick() {
        mLeft.performClick();
    }

    public void performRightClick() {
        mRight.performClick();
    }

    public void leftClickSelected() {
        setResource(mLeft, true);
        setResource(mRight, false);
    }

    public void rightClickSelected() {
        setResource(mLeft, false);
        setResource(mRight, true);
    }

    /**
     * Hides the bar and returns false when the detail, its detail URL or its FAQ label is missing
     * or blank. On success the left tab is preselected and the listener is stored for tab taps.
     */
    public boolean setData(GoodsDetail goodsDetail, OnTabSelectListener onTabSelectListener) {
        if (goodsDetail == null) {
            setVisibility(GONE);
            return false;
        }
        if (StringHelper.isBlank(goodsDetail.goodsDetailUrl)) {
            setVisibility(GONE);
            return false;
        }
        if (StringHelper.isBlank(goodsDetail.faqLabel)) {
            setVisibility(GONE);
            return false;
        }

        mRight.setText(goodsDetail.faqLabel);
        setResource(mLeft, true);
        setResource(mRight, false);
        mGoodsDetail = goodsDetail;
        mOnClickListener = onTabSelectListener;
        return true;
    }

    @Override
    public void setVisibility(int visibility) {
        // Skips the call when the visibility is unchanged, so the repeated GONE calls from
        // initView and setData do no work.
        if (getVisibility() == visibility) {
            return;
        }
        super.setVisibility(visibility);
    }
}
