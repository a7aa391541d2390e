/*
 * Draws one service cell: an icon, an HTML-styled title and, when the helper reports the item
 * enabled, either a strong hint bubble holding dynamic text or a weak hint. setData fills the
 * views and picks the bubble width from two caps computed once at inflation from the screen width.
 * The bubble can also shake: startAnimation builds a looping rotation animator kept in
 * mShakeAnimator, which setData cancels on rebind, detach cancels, and attach starts again.
 */
package com.quanoto.modules.personalcenter.holderb.myservice.view;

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

import app.util.DensityUtils;
import com.quanoto.res.AppResources;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.message.widget.AutoSizeTextView;
import com.quanoto.modules.personalcenter.helper.PersonalCenterServiceHelper;
import com.quanoto.modules.personalcenter.model.PersonalCenterModel;

public class PersonalCenterServiceItemView extends RelativeLayout {

    private QuanotoImageView mIvIcon;

    private TextView mTvTitle;

    private TextView mTvWeakHint;

    private AutoSizeTextView mTvStrongHint;

    private View mViewStrongHint;

    /**
     * Width caps for the strong hint bubble: the in-cell cap applies to the cell at index 3, and
     * the over-cell cap applies to the others.
     */
    private int mMaxBubbleInCellWidth;
    private int mMaxBubbleOverCellWidth;

    /**
     * Holds the shake animator for the current data, or null when no shake was set up since the
     * last rebind.
     */
    private ObjectAnimator mShakeAnimator;

    public PersonalCenterServiceItemView(Context context) {
        this(context, null);
    }

