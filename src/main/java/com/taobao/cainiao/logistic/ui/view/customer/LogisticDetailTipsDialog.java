/*
 * Builds its whole layout in code: a white vertical column holding the picture, title, text and
 * button in that order. The picture and title start hidden and appear only through setImage and
 * setTitle. The text and button are always shown, even when empty. The button does nothing until
 * setButtonClickListener is called.
 */
package com.taobao.cainiao.logistic.ui.view.customer;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.cainiao.logistic.util.LogisticDetailUIUtil;
import com.taobao.cainiao.service.support.RouterSupport;

/**
 * The detail page's tips dialog: an optional picture (a tap opens its link), a title, a text and one button whose
 * click the caller sets. Parts left unset stay hidden.
 */
public class LogisticDetailTipsDialog extends Dialog {
    private final ImageView mImageView;
    private final TextView mTitleView;
    private final TextView mDescView;
    private final Button mButton;

    public LogisticDetailTipsDialog(Context context) {
        super(context);
        // This must come before setContentView, because a window feature can't be requested once
        // content has been added. It removes the platform title bar, so only the dialog's own
        // title view shows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        // 16 dp is turned into pixels and cut down to an int, e.g. 44 px at a density of 2.75.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        mImageView = new ImageView(context);
        mImageView.setVisibility(View.GONE);
        mTitleView = new TextView(context);
        mTitleView.setTextColor(0xFF333333);
        mTitleView.setTextSize(17);
        mTitleView.setGravity(Gravity.CENTER_HORIZONTAL);
        mTitleView.setVisibility(View.GONE);
        mDescView = new TextView(context);
        mDescView.setTextColor(0xFF666666);
        mDescView.setTextSize(14);
        mButton = new Button(context);
        root.addView(mImageView);
        root.addView(mTitleView);
        root.addView(mDescView);
        root.addView(mButton);
        setContentView(root);
    }

    /**
     * A String argument picks this overload over Dialog's setTitle(CharSequence). A null or ""
     * title hides the title view.
     */
    public void setTitle(String title) {
        mTitleView.setText(title);
        mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setDesc(CharSequence desc) {
        mDescView.setText(desc);
    }

    public void setDescGravity(int gravity) {
        mDescView.setGravity(gravity);
    }

    public void setButtonText(String text) {
        mButton.setText(text);
    }

    public void setButtonClickListener(View.OnClickListener listener) {
        mButton.setOnClickListener(listener);
    }

    public void setImage(String imageUrl, final String jumpUrl) {
        // An empty URL hides the picture and loads nothing.
        if (TextUtils.isEmpty(imageUrl)) {
            mImageView.setVisibility(View.GONE);
            return;
        }
        mImageView.setVisibility(View.VISIBLE);
        LogisticDetailUIUtil.setImageByUrl(mImageView, imageUrl, false, 0);
        // An empty jumpUrl sets a null listener, which drops any listener set by an earlier call.
        mImageView.setOnClickListener(TextUtils.isEmpty(jumpUrl) ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterSupport.getInstance().navigation(getContext(), jumpUrl);
            }
        });
    }
}
