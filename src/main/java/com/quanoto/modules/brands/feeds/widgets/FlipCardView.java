/*
 * Flip card holding two BrandCardViews stacked as front and back. setData puts the brand logo and
 * reason on the front, and a goods image and the brand name on the back. startAnim runs one timed
 * sequence that turns the card over around the Y axis and later turns it back. A click opens the
 * bound entry's brand page, then notifies an optional listener.
 */
package com.quanoto.modules.brands.feeds.widgets;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.quanoto.R;
import com.quanoto.modules.brands.feeds.model.BrandFeedsHeaderModel;

import router.RouterInitializer;

import app.anim.AnimatorUtils;

public class FlipCardView extends FrameLayout implements View.OnClickListener {

    private BrandFeedsHeaderModel.BrandStreetVoBean.BrandWallVoBean.BrandWallItemVosBean mData;

    private BrandCardView mPositiveCv;
    private BrandCardView mNegativeCv;
    private OnFlipCardClickListener mClickListener;

    public FlipCardView(Context context) {
        this(context, null);
    }

    public FlipCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlipCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FlipCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.brand_feeds_crad_container, this);
        mPositiveCv = (BrandCardView) findViewById(R.id.brand_positive_cv);
        mNegativeCv = (BrandCardView) findViewById(R.id.brand_negative_cv);
        // A large camera distance keeps the Y-axis rotation from looking stretched. Both faces get
        // the same value so they turn alike.
        mPositiveCv.setCameraDistance(60000);
        mNegativeCv.setCameraDistance(60000);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mData != null) {
            RouterInitializer.createRouter(getContext()).toUrl(mData.brandPageUrl).start();
        }
        if (mClickListener != null) {
            mClickListener.onClick();
        }
    }

    /**
     * A null entry is ignored, leaving both faces as they were.
     */
    public void setData(BrandFeedsHeaderModel.BrandStreetVoBean.BrandWallVoBean.BrandWallItemVosBean data) {
        if (data == null) {
            return;
        }
        mData = data;
        mPositiveCv.setData(data.brandLogoUrl, data.reason);
        mNegativeCv.setData(data.goodsImgUrl, data.brandName);
    }

    /**
     * Each call builds and starts a new AnimatorSet after the given delay. Timings come from the
     * integer resource; for example, a duration of 600 gives a half of 300.
     */
    public void startAnim(long delay) {
        final int duration = getContext().getResources().getInteger(R.integer.g);
        final int halfDuration = duration / 2;
        // The back face turns from -180 to 0 in step with the front's 0 to 180, and the alpha
        // calls swap the faces partway through. With a duration of 600, the delayed calls get 300
        // and 600 for the first flip, and 1200 and 1500 for the return flip, which reverses both
        // ranges.
        AnimatorSet animatorSet = new AnimatorSet();
        // flip to the back side, then after a pause flip back to the front side
        animatorSet.playTogether(
                AnimatorUtils.rotateY(mPositiveCv, 0, 180, duration),
                AnimatorUtils.fadeAlphaDelayed(mPositiveCv, 1f, 0f, 1, halfDuration),
                AnimatorUtils.fadeAlpha(mNegativeCv, 1f, 0f, 0),

                AnimatorUtils.rotateY(mNegativeCv, -180, 0, duration),
                AnimatorUtils.fadeAlphaDelayed(mNegativeCv, 0f, 1f, 1, halfDuration),
                AnimatorUtils.fadeAlphaDelayed(mPositiveCv, 1f, 0, 0, duration),

                AnimatorUtils.rotateYDelayed(mPositiveCv, -180, 0, duration, duration * 2),
                AnimatorUtils.fadeAlphaDelayed(mPositiveCv, 0f, 1f, 1, halfDuration + duration * 2),

                AnimatorUtils.rotateYDelayed(mNegativeCv, 0, 180, duration, duration * 2),
                AnimatorUtils.fadeAlphaDelayed(mNegativeCv, 1f, 0, 1, halfDuration + duration * 2)
        );
        animatorSet.setStartDelay(delay);
        animatorSet.start();
    }

    public void setClickListener(OnFlipCardClickListener listener) {
        mClickListener = listener;
    }

    public interface OnFlipCardClickListener {
        void onClick();
    }
}
