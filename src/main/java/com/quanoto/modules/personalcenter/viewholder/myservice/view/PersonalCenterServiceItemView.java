/*
 * Renders one cell of the service grid: a title built from an HTML string resource, an icon from a
 * resource id or a URL, and at most one hint, either a text bubble or a red dot. A hint appears
 * only when ServiceTrack.tracker allows it for the entry. A bubble can rock on a looping animator
 * held in mShakeAnimator; setData cancels any earlier one, detaching cancels it, and attaching
 * restarts it.
 */
package com.quanoto.modules.personalcenter.viewholder.myservice.view;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.message.widget.AutoSizeTextView;
import com.quanoto.modules.personalcenter.model.PersonalCenterModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.personalcenter.viewholder.myservice.ServiceTrack;
import com.quanoto.modules.brick.image.ImageRequest;

/**
 * 个人中心-》服务标签的子Item-》view component
 */
public class PersonalCenterServiceItemView extends RelativeLayout {

    static {
        ReportUtil.addClassCallTime(932418223);
    }

    private QuanotoImageView mIvIcon;
    private TextView mTvTitle;
    private TextView mTvWeakHint;
    private AutoSizeTextView mTvStrongHint;
    private View mViewStrongHint;

    /**
     * Bubble width limits set in initViews: the in-cell limit applies to index 3 and the over-cell
     * limit to every other index.
     */
    private int mMaxBubbleInCellWidth;
    private int mMaxBubbleOverCellWidth;

    /**
     * Non-null from the first shaking bubble until a later setData clears it; the attach and
     * detach hooks act on it.
     */
    private ObjectAnimator mShakeAnimator;

    public PersonalCenterServiceItemView(Context context) {
        this(context, null);
    }

