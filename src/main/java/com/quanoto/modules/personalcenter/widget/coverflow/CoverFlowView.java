/*
 * Shows three recommended goods images as a stacked carousel that advances on a timer. startLoop
 * copies the list into mItems, fills the three slots with consecutive items starting at
 * mCurPosition, and schedules a MSG_NEXT_1 tick. Each tick starts all three slot animators and
 * schedules the next tick. When the third animator ends, every slot snaps back to its resting
 * scale, alpha and offset and reloads the image one item further on, so the carousel seems to move
 * forward by one. startLoop and that end listener share mCurPosition and mItems, and onDestory
 * stops the ticks.
 */
package com.quanoto.modules.personalcenter.widget.coverflow;

import com.quanoto.base.handler.WeakHandler;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import app.util.DensityUtils;
import com.quanoto.resources.AppResources;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.personalcenter.model.UserRecommendModel;

import java.util.ArrayList;
import java.util.List;

public class CoverFlowView extends FrameLayout implements WeakHandler.MessageCallback {

    private QuanotoImageView mIv1;
    QuanotoImageView mIv2;
    QuanotoImageView mIv3;
    private TextView mTvTag1;
    private TextView mTvTag2;
    private TextView mTvTag3;
    private View mItem1;
    View mItem2;
    View mItem3;
    /**
     * Message code for one carousel step. INTERVAL is the gap between steps and DURATION is the
     * length of each step's animation, both in milliseconds, so a 400 ms animation ends well
     * before the next tick at 2500 ms.
     */
    public static final int MSG_NEXT_1 = 100;
    public static final int INTERVAL = 2500;
    public static final int DURATION = 400;
    private Animator mAnimatorIv1;
    private Animator mAnimatorIv2;
    private Animator mAnimatorIv3;
    private RoundingParams roundingParams;
    /**
     * Index in mItems of the item in the front slot. It grows by one per finished step and is
     * taken modulo the list size wherever it is used.
     */
    private int mCurPosition = 0;
    List<UserRecommendModel.StrageGoodsBean> mItems = new ArrayList<>();
    private WeakHandler mNoLeakHandler = new WeakHandler(this);

    public CoverFlowView(Context context) {
        this(context, null);
    }

