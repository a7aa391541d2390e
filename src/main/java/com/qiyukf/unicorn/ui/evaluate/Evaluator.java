/*
 * Controls the evaluation entry of a chat session, identified by exchange. It copies a state
 * (disabled, enabled, complete) from EvaluationManager into a star icon and a title, and notifies
 * any global evaluation listener of each state change. It shakes the icon to prompt a rating and
 * opens an EvaluationDialog, whose submission goes through the session's EvaluationManager.
 * setEvaluateView must receive a non-null view before the view-related methods do anything.
 * setEnable and updateState recompute the state, and only STATE_ENABLED lets the dialog open or
 * the icon shake.
 */
package com.qiyukf.unicorn.ui.evaluate;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DialogUtils;
import app.util.KeyboardUtils;
import com.qiyukf.unicorn.util.ToastUtil;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.unicorn.Evaluation;
import com.quanoto.R;
import com.qiyukf.unicorn.session.EvaluationManager;
import com.qiyukf.unicorn.session.SessionManager;
import com.qiyukf.unicorn.util.ViewUtils;

import java.util.List;

public class Evaluator {

    /**
     * These values are also passed to ivStar.setImageLevel, so 0, 1 and 2 select the star
     * drawable's levels.
     */
    public static final int STATE_DISABLED = 0;
    public static final int STATE_ENABLED = 1;
    public static final int STATE_COMPLETE = 2;
    private String exchange;
    /**
     * While false, updateState forces STATE_DISABLED whatever EvaluationManager holds for this
     * exchange.
     */
    private boolean enable = false;
    private Fragment fragment;
    private View evaluateView;
    private Context context;
    private EvaluationDialog evaluationDialog;
    private ImageView ivStar;
    private TextView tvEvaluation;
    /**
     * Starts as STATE_DISABLED until updateState reads the stored state.
     */
    private int state = 0;

    public Evaluator(Fragment fragment, String exchange) {
        this.fragment = fragment;
        this.exchange = exchange;
    }

    /**
     * A null view is ignored, keeping any earlier view. The star and title looked up here are used
     * without null checks by the animation, the dialog and updateViewState.
     */
    public void setEvaluateView(View evaluateView) {
        if (evaluateView == null) {
            return;
        }

        this.evaluateView = evaluateView;
        this.context = evaluateView.getContext();
        this.ivStar = (ImageView) evaluateView.findViewById(R.id.ysf_action_menu_icon);
        tvEvaluation = (TextView) evaluateView.findViewById(R.id.ysf_action_menu_title);
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    /**
     * Does nothing without a view, outside STATE_ENABLED, or while the dialog is showing. It
     * stores -1 as the session count for this exchange, and updateState animates only when that
     * count reads 4.
     */
    public void animate() {
        if (evaluateView == null || state != STATE_ENABLED || (evaluationDialog != null && evaluationDialog.isShowing())) {
            return;
        }

        EvaluationManager.saveLastSessionCount(exchange, -1);
        // Rotates 0 to -8 degrees about the icon's centre. CycleInterpolator(3) swings it back and
        // forth three times within 400 ms after an 800 ms delay, and four repeats make five runs
        // in all.
        RotateAnimation shakeAnim = new RotateAnimation(0, -8, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shakeAnim.setInterpolator(new CycleInterpolator(3));
        shakeAnim.setDuration(400);
        shakeAnim.setStartOffset(800);
        shakeAnim.setRepeatCount(4);
        ivStar.startAnimation(shakeAnim);
    }

    public void cancelDialog() {
        if (evaluationDialog != null && evaluationDialog.isShowing()) {
            evaluationDialog.cancel();
        }
    }

    /**
     * The keyboard is hidden even when the dialog then refuses to open because the state is not
     * enabled.
     */
    public void onClick() {
        if (evaluateView == null) {
            return;
        }

        KeyboardUtils.hideKeyboard(fragment);
        evaluationDialog();
    }

    /**
     * Stops the shake so the icon is still while the dialog is up. A new dialog is built on every
     * click, and touching outside it does not close it.
     */
    private void evaluationDialog() {
        if (state != STATE_ENABLED) {
            return;
        }

        ivStar.clearAnimation();
        evaluationDialog = new EvaluationDialog(context, exchange);
        evaluationDialog.setCanceledOnTouchOutside(false);
        evaluationDialog.setOnEvaluationDialogListener(new EvaluationDialog.OnEvaluationDialogListener() {

            @Override
            public void onSubmit(int score, List<String> labels, String content) {
                onSubmitEvaluation(score, labels, content);
            }
        });
        DialogUtils.show(evaluationDialog);
    }

    /**
     * Submit is disabled while the request is pending. On code 200 the dialog is cancelled and
     * dropped. On any other code, and only if the dialog is still showing, submit is re-enabled
     * and a network-error toast is shown.
     */
    private void onSubmitEvaluation(int score, List<String> labels, String content) {
        evaluationDialog.setSubmitBtnEnabled(false);
        evaluationDialog.setIsSubmitting(true);
        SessionManager.getInstance().getEvaluationManager().doEvaluate(exchange, score, content, labels, new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                if (code == 200 && evaluationDialog != null) {
                    evaluationDialog.cancel();
                    evaluationDialog = null;
                } else if (code != 200 && evaluationDialog != null && evaluationDialog.isShowing()){
                    evaluationDialog.setSubmitBtnEnabled(true);
                    evaluationDialog.setIsSubmitting(false);
                    ToastUtil.showToast(context.getString(R.string.ysf_network_error));
                }
            }
        });
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        updateState();
    }

    /**
     * The count check runs after the view update, so the shake starts from the icon level just
     * applied.
     */
    public void updateState() {
        if (enable) {
            state = EvaluationManager.getLastSessionEvaluateState(exchange);
        } else {
            state = STATE_DISABLED;
        }

        updateViewState();

        boolean showEvaluation = EvaluationManager.getLastSessionCount(exchange) == 4;
        if (enable && showEvaluation) {
            animate();
        }
    }

    /**
     * The listener is told about every recomputed state, even without a view. The view is disabled
     * only in STATE_DISABLED, and the title switches to the completed text only in STATE_COMPLETE.
     */
    private void updateViewState() {
        if (Evaluation.getInstance().getOnEvaluationEventListener() != null) {
            Evaluation.getInstance().getOnEvaluationEventListener().onEvaluationStateChange(state);
        }

        if (evaluateView != null) {
            ViewUtils.setEnabled(evaluateView, state != STATE_DISABLED);
            ivStar.setImageLevel(state);
            tvEvaluation.setText(state == STATE_COMPLETE ? R.string.ysf_evaluation_complete : R.string.ysf_evaluation);
            if (state == STATE_DISABLED) {
                ivStar.clearAnimation();
            }
        }
    }
}
