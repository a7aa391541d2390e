/*
 * Wraps a label and a progress indicator, inflated from a layout, into a button-like view that
 * starts disabled and switches between an idle state and a busy state. The overridden
 * setOnClickListener installs the caller's listener and also records it. That record lets btnClick
 * detach the listener while the progress indicator shows, and lets reset reattach it and restore
 * the stored label. setOnCLickListenerInternal installs a listener without touching the record.
 */
package com.ali.user.mobile.login.ui.quanoto.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;

public class AccountActionView extends RelativeLayout {

    /**
     * Label last given to setText, which reset puts back. It is null at construction, so calling
     * reset before setText sets a null text.
     */
    private String mLoginText;
    /**
     * Listener the caller passed to setOnClickListener, kept so reset can reattach it after
     * btnClick removed it.
     */
    private View.OnClickListener mOnClickListener;
    private View mPbProgress;
    private TextView mTvLoginText;

    public AccountActionView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.account_login_btn_view, this);
        mTvLoginText = (TextView) findViewById(R.id.login_btn_tv_text);
        mPbProgress = findViewById(R.id.login_btn_pb_progress_bar);
        if(!TextUtils.isEmpty(mLoginText)) {
            mTvLoginText.setText(mLoginText);
        }
        // The overridden setEnabled also updates the label, so the view and its label both start
        // disabled until the caller enables them.
        setEnabled(false);
        mTvLoginText.setEnabled(false);
    }

    /**
     * Enters the busy state by showing the progress indicator and detaching the click listener, so
     * further taps do nothing until reset. The label is left as it is.
     */
    public void btnClick() {
        mPbProgress.setVisibility(View.VISIBLE);
        setOnCLickListenerInternal(null);
    }

    /**
     * Undoes btnClick by restoring the stored label, hiding the progress indicator and reattaching
     * the listener last set with setOnClickListener, which may be null.
     */
    public void reset() {
        mTvLoginText.setText(mLoginText);
        mPbProgress.setVisibility(View.GONE);
        setOnCLickListenerInternal(mOnClickListener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mTvLoginText.setEnabled(enabled);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        mOnClickListener = l;
    }

    public void setText(String loginText) {
        mLoginText = loginText;
        mTvLoginText.setText(loginText);
    }

    public AccountActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AccountActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public AccountActionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public View getPbProgress() {
        return mPbProgress;
    }

    public CharSequence getText() {
        return mTvLoginText.getText();
    }

    public TextView getTvLoginText() {
        return mTvLoginText;
    }

    /**
     * Installs a listener without updating mOnClickListener, so a later reset still restores the
     * caller's own listener.
     */
    public void setOnCLickListenerInternal(OnClickListener onClickListener) {
        super.setOnClickListener(onClickListener);
    }
}