    public PersonalCenterServiceItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonalCenterServiceItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public PersonalCenterServiceItemView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initViews();
    }

    private void initViews() {
        // Lets children, such as the rotating hint bubble, draw outside this cell's bounds.
        setClipChildren(false);
        inflate(getContext(), AppResources.layout.personal_center_service_item_view_ext, this);
        mIvIcon = (QuanotoImageView) findViewById(AppResources.id.personal_center_service_icon_iv);
        mTvTitle = (TextView) findViewById(AppResources.id.personal_center_service_title_tv);
        mTvWeakHint = (TextView) findViewById(AppResources.id.personal_center_service_weak_hint_tv);
        mTvStrongHint = (AutoSizeTextView) findViewById(AppResources.id.personal_center_service_strong_hint_tv);
        mViewStrongHint = findViewById(AppResources.id.personal_center_service_strong_hint_ll);
        // A quarter of the screen width minus 12 dp on each side. For example, at 1080 px and 3 px
        // per dp, (1080 - 72) / 4 = 252, so the in-cell cap is 126 - 21 = 105 and the over-cell
        // cap is 126 + 105 - 90 = 141.
        int maxSingleLine = (DensityUtils.getScreenWidth() - DensityUtils.dpToPxF(12 * 2)) / 4;
        mMaxBubbleInCellWidth = maxSingleLine / 2 - DensityUtils.dpToPxF(7);
        mMaxBubbleOverCellWidth = maxSingleLine / 2 + mMaxBubbleInCellWidth - DensityUtils.dpToPxF(15 * 2);
    }

    public void setData(int position, PersonalCenterModel.PersonalCenterServiceItemListBean item) {
        if (item == null) {
            return;
        }
        int titleStyle = item.isBoldTitle() ? AppResources.style.personal_center_service_title_bold_style : AppResources.style.personal_center_service_title_style;
        if (TextUtils.isEmpty(item.getTitleColor())) {
            // Writes the default color into the item itself, so the model keeps it after this
            // call.
            item.setTitleColor("#1E1E1E");
        }
        // The style string is formatted with the color and title and parsed as HTML. With an empty
        // title, the text view keeps its previous text.
        if (!TextUtils.isEmpty(item.getTitle()) && !TextUtils.isEmpty(getContext().getString(titleStyle, item.getTitleColor(), item.getTitle()))) {
            mTvTitle.setText(Html.fromHtml(getContext().getString(titleStyle, item.getTitleColor(), item.getTitle())));
        }
        // A local drawable id takes precedence. Otherwise the icon URL is loaded at 30 dp square
        // with no placeholder.
        if (item.getIconResId() > 0) {
            mIvIcon.setImageResource(item.getIconResId());
        } else {
            int imageSize = DensityUtils.dpToPx(30);
            ImageRequest request = new ImageRequest().url(item.getIconImg()).into(mIvIcon).placeholder(0);
            ImageLoader.load(request, imageSize, imageSize);
        }
        if (mShakeAnimator != null) {
            // Stops a shake left from an earlier bind and straightens the bubble, which the
            // animator may have left rotated.
            mShakeAnimator.cancel();
            mShakeAnimator = null;
            mViewStrongHint.setRotation(0f);
        }
        if (PersonalCenterServiceHelper.INSTANCE.isEnabled(item)) {
            if (!TextUtils.isEmpty(item.getDynamicRedWord())) {
                mViewStrongHint.setVisibility(VISIBLE);
                mTvWeakHint.setVisibility(GONE);
                String strongHint = item.getDynamicRedWord();
                // Measured text width plus 6 dp and 3 px of slack.
                int strongHintRealWidth = (int) (DensityUtils.dpToPxF(6) + mTvStrongHint.getPaint().measureText(strongHint) + 3);
                final int limitedWidth = position == 3 ? mMaxBubbleInCellWidth : mMaxBubbleOverCellWidth;
                int strongHintViewWidth = Math.min(strongHintRealWidth, limitedWidth);
                ViewGroup.LayoutParams layoutParams = mTvStrongHint.getLayoutParams();
                layoutParams.width = strongHintViewWidth;
                mTvStrongHint.setLayoutParams(layoutParams);
                // Below the cap the text is set at its own size, and at the cap the auto-size view
                // fits it to the capped width. For example, with a 105 px cap, a 90 px measure is
                // set as is, while 160 px becomes 105 px auto-sized.
                if (strongHintViewWidth < limitedWidth) {
                    mTvStrongHint.setText(strongHint);
                } else {
                    mTvStrongHint.setAutoSizeText(strongHint, strongHintViewWidth);
                }
                if (item.isShake()) {
                    startAnimation(mViewStrongHint);
                }
            } else if (item.isShowRedPoint()) {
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

    private void startAnimation(final View infoView) {
        // Posted so the pivot is set after layout, when the measured height is known. The bubble
        // then rotates about its bottom-left corner.
        infoView.post(new Runnable() {
            @Override
            public void run() {
                infoView.setPivotX(0);
                infoView.setPivotY(infoView.getMeasuredHeight());
            }
        });
        final ObjectAnimator animator = createShakeAnimator(infoView, 4);
        // Each run lasts 800 ms, and the listener below starts it again after a 1000 ms delay, so
        // the shake repeats until cancelled.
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
                // cancel() also fires onAnimationEnd after onAnimationCancel, so this flag keeps a
                // cancelled shake from restarting.
                if (mCancelled) {
                    return;
                }
                animation.setStartDelay(1000);
                animation.start();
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
        // Restarts a shake that an earlier detach cancelled once the view is attached again.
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

    private ObjectAnimator createShakeAnimator(View target, int mShakeRadius) {
        // Rotation in degrees, in four decaying swings that each return to 0 at a quarter of the
        // run. With radius 4 the peaks are -4/12, -3/6, -2/4 and -1/2.
        return ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofKeyframe(View.ROTATION,
                        Keyframe.ofFloat(0.0625f, -mShakeRadius),
                        Keyframe.ofFloat(0.1875f, mShakeRadius * 3),
                        Keyframe.ofFloat(0.25f, 0f),
                        Keyframe.ofFloat(0.3125f, -mShakeRadius * 3 / 4f),
                        Keyframe.ofFloat(0.4375f, mShakeRadius * 3 / 2f),
                        Keyframe.ofFloat(0.5f, 0f),
                        Keyframe.ofFloat(0.5625f, -mShakeRadius / 2f),
                        Keyframe.ofFloat(0.6875f, mShakeRadius),
                        Keyframe.ofFloat(0.75f, 0f),
                        Keyframe.ofFloat(0.8125f, -mShakeRadius / 4f),
                        Keyframe.ofFloat(0.9375f, mShakeRadius / 2f),
                        Keyframe.ofFloat(1f, 0f))
        );
    }
}
