/*
 * Adapts the shared code-entry widget to the gift-card SMS step by overriding the hooks the base
 * class calls: the layout to inflate, the background step, field setup and the string resource for
 * the resend label.
 */
package com.quanoto.modules.giftcard.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.quanoto.base.ui.CodeNumberInputView;
import com.quanoto.giftcard.R;

/**
 * 礼品卡-输入卡券码/绑定手机组件
 */

public class GiftCodeInputView extends CodeNumberInputView {

    public GiftCodeInputView(Context context) {
        super(context);
    }

    public GiftCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftCodeInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GiftCodeInputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutId() {
        return R.layout.gift_phone_number_input;
    }

    @Override
    public void setBackgroundColor() {
    }

    @Override
    public void initViews() {
        super.initViews();
        // Runs after the base setup, so this SMS-code hint is what the inherited etPhone field
        // ends up showing.
        etPhone.setHint("请输入短信验证码");
    }

    @Override
    public int getGetCodeAgainString() {
        return R.string.send_sms_again;
    }
}
