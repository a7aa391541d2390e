/*
 * A LinearLayout holding one operation button. Every constructor inflates the item layout into
 * this view and caches its text button and operation area. The setters then change the button
 * text, its left icon and its highlight style.
 */
package com.taobao.cainiao.logistic.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LogisticDetailFeedOperationView extends LinearLayout {

    private TextView mButton;
    private ViewGroup mOperationArea;

    public LogisticDetailFeedOperationView(Context context) {
        super(context);
        initView(context);
    }

    public LogisticDetailFeedOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LogisticDetailFeedOperationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout's children directly to this view, so the
        // lookups below search that tree.
        View root = LayoutInflater.from(context).inflate(R.layout.item_feed_opeartion_view, this);
        mButton = root.findViewById(R.id.tv_button);
        mOperationArea = root.findViewById(R.id.operation_area);
    }

    public void setHighLight(boolean hightLight) {
        // Only true changes anything; passing false does not restore an earlier background or text
        // color.
        if(hightLight) {
            mOperationArea.setBackgroundResource(R.drawable.button_button_yellow_round_background);
            mButton.setTextColor(Color.WHITE);
        }
    }

    public void setLeftDrawable(Drawable drawable) {
        // setCompoundDrawables draws nothing for a drawable without bounds, so they are set to its
        // minimum size first; the drawable must be non-null.
        drawable.setBounds(0 , 0 ,drawable.getMinimumWidth() , drawable.getMinimumHeight());
        mButton.setCompoundDrawables(drawable , null , null , null);
    }

    public void setContent(String content) {
        mButton.setText(content);
    }
}
