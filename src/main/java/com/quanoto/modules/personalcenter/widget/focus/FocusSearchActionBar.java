/*
 * A search bar that inflates an input field, a clear icon and a search button, and keeps the
 * inherited bottom divider. Text changes show or hide the clear icon. The search button and the
 * keyboard's Go action both pass the trimmed text to the OnSearchListener. The button rejects
 * blank text with a toast, while Go forwards the trimmed text even when it is empty.
 */
package com.quanoto.modules.personalcenter.widget.focus;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;

import app.util.DensityUtils;
import app.util.KeyboardUtils;
import app.util.ToastUtils;

public class FocusSearchActionBar extends BtmLineLinearLayout implements
        View.OnClickListener, TextWatcher {
    private EditText mSearchEditText;

    private ImageView mClearIv;

    private TextView mSearchTv;

    private OnSearchListener mOnSearchListener;

    public FocusSearchActionBar(Context context) {
        this(context, null);
    }

    public FocusSearchActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflates into this view itself, so root is this layout and the children sit directly
        // inside it.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.focus_search_action_bar_layout, this);
        setGravity(Gravity.CENTER_VERTICAL);
        mClearIv = (ImageView) root.findViewById(R.id.iv_clear);
        mSearchEditText = (EditText) root.findViewById(R.id.et_search);
        mSearchTv = (TextView) root.findViewById(R.id.tv_search);
        mClearIv.setOnClickListener(this);
        mSearchEditText.addTextChangedListener(this);
        mSearchTv.setOnClickListener(this);
        // Pads 11 scaled units on every side, and sets a minimum height of 50.
        setPadding(DensityUtils.scaleInt(11), DensityUtils.scaleInt(11), DensityUtils.scaleInt(11), DensityUtils.scaleInt(11));
        setBackgroundColor(getResources().getColor(R.color.tv));
        setMinimumHeight(DensityUtils.scaleInt(50));
        // Returns true only when a listener consumed the Go action. Otherwise it returns false, so
        // the default keyboard handling runs.
        mSearchEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                if (mOnSearchListener != null) {
                    mOnSearchListener.onSearch(mSearchEditText.getText().toString().trim());
                    return true;
                }
            }
            return false;
        });
    }

    public void hideKeyBoard() {
        KeyboardUtils.hideKeyboardDelayed(mSearchEditText);
    }

    public void showKeyBoard() {
        KeyboardUtils.showKeyboardDelayed(mSearchEditText);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // INVISIBLE rather than GONE keeps the icon's space, so the field does not shift as text
        // comes and goes.
        if (TextUtils.isEmpty(s)) {
            mClearIv.setVisibility(INVISIBLE);
        } else {
            mClearIv.setVisibility(VISIBLE);
        }
    }

    public void setHint(String hintText) {
        mSearchEditText.setHint(hintText);
    }

    @Override
    public void onClick(View view) {
        if (view == mClearIv) {
            // Clearing the text fires afterTextChanged, which hides the icon again.
            mSearchEditText.setText("");
        } else if (view == mSearchTv) {
            if (mOnSearchListener != null) {
                // The second check trims, so "   " counts as blank and shows the toast instead of
                // searching.
                if (!TextUtils.isEmpty(mSearchEditText.getText()) && !TextUtils.isEmpty(mSearchEditText.getText().toString().trim())) {
                    mOnSearchListener.onSearch(mSearchEditText.getText().toString().trim());
                } else {
                    ToastUtils.showResToast(R.string.search_empty_hint);
                }
            }
        }
    }

    /**
     * Receives the trimmed search text.
     */
    public interface OnSearchListener {
        void onSearch(String key);
    }

    /**
     * With a null listener, both the search button and the Go action do nothing.
     */
    public void setOnSearchListener(OnSearchListener listener) {
        mOnSearchListener = listener;
    }
}
