/*
 * Compound view that pairs a phone-number field with a get-code button, which also shows a
 * countdown. Construction reads an optional hint attribute, inflates the layout, wires the button
 * click and the text watcher, and prepares a 60-second timer. A click first asks each registered
 * SmsCodeClickListener to validate, then hands the trimmed phone number to the OnGetCodeListener.
 * Callers start the countdown with startTimer. While it runs, the button is disabled and shows the
 * remaining seconds; otherwise typing enables the button only when the field has text.
 */
package com.quanoto.modules.account.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.collections.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/*
 * 手机输入框 + 获取验证码
 */
public class PhoneNumberInputView extends RelativeLayout implements TextWatcher, View.OnClickListener {

    public interface OnGetCodeListener {
        public void onGetCode(String phone);
    }

    /**
     * The default countdown is 60000 ms, which is 60 seconds.
     */
    private static final int DEFAULT_MILLIS_IN_FUTURE = 60000;
    protected EditText etPhone;
    private String mHint;
    protected TextView tvGetCode;
    protected OnGetCodeListener mOnGetCodeListener;
    private CountDownTimer mTimer;
    /**
     * Holds the whole-second value last shown, so ticks within the same second do not rewrite the
     * label.
     */
    private long mSecondsLeft;
    /**
     * This is zero when idle and positive once the countdown has shown a value, which stops
     * onTextChanged from re-enabling the button. onFinish resets it to zero.
     */
    private long mMillisUntilFinished;
    /**
     * This class's own click handling never changes this count; callers use increaseClickCount and
     * resetClickCount.
     */
    protected int mClickCount;

    private List<SmsCodeClickListener> mOnSmsCodeClickListeners;

    public PhoneNumberInputView(Context context) {
        this(context, null);
    }

    public PhoneNumberInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhoneNumberInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initAttrs must run before init, because initViews reads mHint to choose the field hint.
        initAttrs(attrs, defStyleAttr, 0);
        init();
    }

    public PhoneNumberInputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        initViews();
        initListener();
        initTimer(DEFAULT_MILLIS_IN_FUTURE);
    }

    private void initAttrs(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PhoneNumberInputView,
                defStyleAttr, defStyleRes);
        // getString returns null when the attribute is not set, and initViews then falls back to
        // the default phone_number hint.
        mHint = typedArray.getString(0);
        typedArray.recycle();
    }

    private void initTimer(long millisInFuture) {
        // Ticks come every 100 ms but the label shows whole seconds. For example, 59,900 ms left
        // shows 59, then it stays at 59 until the value drops below 59,000.
        mTimer = new CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Only a change in the whole-second value updates the label and disables the
                // button, so most ticks do nothing.
                if (millisUntilFinished / 1000 != mSecondsLeft) {
                    mMillisUntilFinished = millisUntilFinished;
                    mSecondsLeft = millisUntilFinished / 1000;
                    tvGetCode.setText(getContext().getString(R.string.seconds, mSecondsLeft));
                    tvGetCode.setEnabled(false);
                }
            }

            @Override
            public void onFinish() {
                // Zeroing this before the restart state lets later typing control the button
                // again.
                mMillisUntilFinished = 0;
                setRestartTimerState();
                cancel();
            }
        };
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // While the countdown is running, text changes leave the button untouched.
        if (mMillisUntilFinished <= 0) {
            tvGetCode.setEnabled(s.length() > 0);
        }
    }

    public void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    public void increaseClickCount() {
        mClickCount++;
    }

    public int getClickCount() {
        return mClickCount;
    }

    public EditText getEtPhone() {
        return etPhone;
    }

    public long getMillisUntilFinished() {
        return mMillisUntilFinished;
    }

    public String getPhoneNumber() {
        // The trimmed value is written back into the field with the cursor at its end, so calling
        // this changes the field and fires its text watchers.
        String phone = etPhone.getText().toString().trim();
        etPhone.setText(phone);
        if (!TextUtils.isEmpty(phone)) {
            etPhone.setSelection(phone.length());
        }
        return phone;
    }

    public TextView getTvGetCode() {
        return tvGetCode;
    }

    public void initListener() {
        tvGetCode.setOnClickListener(this);
        etPhone.addTextChangedListener(this);
    }

    public void initViews() {
        inflate(getContext(), R.layout.view_phone_number_input, this);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_f7f7f7));
        etPhone = (EditText) findViewById(R.id.verify_phone_number_et);
        if (TextUtils.isEmpty(mHint)) {
            etPhone.setHint(R.string.phone_number);
        } else {
            etPhone.setHint(mHint);
        }
        tvGetCode = (TextView) findViewById(R.id.verify_phone_get_verification_code_tv);
    }

    /**
     * With no listeners, the click is allowed. Listeners are asked in the order they were added,
     * and the first false stops the loop without asking the rest.
     */
    private boolean verifyOnClickEvent(View v) {
        if (CollectionUtils.isEmpty(mOnSmsCodeClickListeners)) {
            return true;
        }
        for (SmsCodeClickListener listener : mOnSmsCodeClickListeners) {
            if (!listener.validate()) {
                // 验证为假，表示不能执行后续操作
                return false;
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.verify_phone_get_verification_code_tv:

                if (verifyOnClickEvent(v)) {
                    if (mOnGetCodeListener != null) {
                        mOnGetCodeListener.onGetCode(getPhoneNumber());
                    }
                }
                break;
        }
    }

    public void resetClickCount() {
        mClickCount = 0;
    }

    public void setOnGetCodeListener(OnGetCodeListener onGetCodeListener) {
        this.mOnGetCodeListener = onGetCodeListener;
    }

    /**
     * performClick goes through onClick, so validation and the OnGetCodeListener still apply.
     */
    public void performGetCodeClick() {
        tvGetCode.performClick();
    }

    public void setPhoneNumber(String phone) {
        etPhone.setText(phone);
    }

    /**
     * Enables the button regardless of whether the field has text.
     */
    public void setRestartTimerState() {
        tvGetCode.setText(R.string.get_verification_code_again);
        tvGetCode.setEnabled(true);
    }

    public void startTimer() {
        if (mTimer != null) {
            mTimer.start();
        }
    }

    /**
     * Replaces mTimer, so the new duration also applies to later calls to startTimer() without an
     * argument.
     */
    public void startTimer(long millisInFuture) {
        cancelTimer();
        initTimer(millisInFuture);
        startTimer();
    }

    /**
     * 添加发送验证码点击监听器
     */
    public void addOnSmsCodeClickListener(SmsCodeClickListener onSmsCodeClickListener) {
        if (mOnSmsCodeClickListeners == null) {
            mOnSmsCodeClickListeners = new ArrayList<>();
        }
        // A null listener is ignored, and so is one already in the list by equals.
        if (onSmsCodeClickListener != null && !mOnSmsCodeClickListeners.contains(onSmsCodeClickListener)) {
            mOnSmsCodeClickListeners.add(onSmsCodeClickListener);
        }
    }

    public interface SmsCodeClickListener {
        /***
         * 点击时验证
         *
         * @return true 返回真表示可以继续获取验证码，否则不执行。
         */
        boolean validate();
    }
}
