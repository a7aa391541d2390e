/*
 * Shows a tip bubble made of a text view and a triangle pointer, using a layout from getLayoutId
 * whose two children are bound in initView, both overriding the base card layout. Callers set the
 * text, its sp size and maximum width, and the pointer's left offset and visibility through
 * setters. All setters except the margin setter skip their work when the view is not bound.
 */
package com.taobao.cainiao.logistic.ui.view.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.cainiao.logistic.ui.view.customer.TriangleView;
import app.util.DensityUtils;

public class LogisticDetailFeedbackFloatingTip extends LogisticDetailCardBaseLayout implements View.OnClickListener {

    private TextView mFloatingTipText;

    private TriangleView mFloatingTriangleView;

    public LogisticDetailFeedbackFloatingTip(Context context) {
        this(context, null);
    }

    public LogisticDetailFeedbackFloatingTip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogisticDetailFeedbackFloatingTip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_logistic_detail_feedback_bottom;
    }

    @Override
    public void initView() {
        mFloatingTipText = findViewById(R.id.logistic_detail_top_bub_tv);
        mFloatingTriangleView = findViewById(R.id.logistic_detail_top_bub_triangleview);
    }

    public void setMaxTipTextSize(int maxTextSize) {
        if (mFloatingTipText != null) {
            // Allows 12 dp per character: a maxTextSize of 10 caps the width at 120 dp, which is
            // converted to pixels for the current density.
            mFloatingTipText.setMaxWidth(DensityUtils.dip2px(mContext, 12 * maxTextSize));
        }
    }

    public void setTipText(String tipText) {
        // A null or empty tip leaves the previous text in place.
        if (mFloatingTipText != null && !TextUtils.isEmpty(tipText)) {
            mFloatingTipText.setText(tipText);
        }
    }

    public void setTipTextSize(int size) {
        if (mFloatingTipText != null) {
            // Uses sp units, so the size follows the user's font scale.
            mFloatingTipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    public void setTriangleViewLeftMargin(int leftMargin) {
        // The cast needs LinearLayout params, that is a LinearLayout parent. Only the left margin
        // changes; the other three are copied back unchanged.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mFloatingTriangleView.getLayoutParams();
        layoutParams.setMargins(leftMargin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
        mFloatingTriangleView.setLayoutParams(layoutParams);
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setTriangleViewVisible(int visible) {
        if (mFloatingTriangleView != null) {
            mFloatingTriangleView.setVisibility(visible);
        }
    }

    @Override
    public void onClick(View v) {
        // Any click routed here hides the whole bubble, not only the text.
        setVisibility(View.GONE);
    }
}
