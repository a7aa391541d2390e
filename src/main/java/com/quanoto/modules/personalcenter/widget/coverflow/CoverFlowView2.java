/*
 * Shows three recommended goods images side by side and rotates them on a timer. The centre image
 * is full size and the side images are smaller and dimmer. startLoop copies the list, loads three
 * consecutive items from mCurPosition and schedules a MSG_NEXT_1 tick, and each tick starts all
 * three animators and schedules the next. When the third animator ends, each image snaps back to
 * its resting scale, alpha, offset and elevation, loads the item one further on, and mCurPosition
 * advances by one. onDestory stops the ticks.
 */
package com.quanoto.modules.personalcenter.widget.coverflow;

import com.quanoto.base.handler.WeakHandler;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.facebook.drawee.generic.RoundingParams;
import app.util.DensityUtils;
import com.quanoto.resources.AppResources;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.personalcenter.model.UserRecommendModel;

import java.util.ArrayList;
import java.util.List;

public class CoverFlowView2 extends FrameLayout implements WeakHandler.MessageCallback {

    private QuanotoImageView mIv1;
    private QuanotoImageView mIv2;
    private QuanotoImageView mIv3;
    
    public static final int MSG_NEXT_1 = 100;
    public static final int INTERVAL = 2500;
    /**
     * Each step animates for 500 ms, which fits inside the 2500 ms gap between ticks.
     */
    public static final int DURATION = 500;
    private Animator mAnimatorIv1;
    private Animator mAnimatorIv2;
    private Animator mAnimatorIv3;
    private RoundingParams roundingParams;
    private int mCurPosition = 0;
    private List<UserRecommendModel.StrageGoodsBean> mItems = new ArrayList<>();
    private WeakHandler mNoLeakHandler = new WeakHandler(this);

    public CoverFlowView2(Context context) {
        this(context, null);
    }

