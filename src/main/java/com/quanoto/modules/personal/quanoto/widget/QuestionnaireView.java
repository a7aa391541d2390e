/*
 * Shows a floating survey entry made of two images whose URLs come from preferences. The first
 * image hides itself five seconds after creation through a WeakHandler message. A tap while
 * collapsed hides it, slides the logo 40 dp left and records a click event; five seconds after
 * that slide ends, the logo slides back. A tap while expanded opens the saved questionnaire URL
 * and fills the jump attributes. Two WeakHandlers carry these timers and deliver to handleMessage.
 * Detaching clears them, while hideResearchView and showResearchView let the host reset the state.
 */
package com.quanoto.modules.personal.quanoto.widget;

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
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.handler.WeakHandler;
import app.util.DensityUtils;
import app.util.PreferenceUtils;
import com.quanoto.spring.helper.ImageUrlValidator;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.statistics.BaseDotBuilder;

@SuppressWarnings("FieldCanBeLocal")
public class QuestionnaireView extends LinearLayout implements View.OnClickListener, WeakHandler.MessageCallback {
    /**
     * Length in ms of each logo slide animation.
     */
    private static final int HIDDEN_DURATION = 500; //隐藏logo动画时长
    /**
     * Delay in ms before the first image hides and before an expanded logo slides back.
     */
    private static final int STATE_DURATION = 5000;
    private static final String TRANSLATION_X = "translationX";
    /**
     * Message codes for the two WeakHandlers; DOT_JUMP and DOT_CLICK are only arguments to dot.
     */
    private static final int HIDDEN_RESEARCH_VIEW = 0;
    private static final int HIDDEN_RESEARCH_LOGO = 1;
    private static final int DOT_JUMP = 2;
    private static final int DOT_CLICK = 3;
    /**
     * Becomes true only when the slide-left animation ends and false when the logo is sent back. A
     * tap during the 500 ms slide still takes the expand branch.
     */
    private boolean isGrowUp;
    private QuanotoImageView mResearchView;
    @SuppressWarnings("FieldCanBeLocal")
    private QuanotoImageView mResearchLogoView;
    private WeakHandler hiddenResearchViewHandler;
    private WeakHandler hiddenResearchLogoHandler;
    private BaseDotBuilder mBaseDotBuilder;

    public QuestionnaireView(Context context) {
        this(context, null);
    }