    public CoverFlowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoverFlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), AppResources.layout.personal_center_user_recommend_cover_flow_view, this);
        mItem1 = findViewById(AppResources.id.cover_flow_item1);
        mItem2 = findViewById(AppResources.id.cover_flow_item2);
        mItem3 = findViewById(AppResources.id.cover_flow_item3);
        mIv1 = (QuanotoImageView) findViewById(AppResources.id.personal_center_commend_noly_iv_item1);
        mIv2 = (QuanotoImageView) findViewById(AppResources.id.personal_center_commend_noly_iv_item2);
        mIv3 = (QuanotoImageView) findViewById(AppResources.id.personal_center_commend_noly_iv_item3);
        mTvTag1 = (TextView) findViewById(AppResources.id.tv_tag1);
        mTvTag2 = (TextView) findViewById(AppResources.id.tv_tag2);
        mTvTag3 = (TextView) findViewById(AppResources.id.tv_tag3);
        // Sets a 4 dp radius on all four corners, used by every image request in loadImageView.
        roundingParams = RoundingParams.fromCornersRadii(DensityUtils.dpToPx(4), DensityUtils.dpToPx(4), DensityUtils.dpToPx(4), DensityUtils.dpToPx(4));
        initAnimator();
    }

    private void initAnimator() {
        // In the front slot, over one step, the item shrinks from scale 1 toward 0, fades from 1
        // down to the 0.7 floor and slides 50 dp left.
        mAnimatorIv1 = ValueAnimator.ofFloat(0, 1).setDuration(DURATION);
        ((ValueAnimator) mAnimatorIv1).addUpdateListener(animation -> {
            float p = (float) animation.getAnimatedValue();
            // 这个的效果是从大改变到小
            float alpha = (1 - p * 0.3f);
            alpha = alpha <= 0.7f ? 0.7f : alpha;
            mItem1.setAlpha(alpha);
            mItem1.setScaleX(1 - p);
            mItem1.setScaleY(1 - p);
            float translationX = DensityUtils.dpToPx(50) * p;
            mItem1.setTranslationX(-translationX);
        });

        // In the middle slot the item grows from 0.8 to 1, brightens from 0.7 to 1 and slides 35
        // dp left, taking the front slot's look. At p = 0.5 its scale is 0.9.
        mAnimatorIv2 = ValueAnimator.ofFloat(0, 1).setDuration(DURATION);
        ((ValueAnimator) mAnimatorIv2).addUpdateListener(animation -> {
            float p = (Float) animation.getAnimatedValue();
            // 从中间往左侧移动，变大
            float per = (0.8f + (0.2f * p)) > 1 ? 1 : (0.8f + (0.2f * p));
            mItem2.setScaleX(per);
            mItem2.setScaleY(per);
            float alpha = (0.7f + p * 0.3f);
            alpha = alpha >= 1f ? 1f : alpha;
            mItem2.setAlpha(alpha);
            float translationX = DensityUtils.dpToPx(35) * p;
            mItem2.setTranslationX(-translationX);
        });

        // In the back slot the item grows from 0.6 to 0.8 and fades in from 0 to 0.7 while sliding
        // 30 dp left, ending at the middle slot's resting values.
        mAnimatorIv3 = ValueAnimator.ofFloat(0, 1).setDuration(DURATION);
        ((ValueAnimator) mAnimatorIv3).addUpdateListener(animation -> {
            float p = (float) animation.getAnimatedValue();

            // 从右侧移动到中间，变大
            float per = (0.6f + (0.2f * p)) >= 0.8f ? 0.8f : (0.6f + (0.2f * p));
            mItem3.setScaleX(per);
            mItem3.setScaleY(per);
            float translationX = DensityUtils.dpToPx(30) * p;
            mItem3.setTranslationX(-translationX);
            float alpha = (p * 0.7f);
            alpha = alpha >= 0.7f ? 0.7f : alpha;
            mItem3.setAlpha(alpha);
        });

        // Only the third animator has an end listener. All three share DURATION and start together
        // in handleMessage, so its end marks the end of the step.
        mAnimatorIv3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // These are the items the three slots should now show, one past the current ones.
                // For example, with 4 items and mCurPosition 3 they are 0, 1 and 2.
                final int nextItem = (mCurPosition + 1) % mItems.size();
                final int nextItem2 = (mCurPosition + 2) % mItems.size();
                final int nextItem3 = (mCurPosition + 3) % mItems.size();
                // 初始化第一个
                mItem1.setScaleX(1);
                mItem1.setScaleY(1);
                mItem1.setAlpha(1);
                mItem1.setTranslationX(0);
                loadImageView(mIv1, mItems.get(nextItem).goodsImg);

                // 初始化第二个的
                mItem2.post(new Runnable() {
                    @Override
                    public void run() {
                        mItem2.setScaleX(0.8f);
                        mItem2.setScaleY(0.8f);
                        mItem2.setAlpha(0.7f);
                        mItem2.setTranslationX(0);
                        loadImageView(mIv2, mItems.get(nextItem2).goodsImg);
                    }
                });

                // 初始化第三个
                mItem3.post(new Runnable() {
                    @Override
                    public void run() {
                        mItem3.setScaleX(0.6f);
                        mItem3.setScaleY(0.6f);
                        mItem3.setAlpha(0f);
                        mItem3.setTranslationX(0);
                        loadImageView(mIv3, mItems.get(nextItem3).goodsImg);
                    }
                });
                // The position is advanced after the indices above were taken, so those indices
                // come from the old position.
                mCurPosition += 1;
            }
        });
    }

    /**
     * Removes every pending message on the handler, so no further step is scheduled.
     */
    public void onDestory() {
        mNoLeakHandler.removeCallbacksAndMessages(null);
    }

    public void startLoop(List<UserRecommendModel.StrageGoodsBean> items, boolean showTag) {
        // With fewer than three items the view hides and returns before touching mItems.
        if (items == null || items.size() < 3) {
            // 至少得得3个才自动滚动
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mItems.clear();
        mItems.addAll(items);
        // Fills the slots starting at mCurPosition, which is kept across calls. The modulo keeps
        // the index inside the new list.
        loadImageView(mIv1, mItems.get(mCurPosition % mItems.size()).goodsImg);
        loadImageView(mIv2, mItems.get((mCurPosition + 1) % mItems.size()).goodsImg);
        loadImageView(mIv3, mItems.get((mCurPosition + 2) % mItems.size()).goodsImg);
        // showTag shows or hides all three tag labels together.
        if(showTag){
            mTvTag1.setVisibility(VISIBLE);
            mTvTag2.setVisibility(VISIBLE);
            mTvTag3.setVisibility(VISIBLE);
        }else{
            mTvTag1.setVisibility(GONE);
            mTvTag2.setVisibility(GONE);
            mTvTag3.setVisibility(GONE);
        }
        // Dropping any pending tick first leaves one step scheduled, even when startLoop is called
        // again.
        mNoLeakHandler.removeMessages(MSG_NEXT_1);
        mNoLeakHandler.sendEmptyMessageDelayed(MSG_NEXT_1, INTERVAL);
    }

    /**
     * Requests the image into the given view through ImageLoader, using the shared corner
     * rounding. Both startLoop and the end listener load images through this method.
     */
    final void loadImageView(QuanotoImageView imageView, String imgUrl) {
        ImageRequest imageRequest = new ImageRequest(imageView, imgUrl).setRoundingParams(roundingParams).setSize(76,76);
        ImageLoader.loadImage(imageRequest);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_NEXT_1) {
            // Clearing duplicates before queuing the next tick keeps exactly one tick pending. The
            // loop then repeats every INTERVAL until onDestory removes it.
            mNoLeakHandler.removeMessages(MSG_NEXT_1);
            mAnimatorIv1.start();
            mAnimatorIv2.start();
            mAnimatorIv3.start();
            mNoLeakHandler.sendEmptyMessageDelayed(MSG_NEXT_1, INTERVAL);
        }
    }
}
