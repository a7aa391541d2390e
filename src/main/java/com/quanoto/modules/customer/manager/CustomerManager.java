package com.quanoto.modules.customer.manager;

import android.text.TextUtils;

import com.quanoto.modules.customer.model.CustomerModel;
import com.quanoto.modules.customer.model.Question;
import com.quanoto.modules.customer.model.QuestionList;
import com.quanoto.modules.net.QuanotoRequestEngine;

import app.json.TimedJson;

import java.util.List;

/**
 * The customer-service help pages' answers: the home page, the question search and the pages of a
 * category's questions. tailQuestionId is the id of the last question received, which the next
 * page of the list is asked from.
 */
public class CustomerManager {
    public String tailQuestionId = "";

    public CustomerModel parseCustomerModel(String body) {
        return TextUtils.isEmpty(body) ? null : TimedJson.parseBean(body, CustomerModel.class);
    }

    public List<Question> parseQuestions(String body) {
        return TextUtils.isEmpty(body) ? null : TimedJson.parseList(body, Question.class);
    }

    /**
     * Remembers the last question of the page that arrived, then hands the page on.
     */
    public static class QuestionListCallback implements QuanotoRequestEngine.ResponseCallback<QuestionList> {
        private final CustomerManager manager;
        private final QuanotoRequestEngine.NetCallback callback;

        public QuestionListCallback(CustomerManager manager, QuanotoRequestEngine.NetCallback callback) {
            this.manager = manager;
            this.callback = callback;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess2(QuestionList response) {
            if (response != null && response.getQuestions() != null && !response.getQuestions().isEmpty()) {
                List<Question> questions = response.getQuestions();
                manager.tailQuestionId = questions.get(questions.size() - 1).getId();
            }
            callback.onSuccess(response);
        }

        @Override
        public void onError(int code, String message, Object extra) {
            callback.onFail(code, message, extra);
        }
    }
}
