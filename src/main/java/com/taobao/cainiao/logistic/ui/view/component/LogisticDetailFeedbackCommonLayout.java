/*
 * Provides a text entry panel that inflates its own layout, caps input at 200 characters and shows
 * a live count of the characters left. show() makes the panel visible, focuses the field and
 * raises the soft keyboard. The submit button hides the panel and the keyboard, then passes the
 * typed text to the registered finish listener. The listener is read only at click time, so it can
 * be set before or after show().
 */
package com.taobao.cainiao.logistic.ui.view.component;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 自定义反馈输入组件
 */
public class LogisticDetailFeedbackCommonLayout extends RelativeLayout {
    /**
     * One cap shared by the length filter and the remaining-count label; for example, 35 typed
     * characters shows 165.
     */
    private final int maxLength = 200;
    private Context mContext;
    private EditText mCommonEdit;
    private TextView mFontCountTv;
    private Button submitBtn;
    private onFinishListener mOnFinishListener;

    public LogisticDetailFeedbackCommonLayout(Context context) {
        this(context, null);
    }

    public LogisticDetailFeedbackCommonLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the layout is inflated and wired exactly once,
     * whichever constructor is used.
     */
    public LogisticDetailFeedbackCommonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public void initView() {
        // Inflating with this view as the root makes the inflated children part of this layout, so
        // the findViewById calls below can reach them.
        LayoutInflater.from(mContext).inflate(R.layout.dialog_feed_back_layout_feedback_common, this);
        mCommonEdit = findViewById(R.id.et_feedback_common);
        mFontCountTv = findViewById(R.id.tv_font_count);
        submitBtn = findViewById(R.id.common_submit_btn);
        // LengthFilter truncates typed or pasted text beyond the cap, which keeps the remaining
        // count computed in afterTextChanged at zero or above.
        InputFilter[] filter = {new InputFilter.LengthFilter(maxLength)};
        //设置最大长度
        mFontCountTv.setText(String.valueOf(maxLength));
        mCommonEdit.setFilters(filter);
        mCommonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field's full length rather than the change counts, so deletions,
                // pastes and replacements all update the label the same way.
                int len = mCommonEdit.length();
                //剩余字数
                mFontCountTv.setText(String.valueOf(maxLength - len));
            }
        });

        submitBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is hidden and the keyboard dismissed through the edit's window token
                // before the listener runs. The dialog's listener relies on this order to restore
                // its own views.
                LogisticDetailFeedbackCommonLayout.this.setVisibility(GONE);
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(mCommonEdit.getWindowToken(), 0);
                }
                if (mOnFinishListener != null) {
                    mOnFinishListener.finish(mCommonEdit.getText().toString());
                }
            }
        });

    }

    public void show() {
        this.setVisibility(VISIBLE);
        // Both focusable flags are set before requestFocus, because a view that cannot take focus
        // would ignore the request and showSoftInput would have no target.
        mCommonEdit.setFocusableInTouchMode(true);
        mCommonEdit.setFocusable(true);
        mCommonEdit.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(mCommonEdit, 0);
        }
    }

    public void setHint(String hint) {
        mCommonEdit.setHint(hint);
    }

    public void setOnFinishListener(onFinishListener onFinishListener) {
        mOnFinishListener = onFinishListener;
    }

    public interface onFinishListener {
        void finish(String content);
    }

    /**
     * Returns an empty string instead of null when the field is absent or empty, so callers can
     * use the result directly.
     */
    public String getContent() {
        if (mCommonEdit != null && !TextUtils.isEmpty(mCommonEdit.getText())) {
            return mCommonEdit.getText().toString();
        }
        return "";
    }
}
