/*
 * Shows a questionnaire entry made of two images, whose URLs are read from preferences: a research
 * image and a logo. Construction schedules a message that hides the research image after 5 s. The
 * first click on the container hides that image, slides the logo 40dp left and records a click
 * dot. When the slide ends, a return slide is scheduled for 5 s later. A click while isGrowUp is
 * true opens the stored questionnaire URL through the router and records a jump dot. Both
 * WeakHandlers deliver to handleMessage on this view. showResearchView, hideResearchView and
 * onDetachedFromWindow cancel pending messages; detaching also nulls the handlers.
 */
package com.quanoto.modules.personalcenter.widget;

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
import app.util.DensityUtils;
import app.util.PreferenceUtils;
import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.spring.helper.ImageUrlValidator;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

public class QuestionnaireView extends LinearLayout implements View.OnClickListener, WeakHandler.MessageCallback {

    private QuanotoImageView mResearchView;
    private QuanotoImageView mResearchLogoView;

    /**
     * True from the end of the logo's left slide until something moves it back. onClick uses it to
     * choose between expanding and opening the questionnaire.
     */
    private boolean isGrowUp;

    /**
     * Values 0 and 1 are message codes for handleMessage. Values 2 and 3 are dot types for dot().
     */
    private static final int HIDDEN_RESEARCH_VIEW = 0;
    private static final int HIDDEN_RESEARCH_LOGO = 1;
    private static final int DOT_JUMP = 2;
    private static final int DOT_CLICK = 3;

    /**
     * Milliseconds a state is held before a delayed message reverts it.
     */
    private static final int STATE_DURATION = 5000;
    /**
     * Milliseconds for the logo slide animations.
     */
    private static final int HIDDEN_DURATION = 500;
    private static final String TRANSLATION_X = "translationX";

    /**
     * One handler per timer, so each can be cancelled on its own with
     * removeCallbacksAndMessages(null).
     */
    private WeakHandler hiddenResearchViewHandler;
    private WeakHandler hiddenResearchLogoHandler;

    /**
     * Must be set before the first expanding click, because dot(DOT_CLICK) dereferences it.
     */
    private BaseDotBuilder mBaseDotBuilder;

    public void setBaseDotBuilder(BaseDotBuilder baseDotBuilder) {
        mBaseDotBuilder = baseDotBuilder;
    }

    public QuestionnaireView(Context context) {
        this(context, null);
    }

