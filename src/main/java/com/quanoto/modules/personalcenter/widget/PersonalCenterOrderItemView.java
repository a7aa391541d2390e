/*
 * Shows one order entry in the personal center: an icon, a label and a badge that displays either
 * a count or a short hint. The badge text is auto-sized, with a maximum height derived from the
 * screen width split into equal columns and the space beside the icon.
 */
package com.quanoto.modules.personalcenter.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.R;
import com.quanoto.modules.message.widget.AutoSizeTextView;

public class PersonalCenterOrderItemView extends RelativeLayout {
    /**
     * Number of equal-width columns assumed when getHintMaxHeight estimates this item's width.
     */
    private int count = 5;
    private AutoSizeTextView mTvRedDot;
    private ImageView mIvIcon;
    private TextView mTvLabel;

    public PersonalCenterOrderItemView(Context context) {
        this(context, null);
    }

    public PersonalCenterOrderItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PersonalCenterOrderItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    /**
     * Uses the four-argument RelativeLayout constructor, which Android provides from API level 21.
     */
    public PersonalCenterOrderItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.personal_center_order_item_view, this);

        mTvLabel = (TextView) findViewById(R.id.personal_center_order_label_tv);
        mTvRedDot = (AutoSizeTextView) findViewById(R.id.personal_center_order_red_dot_tv);
        mIvIcon = (ImageView) findViewById(R.id.personal_center_order_icon_iv);
    }

    public void setLabel(String labelText) {
        mTvLabel.setText(labelText);
    }

    public void setIcon(int resId) {
        mIvIcon.setImageResource(resId);
    }

    /**
     * Counts above 99 show as 99+. Zero or negative counts hide the badge with INVISIBLE, which
     * keeps its layout space.
     */
    public void setRedDot(int redNum) {
        if (redNum > 0) {
            mTvRedDot.setVisibility(VISIBLE);
            if (redNum > 99) {
                mTvRedDot.setAutoSizeText("99+",getHintMaxHeight(),6f,12f);
            } else {
                mTvRedDot.setAutoSizeText(String.valueOf(redNum),getHintMaxHeight(),6f,12f);
            }
        } else {
            mTvRedDot.setVisibility(INVISIBLE);
        }
    }

    /**
     * Shows any non-empty hint as given and hides the badge for null or empty text.
     */
    public void setStrongHint(String strongHink) {
        if (!TextUtils.isEmpty(strongHink)) {
            mTvRedDot.setVisibility(VISIBLE);
            mTvRedDot.setAutoSizeText(strongHink,getHintMaxHeight(),6f,12f);
        } else {
            mTvRedDot.setVisibility(INVISIBLE);
        }
    }

    public TextView getTvRedDot() {
        return mTvRedDot != null ? mTvRedDot : null;
    }

    public ImageView getIvIcon() {
        return mIvIcon != null ? mIvIcon : null;
    }

    /**
     * Returns -1 when either view is missing. Otherwise it takes the column width minus the icon
     * width, halves it, subtracts the badge's left margin, then subtracts 1. Example: a 1080 px
     * screen gives 216 px columns; with a 96 px icon and a 20 px margin, (216 - 96) / 2 - 20 = 40,
     * so the result is 39. Before layout the icon width reads 0, which gives a larger value.
     */
    public int getHintMaxHeight() {
        int maxHeight = -1;
        if (getTvRedDot() != null && getIvIcon() != null) {
            int screenWidth = DensityUtils.getScreenWidth();
            int itemViewWidth = screenWidth / count;
            int iconWidth = getIvIcon().getWidth();
            int hintLeftMargin = ((MarginLayoutParams) getTvRedDot().getLayoutParams()).leftMargin;
            int hintMaxWidth = (itemViewWidth - iconWidth) / 2 - hintLeftMargin;
            maxHeight = hintMaxWidth - 1;
        }
        return maxHeight;
    }
}
