/*
 * Inflates common_empty_view into itself and keeps references to its two text views and its image,
 * so callers can change the message, the picture and the text padding. The string setters also
 * decide whether the second text line is shown.
 */
package com.quanoto.base.ui;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;

/**
 * 列表无数据时显示的统一样式
 */
public class EmptyView extends LinearLayout {
    private Context context;
    private TextView mEmptyText;
    private TextView mEmptyTwoText;
    private ImageView mEmptyIv;

    public EmptyView(Context context) {
        super(context);
        // The context is stored before initView runs, because initView inflates the layout from
        // this field.
        this.context = context;
        initView();
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated views under this LinearLayout and returns
        // this, so the findViewById calls search the new children.
        View view = LayoutInflater.from(context).inflate(R.layout.common_empty_view, this);
        mEmptyText = (TextView) view.findViewById(R.id.empty_text_view);
        mEmptyTwoText = (TextView) view.findViewById(R.id.empty_text_two_view);
        mEmptyIv = (ImageView) view.findViewById(R.id.empty_img_iv);
    }

    public void setEmptyText(String text) {
        mEmptyText.setText(text);
        // Both setEmptyText overloads set the second line to GONE so it takes no space;
        // setNoUsedEmptyText is the only method that makes it visible.
        mEmptyTwoText.setVisibility(GONE);
    }

    public void setNoUsedEmptyText(String text) {
        mEmptyText.setText(text);
        mEmptyTwoText.setVisibility(VISIBLE);
    }

    public void setEmptyText(SpannableStringBuilder stringBuilder) {
        mEmptyText.setText(stringBuilder);
        mEmptyTwoText.setVisibility(GONE);
    }

    public void setEmptyImage(int drawable) {
        mEmptyIv.setImageResource(drawable);
    }

    /**
     * 给文字部分设置padding left和right
     */
    public void setEmptyTextPaddingLeftAndRight(int padding) {
        // Top and bottom padding are set to 0, which replaces any vertical padding the layout gave
        // this text.
        mEmptyText.setPadding(padding, 0, padding, 0);
    }
}
