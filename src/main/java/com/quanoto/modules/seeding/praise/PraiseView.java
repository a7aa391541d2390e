/*
 * Shows a short "praise" animation over its content, then hides itself and tells a listener it has
 * finished. The constructor inflates the child layout and starts the view as GONE. onFinishInflate
 * looks up the child views and sets the default text. startAni calls reset to make the view
 * visible, pick the description text and restore the starting alphas, then builds and starts one
 * AnimatorSet, which it keeps in mAnimationSet. When that set ends, the view goes back to GONE and
 * the OnAnimationFinishListener, if one is set, is called.
 */
package com.quanoto.modules.seeding.praise;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.PreferenceUtils;
import com.quanoto.base.util.StringUtils;

/**
 * 种草点赞 View
 */

public class PraiseView extends RelativeLayout {
    /**
     * Also used as the PreferenceUtils key under which a custom description text is stored; see reset().
     */
    public static final String TAG = "PraiseView";
    private AnimatorSet mAnimationSet;
    ImageView ivSeedingPraiseEmpty;
    ImageView ivSeedingPraiseSolid;
    RelativeLayout rlSeedingPraiseContainer;
    TextView tvSeedingPraiseDes;
    OnAnimationFinishListener onAnimaionFinishListener;
    /**
     * Read once per instance from a string resource; it is the text shown whenever no custom text
     * is stored in preferences.
     */
    String defaultText = StringUtils.getString(R.string.seeding_praise_des);

    public PraiseView(Context context) {
        this(context, null);
    }

