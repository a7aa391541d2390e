/*
 * Reuses the phone view's layout and timer as a code-entry field. The field takes numeric input,
 * the get-code button starts enabled, and a click sends the number stored by setPhoneNumber rather
 * than the field's text. No text watcher is added, and SmsCodeClickListener validation is skipped,
 * but each click is counted in mClickCount.
 */
package com.quanoto.modules.account.login.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.account.common.widget.PhoneNumberInputView;

/*
 * 验证码输入框，获取验证码时使用设置的手机号
 */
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

    @Override
    public void initListener() {
        // This override runs from the superclass constructor and omits the text watcher, so typing
        // never toggles the button.
        tvGetCode.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        super.initViews();
        tvGetCode.setEnabled(true);
        etPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verify_phone_get_verification_code_tv:
                mClickCount++;
                if (mOnGetCodeListener != null) {
                    mOnGetCodeListener.onGetCode(phoneNumber);
                }
                break;
        }
    }

    /**
     * Only stores the number for onClick and leaves the edit text holding the typed code; until it
     * is called, onGetCode receives null.
     */
    public void setPhoneNumber(String phone) {
        this.phoneNumber = phone;
    }
}
