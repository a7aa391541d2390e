// Stand-in for part of the NetEase epay SDK's UI framework (com.netease.epay.sdk.base.view), which the
// tree lacks; written from its callers.
package com.netease.epay.sdk.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.epay.sdk.base.ui.SdkActivity;

/**
 * A screen's title bar: back button (the screen's back()), title, subtitle, a "done" text button
 * (id tv_titlebar_done) and a right icon (id iv_atb_right).
 */
public class ActivityTitleBar extends LinearLayout {

    private final TextView tvBack;
    private final TextView tvTitle;
    private final TextView tvSubtitle;
    private final TextView tvDone;
    private final ImageView ivRight;

    public ActivityTitleBar(Context context) {
        this(context, null);
    }

    public ActivityTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tvBack = new TextView(context);
        tvBack.setText("返回");
        tvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof SdkActivity) {
                    ((SdkActivity) getContext()).back(v);
                }
            }
        });
        tvTitle = new TextView(context);
        tvSubtitle = new TextView(context);
        tvDone = new TextView(context);
        tvDone.setId(com.quanoto.R.id.tv_titlebar_done);
        tvDone.setVisibility(GONE);
        ivRight = new ImageView(context);
        ivRight.setId(com.quanoto.R.id.iv_atb_right);
        ivRight.setVisibility(GONE);
        addView(tvBack);
        addView(tvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(tvSubtitle);
        addView(tvDone);
        addView(ivRight);
    }

    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    public void setTitleTextSize(int unit, float size) {
        tvTitle.setTextSize(unit, size);
    }

    public void setSubtitleShow(boolean show) {
        tvSubtitle.setVisibility(show ? VISIBLE : GONE);
    }

    public void setBackShow(boolean show) {
        tvBack.setVisibility(show ? VISIBLE : GONE);
    }

    public TextView getTvDone() {
        return tvDone;
    }

    public void setDoneShow(boolean show) {
        tvDone.setVisibility(show ? VISIBLE : GONE);
    }

    public void setDoneListener(OnClickListener listener) {
        tvDone.setVisibility(VISIBLE);
        tvDone.setOnClickListener(listener);
    }

    public void setDoneTextColor(Context context, int colorRes) {
        tvDone.setTextColor(context.getResources().getColor(colorRes));
    }

    public void setDoneTextSize(int unit, float size) {
        tvDone.setTextSize(unit, size);
    }

    public void setRightIconClickListener(OnClickListener listener) {
        ivRight.setVisibility(VISIBLE);
        ivRight.setOnClickListener(listener);
    }
}
