/*
 * A one-line tag search field built by inflating its layout into this container. Typing toggles
 * the clear icon, caps the text at 100 characters and passes every change to the
 * AfterTextChangedListener. The clear icon empties the field and hides the keyboard, and the
 * keyboard's search or Enter action also hides it. setAfterTextChangedListener has to be called
 * before any text change, because afterTextChanged calls the listener without a null check.
 */
package com.quanoto.modules.seeding.idea.tag.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.quanoto.R;
import com.quanoto.modules.personalcenter.widget.focus.BtmLineLinearLayout;

import app.util.DensityUtils;
import app.util.KeyboardUtils;
import app.util.StringHelper;
import app.util.ToastUtils;

/**
 * 搜索框组件
 * X 图标点击 , EditText内容就会被清空
 */
public class TagSearchBar extends BtmLineLinearLayout implements View.OnClickListener, TextWatcher {

    public EditText mSearchEditText;
    public ImageView mClearIv;

    public TagSearchBar(Context context) {
        this(context, null);
    }

    public TagSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // 搜索框 xml
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.tag_search_bar, this);
        // 搜索框容器
        setGravity(Gravity.CENTER_VERTICAL);
        // X 形状的清空图标
        mClearIv = (ImageView) view.findViewById(R.id.tag_search_clear);
        mSearchEditText = (EditText) view.findViewById(R.id.tag_search_edit);

        mClearIv.setOnClickListener(this);
        mSearchEditText.addTextChangedListener(this);
        setBackgroundColor(getResources().getColor(R.color.tv));
        setMinimumHeight(DensityUtils.scaleInt(30));
        mSearchEditText.setOnEditorActionListener((v, actionId, event) -> {
            // The event can be null for an editor action, hence the check. Returning true consumes
            // the search or Enter action, so the default handling is skipped.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
                hideKeyBoard();
                return true;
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

    public void setHint(String hint) {
        mSearchEditText.setHint(hint);
    }

    @Override public void onClick(View v) {
        if (v == mClearIv) {
            // Setting empty text runs afterTextChanged, which hides the clear icon and passes the
            // empty text to the listener.
            mSearchEditText.setText("");
            hideKeyBoard();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s)) {
            mClearIv.setVisibility(GONE);
        } else {
            mClearIv.setVisibility(VISIBLE);
        }
        // 超过 100 个字符时截断
        if (s != null && StringHelper.isNotEmpty(s.toString()) && s.toString().trim().length() > 100) {
            try {
                // A string's indexOf itself is always 0, so selectEnd is 0 and a 130-character
                // entry is cut to its first 100 characters.
                int selectEnd = s.toString().indexOf(s.toString());
                // setText runs afterTextChanged again from inside this call. The nested pass sees
                // 100 characters, does not cut, and notifies the listener; the outer pass then
                // notifies it again with the new text.
                mSearchEditText.setText(s.toString().substring(0,selectEnd+100));
                s = mSearchEditText.getText();
                // Moves the cursor to the end of the shortened text, since replacing the text
                // resets the selection.
                mSearchEditText.setSelection(mSearchEditText.getText().toString().length());
            } catch (Throwable t) {
                t.printStackTrace();
            }
            ToastUtils.showTextToast("文本太长，已截断");
        }
        mAfterTextChangedListener.afterTextChanged(s);
    }

    private AfterTextChangedListener mAfterTextChangedListener;

    public void setAfterTextChangedListener(AfterTextChangedListener onSearchItemClickListener) {
        mAfterTextChangedListener = onSearchItemClickListener;
    }

    public interface AfterTextChangedListener {
        void afterTextChanged(Editable editable);
    }
}
