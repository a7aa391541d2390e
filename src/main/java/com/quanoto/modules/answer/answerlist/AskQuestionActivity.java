/*
 * Lets the user type a question about one goods item and post it. A text watcher enables the
 * submit button only when there is text and cuts input to 40 characters. The click handler
 * requires at least 2 characters and at most one submit per second. submitQuestion builds a JSON
 * body from the goods id and the text, wraps it in "questionForm" when AnswerApiConfig asks for
 * that, and posts it. On success the page returns RESULT_OK with "isFirstQuestion" and finishes.
 * On failure it shows a server-provided alert or a toast.
 */
package com.quanoto.modules.answer.answerlist;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.quanoto.R;
import com.quanoto.modules.brick.component.BaseActivity;
import com.bradelor.shape.ShapeTextView;
import com.bradelor.title.TitleLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.answer.AnswerApiConfig;
import com.quanoto.modules.brick.model.MessageAlert;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;

import app.alert.MessageAlertHelper;
import app.util.DensityUtils;
import app.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AskQuestionActivity extends BaseActivity {

    public EditText mQuestionContentEt;
    public ShapeTextView mSubmitBtn;
    private String mGoodsId;
    /**
     * Time in milliseconds of the last submit that was sent; 0 means nothing has been sent yet.
     */
    public long mlastTime = 0;
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (charSequence != null){
                // The button is enabled whenever the field is not empty.
                mSubmitBtn.setEnabled(charSequence.length() > 0);
                // Replacing the text calls this watcher again with exactly 40 characters, which
                // passes the check, so there is no loop. For example, typing a 41st character
                // keeps the first 40 and puts the cursor at the end.
                if (charSequence.length() > 40){
                    ToastUtils.show(getString(R.string.ask_question_content_limit));
                    mQuestionContentEt.setText(charSequence.subSequence(0 ,40));
                    mQuestionContentEt.setSelection(40);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    static {
        ReportUtil.addClassCallTime(1158450037);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_question);
        mGoodsId = getIntent().getStringExtra("goodsId");
        mTitleLayout = (TitleLayout) findViewById(R.id.title_layout);
        mQuestionContentEt = (EditText)findViewById(R.id.et_ask_question_content);
        mQuestionContentEt.setBackground(new RoundRectDrawable(DensityUtils.dpToPx(3), 0xfff0f0f0, 0, 0));
        mQuestionContentEt.addTextChangedListener(mTextWatcher);
        mSubmitBtn = (ShapeTextView)findViewById(R.id.submit_btn);
        // Disabled until the watcher sees text.
        mSubmitBtn.setEnabled(false);
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One character is rejected with a toast even though the button is enabled.
                if (mQuestionContentEt.getText().length() < 2){
                    ToastUtils.show(getString(R.string.ask_question_content_error));
                    return;
                }
                long nowDate = System.currentTimeMillis();
                // mlastTime is set when a request is sent, not when it finishes. For example,
                // after a submit at 5000 ms a click at 5600 ms only shows a toast, while a click
                // at 6100 ms sends another request even if the first is still pending.
                if (mlastTime == 0 || nowDate - mlastTime >= 1000) {
                    submitQuestion();
                    mlastTime = nowDate;
                } else {
                    ToastUtils.show(getString(R.string.toast_group_huddle_disable));
                }
            }
        });
    }

    public void submitQuestion() {
        QuanotoRequestEngine client = new QuanotoRequestEngine();
        final RequestBuilder<JSONObject> request = new RequestBuilder<JSONObject>();
        request.setHost(AnswerApiConfig.getHost());
        request.setPath(AnswerApiConfig.getAskQuestionPath());
        final JSONObject jsonObject = new JSONObject();
        try {
            // If the "goodsId" extra was absent, mGoodsId is null, and org.json's put then leaves
            // the key out of the body.
            jsonObject.put("goodsId", mGoodsId);
            jsonObject.put("content", mQuestionContentEt.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is either {"questionForm": {goodsId, content}} or that inner object sent flat,
        // depending on the config.
        if (AnswerApiConfig.useQuestionForm()){
            JSONObject json = new JSONObject();
            try {
                json.put("questionForm", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            request.setBody(json);
        } else {
            request.setBody(jsonObject);
        }

        request.setResponseParser(new JsonResponseParser<JSONObject>() {
            @Override
            public JSONObject onSimpleParse(String s) throws Exception {
                return new JSONObject(s);
            }
        });
        request.setListener(new QuanotoRequestEngine.NetCallback<JSONObject>() {
            @Override
            public void onFailure(int i, String msg, Object o) {
                // For this code, o's string form is parsed as JSON and its "messageAlert" field is
                // shown as an alert dialog. Any parse or display exception falls back to a toast
                // of msg, as other failure codes do.
                if (i == -16387) {
                    try {
                        JSONObject jsonObject = new JSONObject(o.toString());
                        String messageAlert = jsonObject.optString("messageAlert");
                        MessageAlertHelper.showAlert(AskQuestionActivity.this, JsonUtils.parseObject(messageAlert, MessageAlert.class));
                    } catch (Exception e) {
                        ToastUtils.show(msg);
                    }
                } else {
                    ToastUtils.show(msg);
                }
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // optBoolean gives false when the field is missing; the flag is passed back to the
                // calling activity in the result intent.
                boolean isFirstQuestion = jsonObject.optBoolean("isFirstQuestion");
                Intent intent = new Intent();
                intent.putExtra("isFirstQuestion",isFirstQuestion);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        client.post(request);
    }
}