    public PraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated without a parent and then added as this view's only child.
        LinearLayout container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_seeding_praise, null);
        this.setGravity(Gravity.CENTER);
        // Stays hidden until reset makes it visible; the end listener in startAni hides it again.
        this.setVisibility(View.GONE);
        this.addView(container);
    }

    /**
     * The four view fields are assigned only here, from onFinishInflate, so reset and startAni
     * rely on the view having been inflated first; until then the fields are null.
     */
    private void findView() {
        ivSeedingPraiseEmpty = findViewById(R.id.iv_seeding_praise_line);
        ivSeedingPraiseSolid = findViewById(R.id.iv_seeding_praise_solid);
        rlSeedingPraiseContainer = findViewById(R.id.rl_seeding_praise_container);
        tvSeedingPraiseDes = findViewById(R.id.tv_seeding_praise_des);
    }

    private void initData() {
        setText(defaultText);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findView();
        initData();
    }

    public void reset() {
        setVisibility(View.VISIBLE);
        // A stored value that is empty falls back to defaultText, so an empty preference never
        // blanks the label.
        if (StringUtils.isEmpty(PreferenceUtils.getString(TAG, ""))) {
            setText(defaultText);
        } else {
            setText(PreferenceUtils.getString(TAG, defaultText));
        }
        // Undoes the final fade of the previous run, then sets the starting state: label
        // invisible, outline icon opaque, solid icon transparent.
        setAlpha(1);
        tvSeedingPraiseDes.setAlpha(0);
        ivSeedingPraiseEmpty.setAlpha(1);
        ivSeedingPraiseSolid.setAlpha(0);
    }

    public void setOnAnimationFinishListener(OnAnimationFinishListener onAnimaionFinishListener) {
        this.onAnimaionFinishListener = onAnimaionFinishListener;
    }

    public void setText(String text) {
        // Before onFinishInflate the TextView is null, so text set that early is dropped; initData
        // applies defaultText afterwards.
        if (null != tvSeedingPraiseDes) {
            tvSeedingPraiseDes.setText(text);
        }
    }

    @SuppressWarnings("all")
    public void startAni() {
        // A call made while the previous run is still going is ignored, so the sequence never
        // restarts halfway through.
        if (null == mAnimationSet || !mAnimationSet.isRunning()) {
            reset();
            // A MeasureSpec of 0 means UNSPECIFIED, so the icon is sized to its wanted size even
            // before layout; the pivots below need these measured sizes.
            ivSeedingPraiseEmpty.measure(0, 0);
            AnimatorSet set1 = new AnimatorSet();
            set1.playTogether(
                    ObjectAnimator.ofFloat(rlSeedingPraiseContainer, "scaleX", 0.4f, 1),
                    ObjectAnimator.ofFloat(rlSeedingPraiseContainer, "scaleY", 0.4f, 1)
            );
            // The four stages take 134 + 268 + 200 + 268 = 870 ms when played one after another.
            set1.setDuration(134);

            AnimatorSet set2 = new AnimatorSet();
            ivSeedingPraiseEmpty.setPivotX(0);
            ivSeedingPraiseEmpty.setPivotY(ivSeedingPraiseEmpty.getMeasuredHeight() * 1f);
            ivSeedingPraiseSolid.setPivotX(0);
            ivSeedingPraiseSolid.setPivotY(ivSeedingPraiseEmpty.getMeasuredHeight() * 1f);
            tvSeedingPraiseDes.measure(0, 0);
            // Each animator with a single value goes from the current property value to that
            // value, so both icons lift up and left by 30 px, tilt by -30 degrees and grow to
            // 1.25x together.
            set2.playTogether(
                    ObjectAnimator.ofFloat(ivSeedingPraiseEmpty, "translationX", -30f),
                    ObjectAnimator.ofFloat(ivSeedingPraiseEmpty, "translationY", -30f),
                    ObjectAnimator.ofFloat(ivSeedingPraiseEmpty, "rotation", -30f),
                    ObjectAnimator.ofFloat(ivSeedingPraiseEmpty, "scaleX", 1f, 1.25f),
                    ObjectAnimator.ofFloat(ivSeedingPraiseEmpty, "scaleY", 1f, 1.25f),
                    ObjectAnimator.ofFloat(ivSeedingPraiseSolid, "translationX", -30f),
                    ObjectAnimator.ofFloat(ivSeedingPraiseSolid, "translationY", -30f),
                    ObjectAnimator.ofFloat(ivSeedingPraiseSolid, "rotation", -30f),
                    ObjectAnimator.ofFloat(ivSeedingPraiseSolid, "scaleX", 1f, 1.25f),
                    ObjectAnimator.ofFloat(ivSeedingPraiseSolid, "scaleY", 1f, 1.25f)
            );
            set2.setDuration(268);
            set2.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // When stage two ends, the label becomes opaque while set3 still holds it at
                    // 0.1 scale, so it grows into view rather than popping in.
                    ivSeedingPraiseSolid.setVisibility(VISIBLE);
                    tvSeedingPraiseDes.setAlpha(1);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            AnimatorSet set3 = new AnimatorSet();
            set3.playTogether(
                    ObjectAnimator.ofFloat(ivSeedingPraiseEmpty, "translationX", 0),
                    ObjectAnimator.ofFloat(ivSeedingPraiseEmpty, "translationY", 0),
                    ObjectAnimator.ofFloat(ivSeedingPraiseEmpty, "rotation", 0),
                    ObjectAnimator.ofFloat(ivSeedingPraiseEmpty, "alpha", 1f, 0f),
                    ObjectAnimator.ofFloat(ivSeedingPraiseEmpty, "scaleX", 1f),
                    ObjectAnimator.ofFloat(ivSeedingPraiseEmpty, "scaleY", 1f),
                    ObjectAnimator.ofFloat(ivSeedingPraiseSolid, "translationX", 0),
                    ObjectAnimator.ofFloat(ivSeedingPraiseSolid, "translationY", 0),
                    ObjectAnimator.ofFloat(ivSeedingPraiseSolid, "rotation", 0),
                    ObjectAnimator.ofFloat(ivSeedingPraiseSolid, "alpha", 0f, 1f),
                    ObjectAnimator.ofFloat(ivSeedingPraiseSolid, "scaleX", 1f),
                    ObjectAnimator.ofFloat(ivSeedingPraiseSolid, "scaleY", 1f),

                    ObjectAnimator.ofFloat(tvSeedingPraiseDes, "scaleX", 0.1f, 1f),
                    ObjectAnimator.ofFloat(tvSeedingPraiseDes, "scaleY", 0.1f, 1f),
                    ObjectAnimator.ofFloat(tvSeedingPraiseDes, "translationY", tvSeedingPraiseDes.getMeasuredHeight() / 2, 0f)
            );
            set3.setDuration(200);
            // This runs before start(), so 0.35 of the width, not the earlier 0, is the pivotX
            // during every stage; pivotY stays at the bottom edge.
            ivSeedingPraiseEmpty.setPivotX(0.35f * ivSeedingPraiseEmpty.getMeasuredWidth());
            ivSeedingPraiseSolid.setPivotX(0.35f * ivSeedingPraiseEmpty.getMeasuredWidth());

            AnimatorSet set4 = new AnimatorSet();
            set4.playTogether(
                    ObjectAnimator.ofFloat(ivSeedingPraiseEmpty, "rotation", 0f, 5f, 0f, 2f, 0f),
                    ObjectAnimator.ofFloat(ivSeedingPraiseSolid, "rotation", 0f, 5f, 0f, 2f, 0f)
            );
            set4.setDuration(268);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playSequentially(set1, set2, set3, set4);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
            objectAnimator.setDuration(150);
            mAnimationSet = new AnimatorSet();
            // The fade waits for both the 870 ms sequence and a 1200 ms delay that start together,
            // so it runs from 1200 ms to 1350 ms.
            mAnimationSet.play(objectAnimator).after(animatorSet).after(1200);
            mAnimationSet.start();
            mAnimationSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hiding the view here returns it to its starting state; the next startAni
                    // calls reset, which makes it visible again.
                    setVisibility(View.GONE);
                    if (null != onAnimaionFinishListener) {
                        onAnimaionFinishListener.onAnimationFinish();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    public interface OnAnimationFinishListener {
        void onAnimationFinish();
    }
}