    public QuestionnaireView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuestionnaireView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if(!isInEditMode()){
            initView();
        }
    }

    /**
     * DOT_CLICK fills the builder's map and sends it with clickDot, so setBaseDotBuilder must be
     * called before the first collapsed tap. DOT_JUMP only fills the static jump map, with the
     * saved URL, possibly null, as both nextUrl and nextId.
     */
    private void dot(int nextAction) {
        String url = PreferenceUtils.getString("questionnaireUrl", null);
        switch (nextAction) {
            case DOT_CLICK:
                mBaseDotBuilder.attributeMap.put("zone", "个人信息");
                mBaseDotBuilder.attributeMap.put("actionType", "点击");
                mBaseDotBuilder.attributeMap.put("position", "有奖调研");
                mBaseDotBuilder.attributeMap.put("resId", PreferenceUtils.getString("question_resid", ""));
                mBaseDotBuilder.clickDot("personalPage");
                break;
            case DOT_JUMP:
                BaseDotBuilder.jumpAttributeMap.put("nextUrl", url);
                BaseDotBuilder.jumpAttributeMap.put("nextId", url);
                BaseDotBuilder.jumpAttributeMap.put("zone", "个人信息");
                BaseDotBuilder.jumpAttributeMap.put("position", "有奖调研");
                BaseDotBuilder.jumpAttributeMap.put("resId", PreferenceUtils.getString("question_resid", ""));
                break;

            default:
                break;
        }
    }

    /**
     * Skipped in edit mode, where the image fields stay null. The logo handler is created here but
     * stays idle until the first expansion ends.
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.award_research_view, this);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.questionnaire_layout);
        layout.setOnClickListener(this);
        mResearchView = (QuanotoImageView) view.findViewById(R.id.research_view);
        mResearchLogoView = (QuanotoImageView) view.findViewById(R.id.research_logo_view);
        ImageLoader.load(ImageUrlValidator.validate(PreferenceUtils.getString("animationFirstImageUrl", null)), mResearchView, DensityUtils.dpToPx(60), DensityUtils.dpToPx(60));
        ImageLoader.load(ImageUrlValidator.validate(PreferenceUtils.getString("animationSecondImageUrl", null)), mResearchLogoView, DensityUtils.dpToPx(60), DensityUtils.dpToPx(60));
        final Message msg = Message.obtain();
        msg.what = HIDDEN_RESEARCH_VIEW;
        hiddenResearchViewHandler = new WeakHandler(this);
        hiddenResearchLogoHandler = new WeakHandler(this);
        hiddenResearchViewHandler.sendMessageDelayed(msg,STATE_DURATION);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.questionnaire_layout:
                if (!isGrowUp) {
                    mResearchView.setVisibility(GONE);
                    ObjectAnimator objectAnimator = new ObjectAnimator();
                    // A negative translation moves the logo left, by 40 dp converted to pixels.
                    objectAnimator = ObjectAnimator.ofFloat(mResearchLogoView, TRANSLATION_X, -DensityUtils.dpToPx(40)); //logo左移动画
                    objectAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            /**
                             *  5s后将logo移回原位
                             * */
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
                    dot(DOT_CLICK);
                    objectAnimator.setDuration(HIDDEN_DURATION).start();
                } else {
                    String jumpUrl = PreferenceUtils.getString("questionnaireUrl", null);
                    // Without a saved URL nothing opens, but the jump attributes are still filled.
                    if (jumpUrl != null) {
                        ActivityUtils.openUrl(getContext(), jumpUrl);
                    }
                    dot(DOT_JUMP);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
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
            /**
             * 隐藏第一部分view
             * */
            case HIDDEN_RESEARCH_VIEW:
                // Only the first image hides; the logo and isGrowUp are untouched.
                mResearchView.setVisibility(GONE);
                break;
            case HIDDEN_RESEARCH_LOGO:
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mResearchLogoView, TRANSLATION_X, 0); //logo复位动画
                objectAnimator.setDuration(HIDDEN_DURATION).start();
                // Cleared when the return animation starts, not when it ends, so a tap during it
                // expands again.
                isGrowUp = false;
                break;
            default:
                break;
        }
    }

    /**
     * Cancels both timers but keeps the handlers, so a later expansion can still schedule the
     * return.
     */
    public void hideResearchView() {
        if (hiddenResearchViewHandler != null) {
            hiddenResearchViewHandler.removeCallbacksAndMessages(null);
        }
        if (hiddenResearchLogoHandler != null) {
            hiddenResearchLogoHandler.removeCallbacksAndMessages(null);
        }
        mResearchView.setVisibility(GONE);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mResearchLogoView, TRANSLATION_X, 0); //logo复位动画
        objectAnimator.setDuration(HIDDEN_DURATION).start();
        isGrowUp = false;
    }

    /**
     * Builds fresh handlers, so this also works after detach. It shows the first image again with
     * a new five-second hide timer and snaps the logo back with a 1 ms animation.
     */
    public void showResearchView() {
        if (hiddenResearchViewHandler != null) {
            hiddenResearchViewHandler.removeCallbacksAndMessages(null);
            hiddenResearchViewHandler = null;
        }
        mResearchView.setVisibility(VISIBLE);
        final Message msg = Message.obtain();
        msg.what = HIDDEN_RESEARCH_VIEW;
        hiddenResearchViewHandler = new WeakHandler(this);
        hiddenResearchViewHandler.sendMessageDelayed(msg,STATE_DURATION);
        if (hiddenResearchLogoHandler != null) {
            hiddenResearchLogoHandler.removeCallbacksAndMessages(null);
            hiddenResearchLogoHandler = null;
        }
        hiddenResearchLogoHandler = new WeakHandler(this);
        ObjectAnimator objectAnimatorLayout = ObjectAnimator.ofFloat(mResearchLogoView, TRANSLATION_X, 0);
        objectAnimatorLayout.setDuration(1).start();
        isGrowUp = false;
    }

    public void setBaseDotBuilder(BaseDotBuilder baseDotBuilder) {
        mBaseDotBuilder = baseDotBuilder;
    }
}
