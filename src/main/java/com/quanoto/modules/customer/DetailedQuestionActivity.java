/*
 * Shows one customer-service question, asks the server for its answer, and lets the user rate that
 * answer or contact customer service online or by phone. onCreate binds the views, reads the
 * Question from the launching intent and sends the answer query; if the question is missing, the
 * screen closes. A rating tap goes through evaluateAnswer, which sends the displayed question and
 * answer text with the rating. showEvaluateResult swaps the rating buttons for a result line. The
 * online service page is opened for a result so that onActivityResult can report a user leaving
 * the session.
 */
package com.quanoto.modules.customer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.modules.net.HttpRequest;
import com.quanoto.framework.ui.HeaderBar;
import com.quanoto.modules.customer.manager.AnswerEvaluateListener;
import com.quanoto.modules.customer.manager.AnswerQueryListener;
import com.quanoto.modules.customer.manager.CustomerServiceModel;
import com.quanoto.modules.customer.model.Answer;
import com.quanoto.modules.customer.model.Question;
import com.quanoto.spring.manager.CustomerSessionHelper;
import com.quanoto.spring.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class DetailedQuestionActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Request code passed to ActivityUtils.openUrl for the online service page; onActivityResult
     * acts only on results that carry this same code.
     */
    private static final int REQUEST_CODE_CUSTOMER_SERVICE = 10013;

    private TextView questionText;
    /**
     * Fields without private, such as this one and the layouts and answer below, can be reached
     * from other classes in this package.
     */
    TextView answerText;
    private TextView helpfulButton;
    private TextView helplessButton;
    TextView evaluateResultText;
    private View onlineCustomerView;
    private View hotlineView;

    View beforeEvaluatingLayout;
    View evaluateResultLayout;

    private CustomerServiceModel customerModel;

    /**
     * The answer whose id is sent with a rating; while it is null, both rating buttons do nothing.
     */
    Answer answer;
    /**
     * Address of the online service page, set in onCreate from the intent extra or, when that
     * extra is empty, from a string resource.
     */
    private String onlineCustomerUrl;

    /**
     * 显示评价结果，message 为空时使用默认文案
     */
    static void showEvaluateResult(DetailedQuestionActivity activity, int evaluate, String message) {
        // The buttons are hidden and the result row shown for any evaluate value, but only 0 and 1
        // then set the icon, colour and text, so another value shows the row with whatever text it
        // held before.
        activity.beforeEvaluatingLayout.setVisibility(View.GONE);
        activity.evaluateResultLayout.setVisibility(View.VISIBLE);
        switch (evaluate) {
        case 0:
            activity.evaluateResultText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_question_helpless_hover, 0, 0, 0);
            activity.evaluateResultText.setTextColor(activity.getResources().getColor(R.color.text_color_gray));
            // A non-empty message wins over the default wording; for example, evaluate 0 with a
            // message of "" or null falls through to the stock helpless string.
            if (!TextUtils.isEmpty(message)) {
                activity.evaluateResultText.setText(message);
                break;
            }
            activity.evaluateResultText.setText(activity.getString(R.string.detailed_question_helpless_hover));
            break;
        case 1:
            activity.evaluateResultText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_question_helpful_hover, 0, 0, 0);
            activity.evaluateResultText.setTextColor(activity.getResources().getColor(R.color.red_ff8785));
            if (!TextUtils.isEmpty(message)) {
                activity.evaluateResultText.setText(message);
                break;
            }
            activity.evaluateResultText.setText(activity.getString(R.string.detailed_question_helpful_hover));
            break;
        default:
            break;
        }
    }

    /**
     * 评价答案
     * @param id 答案ID
     * @param isHelpful 是否有帮助
     */
    private void evaluateAnswer(String id, int isHelpful){
        // Question and answer are read back from the TextViews, so the request carries exactly
        // what is on screen; the local answer string hides the answer field inside this method.
        String question = questionText.getText().toString();
        String answer = answerText.getText().toString();
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // The rating is sent as "1" or "0", matching the codes that onClick passes in.
        params.put("evaluate", String.valueOf(isHelpful));
        params.put("question", question);
        params.put("answer", answer);
        // The listener is built around the shared customerModel, and the callback receives this
        // activity together with the rating.
        new HttpRequest().get("/api/custserv/answer/evaluate", params, new AnswerEvaluateListener(customerModel), new AnswerEvaluateCallback(this, isHelpful));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped before the request code is checked.
        if (RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
        case REQUEST_CODE_CUSTOMER_SERVICE:
            if (data != null) {
                // Only a "leave" extra that is explicitly true ends the service session; a missing
                // extra defaults to false.
                if (data.getBooleanExtra("leave", false)) {
                    // 用户退出
                    CustomerSessionHelper.onCustomerServiceLeave(null);
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.detailed_question_tv_helpful_normal:
            // 有帮助
            if (ObjectUtils.isNotNull(answer)) {
                evaluateAnswer(answer.getAnswerId(), 1);
            }
            break;
        case R.id.detailed_question_tv_helpless_normal:
            // 没有帮助
            if (ObjectUtils.isNotNull(answer)) {
                evaluateAnswer(answer.getAnswerId(), 0);
            }
            break;
        case R.id.detailed_question_rl_online_customer:
            // 在线客服
            ActivityUtils.openUrl(this, onlineCustomerUrl, REQUEST_CODE_CUSTOMER_SERVICE, false);
            break;
        case R.id.detailed_question_rl_hotline:
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call
            // itself.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // 客服电话
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_question);

        HeaderBar headerBar = (HeaderBar) findViewById(R.id.detailed_question_header_bar);
        headerBar.setTitle(this.getString(R.string.detailed_question_title));

        questionText = (TextView) findViewById(R.id.detailed_question_tv_question);
        answerText = (TextView) findViewById(R.id.detailed_question_tv_answer);
        answerText.setMovementMethod(LinkMovementMethod.getInstance());
        answerText.setLinkTextColor(getResources().getColor(R.color.red_ff8785));

        helpfulButton = (TextView) findViewById(R.id.detailed_question_tv_helpful_normal);
        helplessButton = (TextView) findViewById(R.id.detailed_question_tv_helpless_normal);
        evaluateResultText = (TextView) findViewById(R.id.detailed_question_tv_evaluate_result);

        onlineCustomerView = findViewById(R.id.detailed_question_rl_online_customer);
        hotlineView = findViewById(R.id.detailed_question_rl_hotline);

        beforeEvaluatingLayout = findViewById(R.id.detailed_question_ll_before_evaluating);
        evaluateResultLayout = findViewById(R.id.detailed_question_ll_evaluate_result);

        // Created before the answer query below, because that query's listener is built around
        // this model.
        customerModel = new CustomerServiceModel();

        Intent intent = this.getIntent();
        if (intent != null) {
            // The Question must arrive as a serializable "question" extra; without it the screen
            // finishes.
            Question question = (Question) intent.getSerializableExtra("question");
            if (ObjectUtils.isNotNull(question)) {
                questionText.setText(question.getQuestion());
                Map<String, String> params = new HashMap<>();
                params.put("id", question.getId());
                params.put("question", question.getQuestion());
                new HttpRequest().get("/api/custserv/answer/query", params, new AnswerQueryListener(customerModel), new AnswerQueryCallback(this));
            } else {
                // finish() does not return from onCreate, so the URL lookup and listener setup
                // below still run.
                finish();
            }

            // When getIntent() returns null, this whole block is skipped and onlineCustomerUrl
            // stays null.
            String customerUrl = intent.getStringExtra("online_customer_url");
            if (!TextUtils.isEmpty(customerUrl)) {
                onlineCustomerUrl = customerUrl;
            } else {
                onlineCustomerUrl = getString(R.string.customer_online_url);
            }
        }

        // 事件监听
        helpfulButton.setOnClickListener(this);
        helplessButton.setOnClickListener(this);
        onlineCustomerView.setOnClickListener(this);
        hotlineView.setOnClickListener(this);
    }
}