    public QuestionnaireView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuestionnaireView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            initView();
        }
    }

    private void initView() {
        // Inflating with this as the root attaches the layout, so the returned view is this layout
        // and the lookups search its children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.gi, this);
        RelativeLayout resrchLayout = (RelativeLayout) view.findViewById(R.id.ahf);
        resrchLayout.setOnClickListener(this);
        mResearchView = (QuanotoImageView) view.findViewById(R.id.ahh);
        mResearchLogoView = (QuanotoImageView) view.findViewById(R.id.ahg);
        // Each stored URL is validated before loading at a 60dp square size. The default when a
        // key is missing is null.
        String questionnaireImgUrl = ImageUrlValidator.validate(PreferenceUtils.getString("animationFirstImageUrl", null));
        ImageLoader.load(questionnaireImgUrl, mResearchView, DensityUtils.dpToPx(60), DensityUtils.dpToPx(60));
        String questionnaireSecondImgUrl = ImageUrlValidator.validate(PreferenceUtils.getString("animationSecondImageUrl", null));
        ImageLoader.load(questionnaireSecondImgUrl, mResearchLogoView, DensityUtils.dpToPx(60), DensityUtils.dpToPx(60));
        Message msg = Message.obtain();
        msg.what = HIDDEN_RESEARCH_VIEW;
        hiddenResearchViewHandler = new WeakHandler(this);
        hiddenResearchLogoHandler = new WeakHandler(this);
        // Only the research-view timer is started here. The logo handler gets a message only after
        // a click finishes expanding.
        hiddenResearchViewHandler.sendMessageDelayed(msg, STATE_DURATION);
    }

    /**
     * DOT_JUMP only fills the static jumpAttributeMap and sends nothing itself. DOT_CLICK fills
     * this instance's builder and sends a click dot for "personalPage".
     */
    private void dot(int type) {
        String questionnaireUrl = PreferenceUtils.getString("questionnaireUrl", null);
        switch (type) {
            case DOT_JUMP:
                BaseDotBuilder.jumpAttributeMap.put("nextUrl", questionnaireUrl);
                BaseDotBuilder.jumpAttributeMap.put("nextId", questionnaireUrl);
                BaseDotBuilder.jumpAttributeMap.put("zone", "个人信息");
                BaseDotBuilder.jumpAttributeMap.put("position", "有奖调研");
                BaseDotBuilder.jumpAttributeMap.put("resId", PreferenceUtils.getString("question_resid", ""));
                break;
            case DOT_CLICK:
                mBaseDotBuilder.attributeMap.put("zone", "个人信息");
                mBaseDotBuilder.attributeMap.put("actionType", "点击");
                mBaseDotBuilder.attributeMap.put("position", "有奖调研");
                mBaseDotBuilder.attributeMap.put("resId", PreferenceUtils.getString("question_resid", ""));
                mBaseDotBuilder.clickDot("personalPage");
                break;
            default:
                break;
        }

    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        // Every click is tracked before the id switch, including clicks that change nothing.
        ClickTracker.trackClick(v);
        switch (v.getId()) {
            case R.id.ahf:
                if (!isGrowUp) {
                    mResearchView.setVisibility(GONE);
                    // Moves the logo left by 40dp. At density 2.0 that is -80 px.
                    ObjectAnimator researchLogo = ObjectAnimator.ofFloat(mResearchLogoView, TRANSLATION_X, -DensityUtils.dpToPx(40));
                    researchLogo.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // isGrowUp is checked again because show or hide may reset it during
                            // the 500 ms slide. A null handler after detach means no return is
                            // scheduled. isGrowUp is then set to true in every case.
                            if (!isGrowUp && hiddenResearchLogoHandler != null) {
                                Message msg = new Message();
                                msg.what = HIDDEN_RESEARCH_LOGO;
                                hiddenResearchLogoHandler.sendMessageDelayed(msg, STATE_DURATION);
                            }
                            isGrowUp = true;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    // Recorded as the slide starts, not when it ends.
                    dot(DOT_CLICK);
                    researchLogo.setDuration(HIDDEN_DURATION).start();
                } else {
                    String questionnaireUrl = PreferenceUtils.getString("questionnaireUrl", null);
                    // The router is used only when a URL is stored, but the jump dot is recorded
                    // either way.
                    if (questionnaireUrl != null) {
                        String nextUrl = PreferenceUtils.getString("questionnaireUrl", null);
                        RouterBuilder.from(getContext()).url(questionnaireUrl)
                                .putExtra("com_quanoto_modules_track_skip_action", new SkipAction()
                                        .startBuild()
                                        .buildNextUrl(nextUrl)
                                        .buildNextId(nextUrl)
                                        .buildUTBlock("personal_information")
                                        .builderUTPosition("有奖调研")
                                        .buildResId(PreferenceUtils.getString("question_resid", ""))
                                        .commit())
                                .start();
                    }
                    dot(DOT_JUMP);
                }
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending messages are dropped and the handlers nulled, so no delayed hide or slide runs
        // after detach. The onAnimationEnd null check relies on this.
        if (hiddenResearchViewHandler != null) {
            hiddenResearchViewHandler.removeCallbacksAndMessages(null);
            hiddenResearchViewHandler = null;
        }

        if (hiddenResearchLogoHandler != null) {
            hiddenResearchLogoHandler.removeCallbacksAndMessages(null);
            hiddenResearchLogoHandler = null;
        }

    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case HIDDEN_RESEARCH_VIEW:
                // Only hides the image. The logo's position and isGrowUp are left unchanged.
                mResearchView.setVisibility(GONE);
                break;
            case HIDDEN_RESEARCH_LOGO:
                // Slides the logo back to 0 over 500 ms and clears isGrowUp, so the next click
                // expands again.
                ObjectAnimator logoView = ObjectAnimator.ofFloat(mResearchLogoView, TRANSLATION_X, 0f);
                logoView.setDuration(HIDDEN_DURATION).start();
                isGrowUp = false;
                break;
            default:
                break;
        }
    }

    public void showResearchView() {
        // Replaces the view handler, so any earlier hide message is discarded before the new 5 s
        // hide is scheduled.
        if (hiddenResearchViewHandler != null) {
            hiddenResearchViewHandler.removeCallbacksAndMessages(null);
            hiddenResearchViewHandler = null;
        }
        mResearchView.setVisibility(VISIBLE);
        hiddenResearchViewHandler = new WeakHandler(this);
        Message msg = Message.obtain();
        msg.what = HIDDEN_RESEARCH_VIEW;
        hiddenResearchViewHandler.sendMessageDelayed(msg, STATE_DURATION);

        if (hiddenResearchLogoHandler != null) {
            hiddenResearchLogoHandler.removeCallbacksAndMessages(null);
            hiddenResearchLogoHandler = null;
        }
        // The logo handler is recreated with no message. It only gets one after the next expanding
        // slide ends.
        hiddenResearchLogoHandler = new WeakHandler(this);
        // A 1 ms duration snaps the logo back to its rest position almost at once.
        ObjectAnimator.ofFloat(mResearchLogoView, TRANSLATION_X, 0f).setDuration(1).start();
        isGrowUp = false;
    }

    public void hideResearchView() {
        // Only messages are cleared, and the handlers stay non-null, so a later click can still
        // schedule the logo's return.
        if (hiddenResearchViewHandler != null) {
            hiddenResearchViewHandler.removeCallbacksAndMessages(null);
        }
        if (hiddenResearchLogoHandler != null) {
            hiddenResearchLogoHandler.removeCallbacksAndMessages(null);
        }
        mResearchView.setVisibility(GONE);
        // Slides the logo back over 500 ms and clears isGrowUp, leaving the view in its collapsed
        // state.
        ObjectAnimator.ofFloat(mResearchLogoView, TRANSLATION_X, 0f).setDuration(HIDDEN_DURATION).start();
        isGrowUp = false;
    }

}
