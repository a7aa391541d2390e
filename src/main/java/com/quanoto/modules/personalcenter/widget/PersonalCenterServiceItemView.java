/*
 * Renders one personal-center service entry: an icon, an HTML-styled title, an optional
 * description line and at most one of two hint badges. setData fills these from a list bean. It
 * writes default colors back into the bean when the bean's colors are empty, then picks the text
 * badge, the red dot or neither. When the bean asks for a shake, a rotation animator is built and
 * kept in mShakeAnimator. It reruns itself after a delay, is cancelled on detach, restarts on
 * attach and is torn down at the start of the next setData call.
 */
package com.quanoto.modules.personalcenter.widget;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.res.AppResources;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.message.widget.AutoSizeTextView;
import com.quanoto.modules.personalcenter.model.PersonalCenterModel;

public class PersonalCenterServiceItemView extends RelativeLayout {
    private QuanotoImageView mIvIcon;
    private TextView mTvTitle, mTvDescription, mTvWeakHint;
    private AutoSizeTextView mTvStrongHint;
    private View mViewStrongHint;

    /**
     * Width limit handed to the auto-size hint text: one eighth of the screen width minus 15dp. On
     * a 1080 px screen at density 3 that is 135 - 45 = 90 px.
     */
    private int mTvStrongMaxWidth;

    /**
     * The shake animator for the current data, or null when no shake is wanted; setData,
     * startAnimation and the attach and detach callbacks all read or replace it.
     */
    private ObjectAnimator mShakeAnimator;

    public PersonalCenterServiceItemView(Context context) {
        this(context, null);
    }

    public PersonalCenterServiceItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PersonalCenterServiceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public PersonalCenterServiceItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Inflates the item layout into this view and caches its children; every constructor runs
     * this, and setData relies on these fields being set.
     */
    private void initViews() {
        inflate(getContext(), AppResources.layout.personal_center_service_item_view, this);
        mIvIcon = (QuanotoImageView) findViewById(AppResources.id.personal_center_service_icon_iv);
        mTvTitle = (TextView) findViewById(AppResources.id.personal_center_service_title_tv);
        mTvDescription = (TextView) findViewById(AppResources.id.personal_center_service_description_tv);
        mTvWeakHint = (TextView) findViewById(AppResources.id.personal_center_service_weak_hint_tv);
        mTvStrongHint = (AutoSizeTextView) findViewById(AppResources.id.personal_center_service_strong_hint_tv);
        mViewStrongHint = findViewById(AppResources.id.personal_center_service_strong_hint_ll);
        mTvStrongMaxWidth = DensityUtils.getScreenWidth() / 8 - DensityUtils.dipToPixel(15.0f);
    }

    public void setData(PersonalCenterModel.PersonalCenterServiceItemListBean data) {
        if (data == null) {
            return;
        }
        // The chosen string resource is a format string filled with the color first and the title
        // second, and the result is parsed as HTML.
        int textStyle = data.isBoldTitle() ? AppResources.string.personal_center_service_title_bold_style : AppResources.string.personal_center_service_title_style;
        // Defaults are written into the bean itself, so later reads of the same bean see these
        // colors too.
        if (TextUtils.isEmpty(data.getTitleColor())) {
            data.setTitleColor("#666666");
        }
        if (TextUtils.isEmpty(data.getForceIconLabelColor())) {
            data.setForceIconLabelColor("#999999");
        }
        // An empty title leaves the title view with whatever text it already had.
        if (!TextUtils.isEmpty(data.getTitle()) && !TextUtils.isEmpty(getContext().getString(textStyle, data.getTitleColor(), data.getTitle()))) {
            mTvTitle.setText(Html.fromHtml(getContext().getString(textStyle, data.getTitleColor(), data.getTitle())));
        }

        // The description always uses the regular style, even when the title is bold, and it is
        // hidden when the bean has no label.
        if (!TextUtils.isEmpty(data.getForceIconLabel()) && !TextUtils.isEmpty(getContext().getString(AppResources.string.personal_center_service_title_style, data.getForceIconLabelColor(), data.getForceIconLabel()))) {
            mTvDescription.setVisibility(VISIBLE);
            mTvDescription.setText(Html.fromHtml(getContext().getString(AppResources.string.personal_center_service_title_style, data.getForceIconLabelColor(), data.getForceIconLabel())));
        } else {
            mTvDescription.setVisibility(GONE);
        }
        // A positive local resource id takes priority; otherwise the icon URL is loaded at 30dp
        // square with default image 0.
        if (data.getIconResId() > 0) {
            mIvIcon.setImageResource(data.getIconResId());
        } else {
            int width = DensityUtils.dpToPx(30);
            ImageLoader.load(new ImageRequest().setImageUrl(data.getIconImg()).setImageView(mIvIcon).setDefaultImage(0), width, width);
        }

        // Clears a shake left from earlier data. Cancelling sets the listener's flag so the
        // animator does not restart, and resetting rotation keeps the badge from staying tilted
        // mid-swing.
        if (mShakeAnimator != null) {
            mShakeAnimator.cancel();
            mShakeAnimator = null;
            mViewStrongHint.setRotation(0f);
        }
        // Order of precedence is red word, then red dot, then nothing. The strong badge is hidden
        // with INVISIBLE so it keeps its layout space, while the weak hint uses GONE.
        if (!TextUtils.isEmpty(data.getDynamicRedWord())) {//强提醒 文字
            mViewStrongHint.setVisibility(VISIBLE);
            mTvWeakHint.setVisibility(GONE);
            mTvStrongHint.setAutoSizeText(data.getDynamicRedWord(), mTvStrongMaxWidth);
            if (data.isShake()) {//抽动效果
                startAnimation(mViewStrongHint);
            }
        } else if (data.isShowRedPoint()) {//弱提醒 小红点
            mTvWeakHint.setVisibility(VISIBLE);
            mViewStrongHint.setVisibility(INVISIBLE);
        } else {
            mViewStrongHint.setVisibility(INVISIBLE);
            mTvWeakHint.setVisibility(GONE);
        }
    }

