package com.quanoto.coupon.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.ObjectUtils;
import app.util.DensityUtils;

/**
 * Vertical, centred empty-state panel. The 360dp minimum height applies only while the empty guide
 * is shown.
 */
public class CouponEmptyView extends LinearLayout {
    private static final int MIN_HEIGHT = DensityUtils.dpToPx(360);

    private TextView mCouponEmptyText;
    private TextView mCouponEmptyTwoText;
    private TextView mHaveALookBtn;
    private View mEmptyLayout;
    private ExchangeCouponCodeWidget mExchangeCoupon;
    private TextView mShareDescTv;

    public CouponEmptyView(Context context) {
        super(context);
        initView();
    }

    public CouponEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(getContext()).inflate(R.layout.kp, this, true);
        mCouponEmptyText = (TextView) findViewById(R.id.aw5);
        mCouponEmptyTwoText = (TextView) findViewById(R.id.aw6);
        mShareDescTv = (TextView) findViewById(R.id.aw7);
        mHaveALookBtn = (Button) findViewById(R.id.aw8);
        mExchangeCoupon = (ExchangeCouponCodeWidget) findViewById(R.id.aw3);
        mEmptyLayout = findViewById(R.id.aw4);
        // This is the initial minimum height. displayEmptyGuide replaces it with MIN_HEIGHT or 0.
        setMinimumHeight(DensityUtils.dpToPx(360));
    }

    private void setMinHeight(int height) {
        setMinimumHeight(height);
    }

    public CouponEmptyView buildHaveALook(String text, boolean isShow, OnClickListener onClickListener) {
        // The button shows only when isShow is true and the text is non-empty. Otherwise the
        // listener is not attached. Returns this so calls can be chained.
        if (isShow && !ObjectUtils.isEmpty(text)) {
            mHaveALookBtn.setVisibility(VISIBLE);
            mHaveALookBtn.setText(text);
            mHaveALookBtn.setOnClickListener(onClickListener);
        } else {
            mHaveALookBtn.setVisibility(GONE);
        }
        return this;
    }

    public CouponEmptyView buildShareDesc(String desc, boolean isShow) {
        if (isShow && !ObjectUtils.isEmpty(desc)) {
            mShareDescTv.setVisibility(VISIBLE);
            // desc is parsed as HTML, so markup in it renders as styled text rather than raw tags.
            mShareDescTv.setText(Html.fromHtml(desc));
        } else {
            mShareDescTv.setVisibility(GONE);
        }
        return this;
    }

    public void displayEmptyGuide(int visibility) {
        // Hiding the guide drops the minimum height to 0 so the panel can collapse instead of
        // leaving 360dp of blank space.
        setMinHeight(visibility == VISIBLE ? MIN_HEIGHT : 0);
        mEmptyLayout.setVisibility(visibility);
    }

    public void displayExchangeInputBox(int visibility) {
        mExchangeCoupon.setVisibility(visibility);
    }

    public void setEmptyText(String emptyText) {
        mCouponEmptyText.setText(emptyText);
        // The second line is hidden so only the single given message shows.
        mCouponEmptyTwoText.setVisibility(GONE);
    }

    public void setNoUsedEmptyText(String emptyText) {
        mCouponEmptyText.setText(emptyText);
        mCouponEmptyTwoText.setVisibility(GONE);
    }
}
