/*
 * Compound action button made of a text label and a progress indicator inflated from a layout,
 * configured from the XML text, enabled and text-size attributes. btnClick swaps it into a loading
 * state by clearing the label, showing progress and detaching the click handler. reset restores
 * the saved label, hides progress and reattaches the last listener passed to setOnClickListener.
 * setText keeps the saved label in step, so reset shows the latest text.
 */
package com.quanoto.modules.account.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.account.R;
import app.util.DensityUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 通用响应动作按钮
 */

public class AccountActionView extends RelativeLayout {
    private String mLoginText;
    private boolean mEnable;
    private float mTextSize;
    private TextView mTvLoginText;
    private View mPbProgress;
    private OnClickListener mOnClickListener;

    static {
        ReportUtil.addClassCallTime(-1311801080);
    }

    public AccountActionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(attrs, defStyleAttr, defStyleRes);
        // Attributes are read first because initView applies the fields they set.
        initView();
    }

    public AccountActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs, defStyleAttr, -1);
        initView();
    }

    public AccountActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs, -1, -1);
        initView();
    }

    public AccountActionView(Context context) {
        super(context);
        initAttrs(null, 0, 0);
        initView();
    }

    private void initAttrs(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.AccountActionView, defStyleAttr, defStyleRes);
        mLoginText = ta.getString(R.styleable.AccountActionView_android_text);
        // Buttons are disabled unless the XML enables them; text size defaults to 17dp converted
        // to pixels.
        mEnable = ta.getBoolean(R.styleable.AccountActionView_android_enabled, false);
        mTextSize = ta.getDimension(R.styleable.AccountActionView_android_textSize, DensityUtils.dpToPx(17));
        ta.recycle();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        // Remembered so reset can reattach it after btnClick has detached it.
        mOnClickListener = l;
    }

    /**
     * Changes the real listener without touching the remembered one, which is how the loading
     * state detaches and restores it.
     */
    protected void setOnCLickListenerInternal(OnClickListener l) {
        super.setOnClickListener(l);
    }

    private void initView() {
        inflate(getContext(), R.layout.account_login_btn_view, this);
        mTvLoginText = (TextView) findViewById(R.id.login_btn_tv_text);
        mPbProgress = findViewById(R.id.login_btn_pb_progress_bar);
        if (!TextUtils.isEmpty(mLoginText)) {
            mTvLoginText.setText(mLoginText);
        }
        setEnabled(mEnable);
        mTvLoginText.setEnabled(mEnable);
        // Size is applied in pixels because getDimension already returns pixels.
        mTvLoginText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
    }

    public void setText(String text) {
        // Updating the saved label too means a later reset shows this text, not the XML one.
        mLoginText = text;
        mTvLoginText.setText(text);
    }

    public CharSequence getText() {
        return mTvLoginText.getText();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Mirrors the enabled state onto the label so its enabled-state styling follows the
        // button.
        mTvLoginText.setEnabled(enabled);
    }

    public void btnClick() {
        mTvLoginText.setText("");
        mPbProgress.setVisibility(VISIBLE);
        setOnCLickListenerInternal(null);
    }

    public void reset() {
        mTvLoginText.setText(mLoginText);
        mPbProgress.setVisibility(GONE);
        setOnCLickListenerInternal(mOnClickListener);
    }

    public void setBtnBackground(Drawable background){
        mTvLoginText.setBackground(background);
    }

    public TextView getTvLoginText() {
        return mTvLoginText;
    }

    public View getPbProgress() {
        return mPbProgress;
    }
}
