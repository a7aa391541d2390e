/*
 * Shows a question header on an answer detail screen: the question text, an answer-count line with
 * its icon, a follow button, and a guide that points at that button. setData fills the views and
 * seeds the follow state. Tapping the button while logged in posts a follow or unfollow request.
 * Its success callback flips the state, relabels the button and, on the first recorded follow,
 * opens a confirmation dialog. Preference flags written along the way let later views skip the
 * guide and that dialog.
 */
package com.quanoto.modules.answer.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.modules.comment.model.QuestionDetailData;
import com.quanoto.modules.dialog.builder.CommonDialog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.answer.AnswerApiConfig;
import com.quanoto.modules.dialog.builder.SelfDefinedDialogBuilder;
import dialog.callback.OnDialogButtonPositionListener;
import com.quanoto.modules.dialog.callback.ButtonPosition;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.account.login.LoginHelper;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import app.util.PreferenceUtils;
import app.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import com.quanoto.R;

public class AnswerDetailQuestionView extends RelativeLayout implements View.OnClickListener {

    /**
     * 是否有任何问题被关注过
     */
    public boolean hasFollowedAnyQuestion;
    /**
     * Follow state as shown on the button. It is set by setData and updated only in a successful
     * follow callback.
     */
    public boolean isFocusQuestion;
    /**
     * Filled only by setData, which turns vo.questionId into a string. focusQuestion sends it as
     * the questionId field.
     */
    private String mQuestionId;
    private ImageView mQuestionIcon;

    private TextView mQuestionContentTv;

    private ImageView mAnswerIcon;

    private TextView mAnswerTitleContentTv;

    private TextView mFocusQuestionNewerGuideTv;

    private ImageView mFocusQuestionNewerGuideIv;

    /**
     * The button label tracks isFocusQuestion. It is set in setData and in the follow callback:
     * 已关注 when followed, 关注该问题 otherwise.
     */
    public TextView mFocusOnThisQuestionTv;

