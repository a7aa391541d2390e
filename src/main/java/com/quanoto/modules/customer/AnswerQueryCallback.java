/*
 * Handles the answer request's reply: a success that holds an Answer is stored on the activity and
 * its HTML text is rendered into the answer view; a failure only shows a toast.
 */
package com.quanoto.modules.customer;

import android.text.Html;

import com.quanoto.modules.customer.model.Answer;
import com.quanoto.modules.net.HttpRequest;

import app.util.ToastUtils;

/**
 * Shows the answer that arrived for the page's question; a rating needs it.
 */
class AnswerQueryCallback implements HttpRequest.Callback {
    private final DetailedQuestionActivity activity;

    AnswerQueryCallback(DetailedQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        // A result of any other type, or a page that is already closing, is ignored and leaves the
        // earlier answer in place.
        if (activity.isFinishing() || !(data instanceof Answer)) {
            return;
        }
        Answer answer = (Answer) data;
        activity.answer = answer;
        // Html.fromHtml turns the markup into styled text; a null answer shows as blank.
        activity.answerText.setText(answer.getAnswer() == null ? "" : Html.fromHtml(answer.getAnswer()));
    }

    @Override
    public void onFailure(int code, String msg, Object data) {
        ToastUtils.show(msg);
    }
}
