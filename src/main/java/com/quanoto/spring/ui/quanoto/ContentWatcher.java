/*
 * Only afterTextChanged acts; it trims any text over the limit and shows a toast each time it
 * trims.
 */
package com.quanoto.spring.ui.quanoto;

import android.text.Editable;
import android.text.TextWatcher;

import com.quanoto.R;

import app.util.ToastUtils;

/** Keeps the feedback text to 500 characters, telling the user when it cuts. */
class ContentWatcher implements TextWatcher {

    private static final int MAX_LENGTH = 500;

    private final FeedBackActivity activity;

    ContentWatcher(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() <= MAX_LENGTH) {
            return;
        }
        ToastUtils.showToast(activity, R.string.feed_back_too_long);
        // The watcher is removed while the text is replaced so the replacement does not call this
        // method again, then added back for later edits. Pasting 520 characters leaves the first
        // 500, and the cursor state is kept.
        activity.contentEdit.removeTextChangedListener(this);
        activity.contentEdit.setTextKeepState(s.subSequence(0, MAX_LENGTH));
        activity.contentEdit.addTextChangedListener(this);
    }
}
