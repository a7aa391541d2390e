package com.quanoto.modules.customer.manager;

import android.text.TextUtils;

import com.quanoto.modules.customer.model.Answer;

import app.json.TimedJson;

import org.json.JSONObject;

/**
 * The answer page's replies: a question's answer, and the text the server sends back for a
 * rating of it.
 */
public class CustomerServiceModel {

    public Answer parseAnswer(String body) {
        return TextUtils.isEmpty(body) ? null : TimedJson.parseBean(body, Answer.class);
    }

    /** The rating reply's message; empty when the reply has none. */
    public String parseEvaluateMessage(String body) throws Exception {
        return TextUtils.isEmpty(body) ? "" : new JSONObject(body).optString("message");
    }
}