    /**
     * Sets the pivot to the bottom-left corner and starts a looping shake. The pivot is posted
     * because the measured height is only known after layout.
     */
    private void startAnimation(final View view) {
        view.post(() -> {
            // rotate around the bottom-left corner once the view is measured
            view.setPivotX(0);
            view.setPivotY(view.getMeasuredHeight());
        });
        // Uses a base amplitude of 4 degrees and runs each pass over 800 ms.
        ObjectAnimator shakeAnimator = createShakeAnimator(view, 4);
        shakeAnimator.setDuration(800);
        shakeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        shakeAnimator.addListener(new Animator.AnimatorListener() {
            // Tells a cancel apart from a natural end, because Animator.cancel also calls
            // onAnimationEnd after onAnimationCancel.
            private boolean mCancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                mCancelled = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mCancelled) {
                    return;
                }
                // After a natural end the animator reruns with a 1000 ms delay, giving 800 ms of
                // shaking and then a 1 s pause. The delay stays set for later starts, including
                // the restart in onAttachedToWindow.
                shakeAnimator.setStartDelay(1000);
                shakeAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mShakeAnimator = shakeAnimator;
        shakeAnimator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes a shake that was cancelled on detach; the isStarted check keeps an already
        // running animator from being restarted.
        if (mShakeAnimator != null && !mShakeAnimator.isStarted()) {
            mShakeAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the shake while detached but keeps the reference so reattaching can restart it.
        if (mShakeAnimator != null) {
            mShakeAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Places rotation keyframes at sixteenths of the run, swinging with shrinking amplitude. For
     * angle 4 the values are -4, 12, 0, -3, 6, 0, -2, 4, 0, -1, 2, 0 degrees.
     */
    private ObjectAnimator createShakeAnimator(View target, int angle) {
        PropertyValuesHolder holder = PropertyValuesHolder.ofKeyframe(View.ROTATION, Keyframe.ofFloat(0.0625f, -angle), Keyframe.ofFloat(0.1875f, 3 * angle),
                Keyframe.ofFloat(0.25f, 0f), Keyframe.ofFloat(0.3125f, -3 * angle / 4f), Keyframe.ofFloat(0.4375f, 3 * angle / 2f),
                Keyframe.ofFloat(0.5f, 0f), Keyframe.ofFloat(0.5625f, -angle / 2f), Keyframe.ofFloat(0.6875f, angle),
                Keyframe.ofFloat(0.75f, 0f), Keyframe.ofFloat(0.8125f, -angle / 4f), Keyframe.ofFloat(0.9375f, angle / 2f),
                Keyframe.ofFloat(1f, 0f));
        return ObjectAnimator.ofPropertyValuesHolder(target, holder);
    }
}
