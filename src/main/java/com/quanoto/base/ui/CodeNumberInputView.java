/*
 * Reuses the parent's phone input as a numeric code field and enables the get-code view. A number
 * passed to setPhoneNumber is only kept here, and each click on the get-code view increments
 * mClickCount and hands that number to mOnGetCodeListener.
 */
package com.quanoto.base.ui;

import android.content.Context;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import com.quanoto.R;

public class CodeNumberInputView extends PhoneNumberInputView {

    private String phoneNumber;

    public CodeNumberInputView(Context context) {
        super(context);
    }

    public CodeNumberInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CodeNumberInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CodeNumberInputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * A null watcher is ignored; any other watcher is attached to etPhone, so it sees every edit
     * of the code text.
     */
    public void addTextChangedListener(TextWatcher textWatcher) {
        if (textWatcher != null) {
            etPhone.addTextChangedListener(textWatcher);
        }
    }

    public String getCode() {
        return super.getPhoneNumber();
    }

    @Override
    public void initListener() {
        tvGetCode.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        super.initViews();
        // Runs after super.initViews so that the enabled state and numeric input type replace
        // whatever the parent set.
        tvGetCode.setEnabled(true);
        etPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.b7l) {//点击获取手机验证码 (tvGetCode, the view the base class listens on)
            // mClickCount increases even when no listener is set, and phoneNumber is still null
            // here if setPhoneNumber was never called.
            mClickCount++;
            if (mOnGetCodeListener != null) {
                mOnGetCodeListener.onGetCode(phoneNumber);
            }
        }
    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