    public CoverFlowView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoverFlowView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), AppResources.layout.personal_center_user_recommend_cover_flow_view2, this);
        mIv1 = (QuanotoImageView) findViewById(AppResources.id.image1);
        mIv2 = (QuanotoImageView) findViewById(AppResources.id.image2);
        mIv3 = (QuanotoImageView) findViewById(AppResources.id.image3);
        roundingParams = RoundingParams.fromCornersRadii(DensityUtils.dpToPx(4), DensityUtils.dpToPx(4), DensityUtils.dpToPx(4), DensityUtils.dpToPx(4));
        initAnimator();
    }

    private void initAnimator() {
        // The left image slides 100 dp right over the step, without scaling or fading.
        mAnimatorIv1 = ValueAnimator.ofFloat(0, 1).setDuration(DURATION);
        ((ValueAnimator) mAnimatorIv1).addUpdateListener(animation -> {
            float t = (float) animation.getAnimatedValue();
            float r = t * DensityUtils.dpToPx(100);
            mIv1.setTranslationX(r);
        });

        // The centre image shrinks from 1 to 0.8, dims from 1 to 0.7 and slides 50 dp left, ending
        // at the side images' resting look.
        mAnimatorIv2 = ValueAnimator.ofFloat(0, 1).setDuration(DURATION);
        ((ValueAnimator) mAnimatorIv2).addUpdateListener(animation -> {
            float p = (Float) animation.getAnimatedValue();

            float per = (1 - 0.2f * p) <= 0.8f ? 0.8f : (1 - 0.2f * p);
            mIv2.setScaleX(per);
            mIv2.setScaleY(per);
            float translationX = DensityUtils.dpToPx(50) * p;
            mIv2.setTranslationX(-translationX);
            float alpha = (1 - p * 0.3f);
            alpha = alpha <= 0.7f ? 0.7f : alpha;
            mIv2.setAlpha(alpha);

            // From halfway on, its elevation drops to 0 while the right image's rises to 0.1, so
            // the incoming image draws on top.
            if (p >= 0.5f) {
                ViewCompat.setTranslationZ(mIv2, 0);
            }
        });

        // The right image grows from 0.8 to 1, brightens from 0.7 to 1 and slides 50 dp left
        // toward the centre. At p = 0.5 its scale is 0.9.
        mAnimatorIv3 = ValueAnimator.ofFloat(0, 1).setDuration(DURATION);
        ((ValueAnimator) mAnimatorIv3).addUpdateListener(animation -> {
            float p = (float) animation.getAnimatedValue();

            float per = (0.8f + (0.2f * p)) >= 1 ? 1 : (0.8f + (0.2f * p));
            mIv3.setScaleX(per);
            mIv3.setScaleY(per);
            float translationX = DensityUtils.dpToPx(50) * p;
            mIv3.setTranslationX(-translationX);
            float alpha = (0.7f + p * 0.3f);
            alpha = alpha >= 1f ? 1f : alpha;
            mIv3.setAlpha(alpha);

            if (p >= 0.5f) {
                ViewCompat.setTranslationZ(mIv3, 0.1f);
            }
        });

        // The listener is attached only to the third animator. It ends with the other two, since
        // all three share DURATION and start together.
        mAnimatorIv3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // These are the next items for each slot, one past the current ones. For example,
                // with 3 items and mCurPosition 2 they are 0, 1 and 2.
                final int itemPos1 = (mCurPosition + 1) % mItems.size();
                final int itemPos2 = (mCurPosition + 2) % mItems.size();
                final int itemPos3 = (mCurPosition + 3) % mItems.size();

                mIv1.setScaleX(0.8f);
                mIv1.setScaleY(0.8f);
                mIv1.setAlpha(0.7f);
                mIv1.setTranslationX(0);
                loadImageView(mIv1, mItems.get(itemPos1).goodsImg);

                mIv2.setScaleX(1);
                mIv2.setScaleY(1);
                mIv2.setAlpha(1f);
                mIv2.setTranslationX(0);
                ViewCompat.setTranslationZ(mIv2, 0);
                loadImageView(mIv2, mItems.get(itemPos2).goodsImg);

                mIv3.setScaleX(0.8f);
                mIv3.setScaleY(0.8f);
                mIv3.setAlpha(0.7f);
                mIv3.setTranslationX(0);
                // Clears the 0.1 elevation set halfway through the step, so the next step starts
                // with this image back at 0.
                ViewCompat.setTranslationZ(mIv3, 0);
                loadImageView(mIv3, mItems.get(itemPos3).goodsImg);
                // The position is advanced after the indices above, so those indices come from the
                // old position.
                mCurPosition += 1;
            }
        });
    }

    /**
     * Removes every pending message on the handler, so no further step is queued.
     */
    public void onDestory() {
        mNoLeakHandler.removeCallbacksAndMessages(null);
    }

    public void startLoop(List<UserRecommendModel.StrageGoodsBean> items) {
        // With fewer than three items the view hides and returns without touching mItems.
        if (items == null || items.size() < 3) {
            // 至少得得3个才自动滚动
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mItems.clear();
        mItems.addAll(items);
        // mCurPosition is kept across calls, and the modulo keeps it in range for the new list.
        loadImageView(mIv1, mItems.get(mCurPosition % mItems.size()).goodsImg);
        loadImageView(mIv2, mItems.get((mCurPosition + 1) % mItems.size()).goodsImg);
        loadImageView(mIv3, mItems.get((mCurPosition + 2) % mItems.size()).goodsImg);
        // Dropping any pending tick first leaves one step scheduled per call.
        mNoLeakHandler.removeMessages(MSG_NEXT_1);
        mNoLeakHandler.sendEmptyMessageDelayed(MSG_NEXT_1, INTERVAL);
    }

    /**
     * Loads an image with the shared 4 dp corner rounding. Both startLoop and the end listener use
     * this method.
     */
    private void loadImageView(QuanotoImageView imageView, String imgUrl) {
        ImageRequest imageRequest = new ImageRequest(imageView, imgUrl).setRoundingParams(roundingParams).setSize(76,76);
        ImageLoader.loadImage(imageRequest);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_NEXT_1) {
            // Each tick clears duplicates, starts the three animations and queues the next tick
            // INTERVAL later, so the loop runs until onDestory.
            mNoLeakHandler.removeMessages(MSG_NEXT_1);
            mAnimatorIv1.start();
            mAnimatorIv2.start();
            mAnimatorIv3.start();
            mNoLeakHandler.sendEmptyMessageDelayed(MSG_NEXT_1, INTERVAL);
        }
    }
}
