/*
 * Shows a floating questionnaire entry made of two images loaded from URLs kept in preferences.
 * Message 0, sent five seconds after construction, hides the first image. A tap in the collapsed
 * state slides the logo 40dp left, and when that animation ends the view counts as expanded and
 * message 1 is sent five seconds later to slide it back. A tap in the expanded state opens the
 * questionnaire URL from preferences. Both handlers deliver to handleMessage, which tells them
 * apart by what. Detaching from the window clears and drops both handlers.
 */
package com.quanoto.spring.ui.goodsdetail.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quanoto.R;
import com.quanoto.base.handler.WeakHandler;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.framework.ui.kaolawidget.QuanotoImageView;
import com.quanoto.base.util.ActivityUtils;
import app.util.PreferenceUtils;
import app.util.DensityUtils;
import com.quanoto.spring.helper.ImageUrlValidator;

/**
 * 问卷调查View
 */
public class QuestionnaireView extends LinearLayout implements View.OnClickListener, WeakHandler.MessageCallback {
    /**
     * Becomes true only when the slide-out animation ends, so a tap during those 500ms still takes
     * the collapsed branch.
     */
    public boolean expanded;
    public WeakHandler firstHandler;
    public QuanotoImageView researchLogoView;
    public WeakHandler secondHandler;
    public QuanotoImageView researchView;

    public QuestionnaireView(Context context) {
        this(context, null);
    }

    public QuestionnaireView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuestionnaireView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In a layout preview nothing is inflated and both handlers stay null.
        if (!isInEditMode()) {
            View root = LayoutInflater.from(getContext()).inflate(R.layout.award_research_view, this);
            final RelativeLayout questionnaire_layout = (RelativeLayout) root.findViewById(R.id.questionnaire_layout);
            questionnaire_layout.setOnClickListener(this);
            this.researchView = (QuanotoImageView) root.findViewById(R.id.research_view);
            this.researchLogoView = (QuanotoImageView) root.findViewById(R.id.research_logo_view);
            // Each image is requested at 60dp by 60dp, using a URL read from preferences with a
            // null default and passed through the validator.
            ImageLoader.load(ImageUrlValidator.validate(PreferenceUtils.getString("animationFirstImageUrl", null)), this.researchView, DensityUtils.dpToPx(60), DensityUtils.dpToPx(60));
            ImageLoader.load(ImageUrlValidator.validate(PreferenceUtils.getString("animationSecondImageUrl", null)), this.researchLogoView, DensityUtils.dpToPx(60), DensityUtils.dpToPx(60));
            Message message = Message.obtain();
            message.what = 0;
            this.firstHandler = new WeakHandler(this);
            this.secondHandler = new WeakHandler(this);
            // Only message 0 is scheduled here. Message 1 comes from the tap animation through
            // secondHandler.
            this.firstHandler.sendMessageDelayed(message, 5000);
        }
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                this.researchView.setVisibility(GONE);
                return;
            case 1:
                // Animating to 0 undoes the 40dp shift to the left.
                ObjectAnimator.ofFloat(this.researchLogoView, "translationX", 0).setDuration(500).start();
                this.expanded = false;
                return;
            default:
                return;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.questionnaire_layout:
                if (this.expanded) {
                    // Without a stored URL the tap does nothing, and the view stays expanded.
                    String current_url = PreferenceUtils.getString("questionnaireUrl", null);
                    if (current_url != null) {
                        ActivityUtils.openUrl(getContext(), current_url);
                        return;
                    }
                    return;
                }
                this.researchView.setVisibility(GONE);
                ObjectAnimator anim = new ObjectAnimator();
                // Given one value, the animation starts from the logo's current translationX and
                // ends 40dp to the left of its resting position.
                anim = ObjectAnimator.ofFloat(this.researchLogoView, "translationX", -DensityUtils.dpToPx(40));
                anim.addListener(new Animator.AnimatorListener() {
                    public final void onAnimationCancel(Animator animation) {
                    }

                    public final void onAnimationEnd(Animator animation) {
                        // The collapse message is scheduled only while the view is collapsed and
                        // the handler still exists. After detach the handler is null, so nothing
                        // is scheduled.
                        if (!QuestionnaireView.this.expanded && QuestionnaireView.this.secondHandler != null) {
                            Message message = new Message();
                            message.what = 1;
                            QuestionnaireView.this.secondHandler.sendMessageDelayed(message, 5000);
                        }
                        QuestionnaireView.this.expanded = true;
                    }

                    public final void onAnimationRepeat(Animator animation) {
                    }

                    public final void onAnimationStart(Animator animation) {
                    }
                });
                anim.setDuration(500).start();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.firstHandler != null) {
            this.firstHandler.removeCallbacksAndMessages(null);
            this.firstHandler = null;
        }
        if (this.secondHandler != null) {
            this.secondHandler.removeCallbacksAndMessages(null);
            this.secondHandler = null;
        }
    }
}