    static {
        ReportUtil.addClassCallTime(-1080845141);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public AnswerDetailQuestionView(Context context) {
        this(context, null);
    }

    public AnswerDetailQuestionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the layout is inflated, the views are bound and the
     * listeners are set before setData can be called.
     */
    public AnswerDetailQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Builds and posts one request asking for the opposite of the current follow state. Local
     * state changes only in onSuccess. A failed request leaves the button as it was and only shows
     * the server's message in a toast.
     */
    private void focusQuestion() {
        QuanotoRequestEngine task = new QuanotoRequestEngine();
        RequestBuilder<JSONObject> request = new RequestBuilder<>();
        request.setHost(AnswerApiConfig.getHost());
        request.setPath(AnswerApiConfig.getFollowPath());
        JSONObject jsonObject = new JSONObject();
        // Captured now so the callback applies the value that was actually sent, even if setData
        // changes isFocusQuestion while the request is in flight.
        final boolean targetStatus = !isFocusQuestion;
        try {
            jsonObject.put("questionId", mQuestionId);
            // The status goes out as a string: when isFocusQuestion is false, the body carries
            // "true", which asks to follow.
            jsonObject.put("status", !isFocusQuestion + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With the flag on, the fields are nested as {"followForm": {...}}. Otherwise the same
        // object is the whole body.
        if (AnswerApiConfig.isFollowFormEnabled()) {
            JSONObject baseObject = new JSONObject();
            try {
                baseObject.put("followForm", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            request.setBody(baseObject);
        } else {
            request.setBody(jsonObject);
        }

        request.setResponseParser(new JsonResponseParser<JSONObject>() {
            @Override
            public JSONObject onSimpleParse(String response) throws Exception {
                // The whole response is parsed as JSON, but onSuccess never reads it.
                return new JSONObject(response);
            }
        });
        request.setListener(new QuanotoRequestEngine.NetCallback<JSONObject>() {
            @Override
            public void onFailure(int i, String s, Object o) {
                ToastUtils.show(s);
            }

            @Override
            public void onSuccess(JSONObject o) {
                isFocusQuestion = targetStatus;
                if (isFocusQuestion) {
                    // This is the first successful follow as far as setData's preference read
                    // knows. It shows the dialog instead of a toast and sets both flags, so views
                    // set up later start with hasFollowedAnyQuestion true and the guide hidden.
                    if (!hasFollowedAnyQuestion) {
                        showFocusSuccessDialog();
                        PreferenceUtils.putBoolean("isFocusAnyQuestion", true);
                        PreferenceUtils.putBoolean("isShownFocusQuestionNewerGuide", true);
                        hasFollowedAnyQuestion = true;
                    } else {
                        ToastUtils.show("关注成功");
                    }
                } else {
                    ToastUtils.show("已取消关注");
                }
                if (isFocusQuestion) {
                    mFocusOnThisQuestionTv.setText("已关注");
                } else {
                    mFocusOnThisQuestionTv.setText("关注该问题");
                }
            }
        });
        task.post(request);
    }

    /**
     * The shown flag is written on every call, even when hide is false. The guide is therefore
     * visible only in views built while the flag is still unset; any view built after that starts
     * with it hidden.
     */
    private void hiddenNewerGuide(boolean hide) {
        PreferenceUtils.putBoolean("isShownFocusQuestionNewerGuide", true);
        mFocusQuestionNewerGuideTv.setVisibility(hide ? GONE : VISIBLE);
        mFocusQuestionNewerGuideIv.setVisibility(hide ? GONE : VISIBLE);
    }

    private void initView() {
        inflate(getContext(), R.layout.answer_detail_question_view, this);
        // Fills the parent's width and wraps its content height; the bordered round background
        // uses a 14 dp radius and a 1 dp stroke.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mQuestionIcon = findViewById(R.id.after_sale_image);
        mQuestionContentTv = findViewById(R.id.after_sale_fill_introduce);
        mFocusOnThisQuestionTv = findViewById(R.id.main_handler_view_1);
        mFocusOnThisQuestionTv.setOnClickListener(this);
        mFocusOnThisQuestionTv.setBackground(new RoundRectDrawable(DensityUtils.dpToPx(14),
                ColorUtils.getColor(R.color.common_gray_f5), ColorUtils.getColor(R.color.common_gray_999), DensityUtils.dpToPx(1)));
        mAnswerIcon = findViewById(R.id.b6u);
        mAnswerTitleContentTv = findViewById(R.id.b_b);

        // Only the guide text gets a click listener. The guide image has none, but it is hidden
        // together with the text.
        mFocusQuestionNewerGuideTv = findViewById(R.id.header_container);
        mFocusQuestionNewerGuideIv = findViewById(R.id.head_first);
        mFocusQuestionNewerGuideTv.setOnClickListener(this);
        // The stored flag sets the first visibility: unset (false) shows the guide, and this same
        // call then marks it as shown.
        hiddenNewerGuide(PreferenceUtils.getBoolean("isShownFocusQuestionNewerGuide", false));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_container:
                hiddenNewerGuide(true);
                break;
            case R.id.main_handler_view_1:
                // Logged-out users are sent to login instead. Nothing here follows the question
                // once login returns.
                if (LoginHelper.isLogin()) {
                    focusQuestion();
                } else {
                    LoginHelper.startLogin(getContext(), null, 111, null);
                }
                // Any tap on the button dismisses the guide, whether a request was sent or login
                // was started.
                hiddenNewerGuide(true);
                break;
        }
    }

    /**
     * A null data or a null questionVO leaves every view and field unchanged. Otherwise this sets
     * the id, button label, question text and answer line. It reloads hasFollowedAnyQuestion from
     * preferences and sets isFocusQuestion last, from isFavored.
     */
    public void setData(QuestionDetailData data) {
        if (data != null && data.questionVO != null) {
            QuestionDetailData.QuestionViewData vo = data.questionVO;
            mQuestionId = vo.questionId + "";
            if (data.isFavored) {
                mFocusOnThisQuestionTv.setText("已关注");
            } else {
                mFocusOnThisQuestionTv.setText("关注该问题");
            }
            hasFollowedAnyQuestion = PreferenceUtils.getBoolean("isFocusAnyQuestion", false);
            mQuestionContentTv.setText(vo.questionContent);

            // Zero answers gets the empty icon and a fixed string. Any other count is formatted
            // into the count string, e.g. 3 fills its placeholder with 3.
            if (vo.answerCount == 0) {
                mAnswerIcon.setImageResource(R.drawable.answer_count_none_icon);
                mAnswerTitleContentTv.setText(getContext().getResources().getString(R.string.answer_detail_no_answer));
            } else {
                mAnswerIcon.setImageResource(R.drawable.answer_count_icon);
                mAnswerTitleContentTv.setText(String.format(getContext().getResources().getString(R.string.answer_detail_answer_count), vo.answerCount));
            }
            isFocusQuestion = data.isFavored;
        }
    }

    /**
     * Called after the first successful follow. It inflates a custom dialog layout, and any dialog
     * button dismisses it.
     */
    public void showFocusSuccessDialog() {
        SelfDefinedDialogBuilder builder = new SelfDefinedDialogBuilder(getContext());
        builder.itemIndex = R.layout.answer_focus_success_dialog;
        builder.inflateListener = new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub viewStub, View view) {
                TextView hintTxt = view.findViewById(R.id.b6f);
                String string = "你可以在“消息中心”或者“我的考拉-我的问答”中查看问题动态";
                SpannableString ss = new SpannableString(string);
                // The bold spans use fixed character offsets into this literal. The first covers
                // offsets 5 to 9, starting right after the first opening quote mark. The second
                // covers 13 to 22, right after the second one. Editing the text means recounting
                // both ranges.
                ss.setSpan(new StyleSpan(Typeface.BOLD), 5, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new StyleSpan(Typeface.BOLD), 13, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                hintTxt.setText(ss);
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params != null) {
                    // Integer arithmetic gives three quarters of the screen width, e.g. 1080 px
                    // gives 810. If the view has no layout params yet, its width is left alone.
                    params.width = DensityUtils.getScreenWidth() * 3 / 4;
                    view.setLayoutParams(params);
                }
            }
        };
        builder.positionListener = new OnDialogButtonPositionListener() {
            @Override
            public boolean onPositionClick(CommonDialog commonDialog, View view, ButtonPosition i) {
                commonDialog.dismiss();
                return false;
            }
        };
        builder.create().show();

    }
}
