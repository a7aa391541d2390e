/*
 * A horizontal input bar with a text field and a submit button for writing a question. Every
 * constructor builds it through init, which inflates the layout and wires the text watcher and the
 * listeners. Text longer than the word limit is cut back, with a toast. Pressing submit passes the
 * current text to the SubmitListener, and focusing the field notifies the listener too. The
 * listener is optional, and nothing is reported until one is set.
 */
package com.quanoto.modules.onething.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

public class QuestionPublishView extends LinearLayout implements View.OnClickListener {

    private EditText mEditView;
    private TextView mSubmitBtn;

    /**
     * Maximum character count, checked on every text change. It is 40 unless setWordCountLimit
     * changes it.
     */
    private int mWordCountLimit = 40;

    /**
     * May be null. Every callback checks it before calling.
     */
    private SubmitListener mSubmitListener;

    public QuestionPublishView(Context context) {
        super(context);
        init(context);
    }

    public QuestionPublishView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QuestionPublishView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        setBackgroundColor(getResources().getColor(R.color.tw));
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(DensityUtils.dpToPx(60));
        setOrientation(LinearLayout.HORIZONTAL);
        setPadding(DensityUtils.dpToPx(10), DensityUtils.dpToPx(12), DensityUtils.dpToPx(10), DensityUtils.dpToPx(12));


        // The layout is inflated into this view itself, so the views found below are children of
        // this bar.
        LayoutInflater.from(context).inflate(R.layout.ar3, this);
        mEditView = findViewById(R.id.ph);
        mEditView.addTextChangedListener(mTextWatcher);
        // Only gaining focus is reported. Losing focus does nothing.
        mEditView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (mSubmitListener != null) {
                    mSubmitListener.onEditFocus();
                }
            }
        });

        mSubmitBtn = findViewById(R.id.pi);
        mSubmitBtn.setOnClickListener(this);
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View view) {
        // The click is tracked before the id check, so any click routed here is recorded.
        ClickTracker.trackClick(view);
        int id = view.getId();
        if (id == R.id.pi) {
            if (mSubmitListener != null) {
                mSubmitListener.onSubmit(mEditView.getText().toString());
            }
        }
    }

    /**
     * 设置输入框提示语
     */
    public void setQuestionHint(String hint) {
        if (mEditView != null) {
            mEditView.setHint(hint);
        }
    }

    /**
     * 设置输入框字数限制
     */
    public void setWordCountLimit(int i) {
        // Text already in the field is not trimmed. The new limit takes effect on the next edit.
        mWordCountLimit = i;
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // When the text is too long, it is cut to the first mWordCountLimit characters and the
            // cursor moves to the end. For example, with a limit of 40, pasting 45 characters
            // leaves 40. The setText call runs this watcher again, but the length then equals the
            // limit, so this branch is not taken a second time.
            if (s != null && s.length() > mWordCountLimit) {
                ToastUtils.showToast(StringUtils.getString(R.string.adl, mWordCountLimit));
                mEditView.setText(s.subSequence(0, mWordCountLimit));
                mEditView.setSelection(mWordCountLimit);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public void setSubmitListener(SubmitListener listener) {
        this.mSubmitListener = listener;
    }

    public interface SubmitListener {
        void onSubmit(String questionContent);

        void onEditFocus();
    }

    public void clearEditText() {
        // This also runs the text watcher, which does nothing here because the length is zero.
        mEditView.setText("");
    }

    public EditText getEditView() {
        return mEditView;
    }

    /**
     * 设置提交按钮文案
     */
    public void setSubmitText(String text) {
        // mSubmitBtn is assigned in init, so this can be called any time after construction.
        mSubmitBtn.setText(text);
    }
}
