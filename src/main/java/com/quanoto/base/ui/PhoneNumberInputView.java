/*
 * A phone-number field paired with a get-code button. initViews inflates the layout and finds both
 * views, initListener wires them, and init creates, but does not start, a 60-second
 * CountDownTimer. A click on the button passes through each registered OnSmsCodeClickListener, any
 * of which can veto it, and then hands the trimmed number to the OnGetCodeListener. While a
 * started countdown runs, the button is disabled and shows the seconds left; when it ends, the
 * button shows the get-again text and is re-enabled. Outside a countdown, the button is enabled
 * only while the field has text.
 */
package com.quanoto.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;

import app.util2.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberInputView extends RelativeLayout implements View.OnClickListener, TextWatcher {
    protected PhoneNumberInputView.OnGetCodeListener mOnGetCodeListener;
    protected EditText etPhone;
    protected TextView tvGetCode;

    private String mHint;
    /**
     * Time left from the last tick that changed the displayed seconds, and 0 after onFinish;
     * onTextChanged treats a positive value as a running countdown.
     */
    private long mMillisUntilFinished;
    /**
     * Last whole-second value shown, used to skip the ticks within each second that would repeat
     * the same text.
     */
    private long mSecondsLeft;
    private CountDownTimer mTimer;

    /**
     * Changed only by increaseClickCount and resetClickCount; clicks on the button do not update
     * it.
     */
    protected int mClickCount;
    private List<OnSmsCodeClickListener> mOnSmsCodeClickListeners;

    public PhoneNumberInputView(Context context) {
        this(context, null);
    }

    public PhoneNumberInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhoneNumberInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read before init, so mHint is ready when initViews sets the field's hint.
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
        initTimer(60 * 1000);
    }

    private void initAttrs(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int[] attrsArray = new int[]{
                android.R.attr.hint
        };
        TypedArray ta = getContext().obtainStyledAttributes(attrs, attrsArray, defStyleAttr, defStyleRes);
        mHint = ta.getString(0);
        ta.recycle();
    }

    /**
     * Listeners run in insertion order, and the first one returning false stops the loop, so later
     * listeners are not called; with none registered, every click passes.
     */
    private boolean verifyOnClickEvent(View v) {
        if (ListUtils.isEmptyCollection(mOnSmsCodeClickListeners)) {
            return true;
        }
        for (OnSmsCodeClickListener onSmsCodeClickListener : mOnSmsCodeClickListeners) {
            if (!onSmsCodeClickListener.onClick(v)) {
                return false;
            }
        }
        return true;
    }

    public int getGetCodeAgainString() {
        return R.string.vf;
    }

    /**
     * Called from the constructor through initViews, so an override in a subclass runs before that
     * subclass's own fields are initialized.
     */
    public int getLayoutId() {
        return R.layout.j0;
    }

    public void setBackgroundColor() {
        setBackgroundColor(-526345);
    }

    public interface OnGetCodeListener {
        void onGetCode(String phoneNumber);
    }

    public interface OnSmsCodeClickListener {
        boolean onClick(View v);
    }

    /**
     * Null listeners and ones already present by equals are ignored, so each listener is asked at
     * most once per click.
     */
    public void addOnSmsCodeClickListener(OnSmsCodeClickListener onSmsCodeClickListener) {
        if (mOnSmsCodeClickListeners == null) {
            mOnSmsCodeClickListeners = new ArrayList<>();
        }
        if (onSmsCodeClickListener != null && !mOnSmsCodeClickListeners.contains(onSmsCodeClickListener))
            mOnSmsCodeClickListeners.add(onSmsCodeClickListener);
    }

    public void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    public EditText getEtPhone() {
        return etPhone;
    }

    public int getClickCount() {
        return mClickCount;
    }

    public long getMillisUntilFinished() {
        return mMillisUntilFinished;
    }

    /**
     * Writes the trimmed text back into the field and moves the cursor to its end, so calling this
     * also changes what the user sees.
     */
    public String getPhoneNumber() {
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

    public void increaseClickCount() {
        mClickCount++;
    }

    public void initListener() {
        tvGetCode.setOnClickListener(this);
        etPhone.addTextChangedListener(this);
    }

    public void initViews() {
        inflate(getContext(), getLayoutId(), this);
        setBackgroundColor();
        etPhone = (EditText) findViewById(R.id.b7n);
        if (TextUtils.isEmpty(mHint)) {
            etPhone.setHint("手机号码");
        } else {
            etPhone.setHint(mHint);
        }
        tvGetCode = (TextView) findViewById(R.id.b7l);
    }

    private void initTimer(long timeToMillis) {
        // Ticks every 100 ms, finer than the one-second display, so the text changes close to each
        // whole-second boundary.
        mTimer = new CountDownTimer(timeToMillis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors, so 59,950 ms shows 59 and anything under 1,000 ms shows
                // 0.
                long secondsLeft = millisUntilFinished / 1000;
                if (secondsLeft == mSecondsLeft) return;
                mMillisUntilFinished = millisUntilFinished;
                mSecondsLeft = secondsLeft;
                tvGetCode.setText(getContext().getString(R.string.vg, mSecondsLeft));
                tvGetCode.setEnabled(false);
            }

            @Override
            public void onFinish() {
                // Reset to 0 first, so the text watcher controls the button's enabled state again
                // once the countdown ends.
                mMillisUntilFinished = 0;
                setRestartTimerState();
                cancel();
            }
        };
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.b7l) {
            if (verifyOnClickEvent(v)) {
                if (mOnGetCodeListener != null) {
                    mOnGetCodeListener.onGetCode(getPhoneNumber());
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Skipped while a countdown runs, so typing cannot re-enable the button early.
        if (mMillisUntilFinished <= 0) {
            tvGetCode.setEnabled(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public void performGetCodeClick() {
        tvGetCode.performClick();
    }

    public void resetClickCount() {
        mClickCount = 0;
    }

    public void setOnGetCodeListener(OnGetCodeListener onGetCodeListener) {
        mOnGetCodeListener = onGetCodeListener;
    }

    public void setPhoneNumber(String phoneNumber){
        etPhone.setText(phoneNumber);
    }

    public void setRestartTimerState() {
        tvGetCode.setText(getGetCodeAgainString());
        tvGetCode.setEnabled(true);
    }

    /**
     * Cancels the current timer and builds a new one of the given length, so this duration also
     * applies to later calls of startTimer().
     */
    public void startTimer(long timeToMillis) {
        cancelTimer();
        initTimer(timeToMillis);
        startTimer();
    }

    /**
     * Starts whichever timer was last built: the 60-second one, unless startTimer(long) replaced
     * it.
     */
    public void startTimer() {
        if (mTimer != null) {
            mTimer.start();
        }
    }
}
