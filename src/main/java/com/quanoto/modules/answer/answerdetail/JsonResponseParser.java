/*
 * Parses the body of a praise response into an org.json JSONObject, holding the praise row holder
 * it was created for.
 */
package com.quanoto.modules.answer.answerdetail;

import com.quanoto.modules.net.ResponseParser2;

import org.json.JSONObject;

/**
 * @brief json解析
 */
final class JsonResponseParser extends ResponseParser2 {
    final AnswerDetailAdapter.PraiseHolder holder;

    JsonResponseParser(AnswerDetailAdapter.PraiseHolder praiseHolder) {
        this.holder = praiseHolder;
    }

    @Override
    public final Object parseResponse(String data) throws Exception {
        // Malformed JSON makes this constructor throw JSONException, which leaves through the
        // throws clause.
        JSONObject json = new JSONObject(data);
        return json;
    }
}