    public PersonalCenterServiceItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonalCenterServiceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public PersonalCenterServiceItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        setClipChildren(false);
        RelativeLayout.inflate(getContext(), R.layout.goodsdetail_banner_view417, this);
        mIvIcon = (QuanotoImageView) findViewById(R.id.a8t);
        mTvTitle = (TextView) findViewById(R.id.a8y);
        mTvWeakHint = (TextView) findViewById(R.id.a90);
        mTvStrongHint = (AutoSizeTextView) findViewById(R.id.a8w);
        mViewStrongHint = findViewById(R.id.a8v);
        // Uses the same four-cell split as the indicator widget. At 1080px and density 3,
        // itemWidth 252 and half 126 give an in-cell limit of 126 - 21 = 105px and an over-cell
        // limit of 105 + 126 - 90 = 141px.
        int itemWidth = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(24.0f)) / 4;
        int halfItemWidth = itemWidth / 2;
        mMaxBubbleInCellWidth = halfItemWidth - DensityUtils.dpToPx(7.0f);
        mMaxBubbleOverCellWidth = mMaxBubbleInCellWidth + halfItemWidth - DensityUtils.dpToPx(30.0f);
    }

    public void setData(int index, PersonalCenterModel.PersonalCenterServiceItemListBean bean) {
        // A null bean leaves every view showing the previous entry.
        if (bean == null) {
            return;
        }
        int resId;
        if (bean.isBoldTitle()) {
            resId = R.string.certificat_success;
        } else {
            resId = R.string.certificated_name_delete_account;
        }
        if (TextUtils.isEmpty(bean.getTitleColor())) {
            // Writes the default color back into the bean, so the model itself changes.
            bean.setTitleColor("#1E1E1E");
        }
        // The resource is formatted with the color and the title, then parsed as HTML; an empty
        // title leaves the old text in place.
        if (!TextUtils.isEmpty(bean.getTitle()) && !TextUtils.isEmpty(getContext().getString(resId, bean.getTitleColor(), bean.getTitle()))) {
            mTvTitle.setText(Html.fromHtml(getContext().getString(resId, bean.getTitleColor(), bean.getTitle())));
        }

        // A positive local icon resource wins; otherwise the URL is loaded at 30dp square with no
        // placeholder.
        if (bean.getIconResId() > 0) {
            mIvIcon.setImageResource(bean.getIconResId());
        } else {
            int w = DensityUtils.dpToPxInt(30);
            ImageRequest imageRequest = new ImageRequest();
            imageRequest.setUrl(bean.getIconImg());
            imageRequest.setImageView(mIvIcon);
            imageRequest.setPlaceholder(0);
            ImageLoader.load(imageRequest, w, w);
        }

        // A reused cell may hold a running shake. Cancelling sets the listener's flag so the loop
        // stops, and the rotation is reset to upright.
        if (mShakeAnimator != null) {
            mShakeAnimator.cancel();
            mShakeAnimator = null;
            mViewStrongHint.setRotation(0f);
        }
        if (ServiceTrack.tracker.shouldShowHint(bean)) {
            if (!TextUtils.isEmpty(bean.getDynamicRedWord())) {
                mViewStrongHint.setVisibility(VISIBLE);
                mTvWeakHint.setVisibility(GONE);

                String text = bean.getDynamicRedWord();
                // Measured text plus 6dp plus 3px: a 90px word at density 3 needs 111px, which
                // fits under 141 but is cut to 105 at index 3.
                int textWidth = (int) (mTvStrongHint.getPaint().measureText(text) + DensityUtils.dpToPx(6.0f) + 3.0f);
                int specWidth = index == 3 ? mMaxBubbleInCellWidth : mMaxBubbleOverCellWidth;
                int finalSpec = Math.min(textWidth, specWidth);
                // 设置LayoutParams
                ViewGroup.LayoutParams lp = mTvStrongHint.getLayoutParams();
                lp.width = finalSpec;
                mTvStrongHint.setLayoutParams(lp);
                // Text narrower than the limit is set as is. Reaching the limit exactly, or being
                // cut to it, switches to auto-sizing within that width.
                if (finalSpec < specWidth) {
                    // 未超限
                    mTvStrongHint.setText(text);
                } else {
                    mTvStrongHint.setAutoSizeText(text, finalSpec);
                }
                if (bean.isShake()) {
                    startAnimation(mViewStrongHint);
                }
            } else if (bean.isShowRedPoint()) {
                // With no red word, the red-dot flag shows the weak hint and hides the bubble.
                mTvWeakHint.setVisibility(VISIBLE);
                mViewStrongHint.setVisibility(INVISIBLE);
            } else {
                mViewStrongHint.setVisibility(INVISIBLE);
                mTvWeakHint.setVisibility(GONE);
            }
        } else {
            mViewStrongHint.setVisibility(INVISIBLE);
            mTvWeakHint.setVisibility(GONE);
        }

    }

    private void startAnimation(View view) {
        view.post(() -> {
            // The pivot is set after layout, at the bottom-left corner, so the bubble rocks about
            // that point.
            view.setPivotX(0);
            view.setPivotY(view.getMeasuredHeight());
        });

        final ObjectAnimator animator = createShakeAnimator(view, 4);
        animator.setDuration(800);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            private boolean mCancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                mCancelled = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a natural end restarts the run, after a 1s delay. That delay stays set, so
                // later starts from onAttachedToWindow wait as well.
                if (mCancelled) {
                    return;
                }
                // 循环播放
                animator.setStartDelay(1000);
                animator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mShakeAnimator = animator;
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts a shake that detaching cancelled once the view is back in a window.
        if (mShakeAnimator != null && !mShakeAnimator.isStarted()) {
            mShakeAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mShakeAnimator != null) {
            mShakeAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    private ObjectAnimator createShakeAnimator(View view, int maxAngle) {
        // Rotation keyframes in degrees. With maxAngle 4 the peaks run -4, 12, -3, 6, -2, 4, -1,
        // 2, and each quarter returns to 0 at fractions 0.25, 0.5, 0.75 and 1.
        return ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofKeyframe(ROTATION,
                Keyframe.ofFloat(0.0625f, -maxAngle),
                Keyframe.ofFloat(0.1875f, 3.0f * maxAngle),
                Keyframe.ofFloat(0.25f, 0),
                Keyframe.ofFloat(0.3125f, -3.0f * maxAngle / 4),
                Keyframe.ofFloat(0.4375f, 3.0f * maxAngle / 2),
                Keyframe.ofFloat(0.5f, 0),
                Keyframe.ofFloat(0.5625f, -maxAngle / 2.0f),
                Keyframe.ofFloat(0.6875f, maxAngle),
                Keyframe.ofFloat(0.75f, 0),
                Keyframe.ofFloat(0.8125f, -maxAngle / 4.0f),
                Keyframe.ofFloat(0.9375f, maxAngle / 2.0f),
                Keyframe.ofFloat(1, 0)));
    }

}
