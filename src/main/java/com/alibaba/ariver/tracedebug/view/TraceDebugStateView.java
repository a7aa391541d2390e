/*
 * Shows a full-screen modal overlay with a centered status line above an outlined exit button.
 * Construction adds it to the Activity's content view at MATCH_PARENT (-1) in both dimensions.
 * Because it is clickable, it takes taps that would otherwise reach the views beneath. Callers
 * attach the exit action with setExitListener and change the message with setStateText.
 */
package com.alibaba.ariver.tracedebug.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.ariver.tracedebug.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TraceDebugStateView extends FrameLayout {

    private TextView mStateView;
    private TextView mExitView;

    static {
        ReportUtil.addClassCallTime(275329212);
    }

    public TraceDebugStateView(Context context) {
        super(context);
        initContentView();
    }

    private void initContentView() {
        Activity activity = (Activity) getContext();
        ViewGroup parentViewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
        // One params object is shared by both text views, so each is centered in the vertical
        // column with a 30 px bottom margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(0, 0, 0, 30);
        mStateView = new TextView(getContext());
        mStateView.setTextSize(18);
        mStateView.setTextColor(Color.WHITE);
        mStateView.setBackgroundColor(Color.TRANSPARENT);
        mStateView.setLayoutParams(layoutParams);

        mExitView = new TextView(getContext());
        mExitView.setText(R.string.tiny_trace_debug_exit);
        mExitView.setTextSize(15);
        mExitView.setTextColor(Color.WHITE);
        // The padding gives the outlined rounded rectangle drawn below some room around the exit
        // text.
        mExitView.setPadding(25, 8, 25, 8);

        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.TRANSPARENT);
        gd.setCornerRadius(3);
        gd.setStroke(3, Color.WHITE);
        mExitView.setBackgroundDrawable(gd);
        mExitView.setLayoutParams(layoutParams);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setBackgroundColor(Color.TRANSPARENT);
        linearLayout.addView(mStateView);
        linearLayout.addView(mExitView);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(linearLayout, params);
        setBackgroundColor(getResources().getColor(R.color.default_trace_debug_modal_bg_color));
        // Without this, taps on the translucent background would reach the page beneath.
        setClickable(true);
        parentViewGroup.addView(this, -1, -1);
    }

    /**
     * There is no default listener, so the exit text does nothing until a listener is set here.
     */
    public void setExitListener(OnClickListener onClickListener) {
        mExitView.setOnClickListener(onClickListener);
    }

    public void setStateText(int stringId) {
        mStateView.setText(stringId);
    }
}
