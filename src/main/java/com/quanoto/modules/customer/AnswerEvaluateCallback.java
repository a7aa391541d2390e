/*
 * Handles the server's reply to a rating of an answer. On success it hands the rating value and
 * the reply, taken as a String, to the activity for display, unless the page is closing; on
 * failure it shows the message as a toast.
 */
package com.quanoto.modules.customer;

import com.quanoto.modules.net.HttpRequest;

import app.util.ToastUtils;

/**
 * Shows the result of a rating once the server has taken it.
 */
class AnswerEvaluateCallback implements HttpRequest.Callback {
    private final DetailedQuestionActivity activity;
    /**
     * The rating that was sent, passed back so the result shown matches it.
     */
    private final int evaluate;

    AnswerEvaluateCallback(DetailedQuestionActivity activity, int evaluate) {
        this.activity = activity;
        this.evaluate = evaluate;
    }

    @Override
    public void onSuccess(Object data) {
        if (!activity.isFinishing()) {
            DetailedQuestionActivity.showEvaluateResult(activity, evaluate, (String) data);
        }
    }

    @Override
    public void onFailure(int code, String msg, Object data) {
        ToastUtils.show(msg);
    }
}
