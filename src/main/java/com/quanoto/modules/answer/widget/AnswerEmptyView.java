/*
 * Builds an empty-state panel in code: a vertical LinearLayout with an image above one centered
 * line of text. Every constructor ends in initView, which creates both children, so the setters
 * below can be used right after construction to swap the picture, style the text or fill it in.
 */
package com.quanoto.modules.answer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.R;

public class AnswerEmptyView extends LinearLayout {

    private ImageView mImageView;
    private TextView mTextView;

    static {
        ReportUtil.addClassCallTime(-2144743773);
    }

    public AnswerEmptyView(Context context) {
        this(context, null);
    }

    public AnswerEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnswerEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);

        mImageView = new ImageView(getContext());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height of the content.
        mImageView.setLayoutParams(new LinearLayoutCompat.LayoutParams(-1, -2));
        // The top padding, 70 passed through DensityUtils.dipToPx, keeps the image away from the
        // top edge.
        mImageView.setPadding(0, DensityUtils.dipToPx(70), 0, 0);
        // mImageView must already be assigned here, because setImage only works on that field.
        setImage(R.drawable.icon_search_order);
        addView(mImageView);

        mTextView = new TextView(getContext());
        mTextView.setLayoutParams(new LinearLayoutCompat.LayoutParams(-1, -2));
        mTextView.setGravity(Gravity.CENTER);
        // The text starts empty and stays so until setTextView is called.
        mTextView.setPadding(0, DensityUtils.dipToPx(9), 0, 0);
        addView(mTextView);
    }

    public void setImage(int resId) {
        // The drawable comes from this view's Resources, so an unknown resId throws
        // Resources.NotFoundException.
        mImageView.setImageDrawable(getResources().getDrawable(resId));
    }

    public void setTextSize(int unit, float size) {
        mTextView.setTextSize(unit, size);
    }

    public void setTextColor(int textColor) {
        mTextView.setTextColor(textColor);
    }

    public void setTextView(String msg) {
        mTextView.setText(msg);
    }

}
