/*
 * Compound view that inflates a two-text layout into itself and exposes the two texts as a left
 * and a right description. Every constructor calls initView, so both text views exist before
 * setDescriptions or setOnClickListener can run.
 */
package com.quanoto.modules.account.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.res.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LoginQuestionView extends FrameLayout {

    private TextView mTvLeftDesc;

    private TextView mTvRightDesc;

    static {
        ReportUtil.addClassCallTime(-226887416);
    }

    public LoginQuestionView(Context context) {
        super(context);
        initView();
    }

    public LoginQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoginQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public LoginQuestionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.account_login_question_widget, this);
        mTvLeftDesc = (TextView) findViewById(R.id.fragment_login_tv_meet_question);
        mTvRightDesc = (TextView) findViewById(R.id.fragment_login_tv_pwd_login);
    }

    public void setDescriptions(String leftDescription, String rightDescription) {
        mTvLeftDesc.setText(leftDescription);
        mTvRightDesc.setText(rightDescription);
    }

    /**
     * Overridden so the listener goes to both text views instead of to the frame itself. Taps on
     * the rest of the frame reach no listener set here, and the handler must tell the two texts
     * apart by view id. Passing null removes the listener from both.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        mTvLeftDesc.setOnClickListener(l);
        mTvRightDesc.setOnClickListener(l);
    }
}
