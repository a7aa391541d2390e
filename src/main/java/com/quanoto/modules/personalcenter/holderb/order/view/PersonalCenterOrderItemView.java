/*
 * Shows one order-status cell: an icon, a text label and a small badge, inflated from a layout
 * into this RelativeLayout. The badge is a single auto-sizing text view shared by setRedDot and
 * setStrongHint, so whichever runs last decides what it shows. Both hide it with INVISIBLE, so the
 * cell keeps its size. Badge text is fitted between sizes 6 and 12 within the height from
 * getHintMaxHeight, which splits the screen width into count equal cells.
 */
package com.quanoto.modules.personalcenter.holderb.order.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.resources.AppResources;
import com.quanoto.modules.message.widget.AutoSizeTextView;

public class PersonalCenterOrderItemView extends RelativeLayout {
    private ImageView mIvIcon;
    private TextView mTvLabel;
    private AutoSizeTextView mTvRedDot;
    /**
     * Number of equal-width cells that getHintMaxHeight divides the screen width by.
     */
    private int count = 5;

    public PersonalCenterOrderItemView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initViews();
    }

    public PersonalCenterOrderItemView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        initViews();
    }

    public PersonalCenterOrderItemView(Context context) {
        this(context, null);
    }

    public PersonalCenterOrderItemView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, -1);
    }

    /**
     * Called from every constructor path; the one- and two-argument constructors reach it through
     * the three-argument one with a default style attribute of -1.
     */
    private void initViews() {
        inflate(getContext(), AppResources.layout.personal_center_order_item_view_ext, this);
        this.mTvLabel = (TextView) findViewById(AppResources.id.personal_center_order_label_tv);
        this.mTvRedDot = (AutoSizeTextView) findViewById(AppResources.id.personal_center_order_red_dot_tv);
        this.mIvIcon = (ImageView) findViewById(AppResources.id.personal_center_order_icon_iv);
    }

    public void setLabel(String label) {
        this.mTvLabel.setText(label);
    }

    public void setIcon(int resId) {
        this.mIvIcon.setImageResource(resId);
    }

    public void setRedDot(int count) {
        // A count of zero or less hides the badge, and anything above 99 is capped in the text, so
        // 150 displays as "99+" while 42 displays as "42".
        if (count > 0) {
            this.mTvRedDot.setVisibility(View.VISIBLE);
            if (count > 99) {
                this.mTvRedDot.setAutoSizeText("99+", getHintMaxHeight(), 6.0f, 12.0f);
                return;
            } else {
                this.mTvRedDot.setAutoSizeText(String.valueOf(count), getHintMaxHeight(), 6.0f, 12.0f);
                return;
            }
        }
        this.mTvRedDot.setVisibility(View.INVISIBLE);
    }

    public void setStrongHint(String hint) {
        // A null or empty hint hides the badge; any other text replaces whatever count the badge
        // showed before.
        if (!TextUtils.isEmpty(hint)) {
            this.mTvRedDot.setVisibility(View.VISIBLE);
            this.mTvRedDot.setAutoSizeText(hint, getHintMaxHeight(), 6.0f, 12.0f);
            return;
        }
        this.mTvRedDot.setVisibility(View.INVISIBLE);
    }

    public TextView getTvRedDot() {
        if (this.mTvRedDot != null) {
            return this.mTvRedDot;
        }
        return null;
    }

    public ImageView getIvIcon() {
        if (this.mIvIcon != null) {
            return this.mIvIcon;
        }
        return null;
    }

    /**
     * Worked example: a screen width of 1080 with margins of 20 and 20 gives (1080 - 40) / 5 = 208
     * per cell. Taking away a 60-wide icon leaves 148, which halves to 74. Subtracting a badge
     * left margin of 10 and then 1 more gives 63. The two margin dimensions are added as floats
     * and truncated to int before the subtraction, and every division is integer.
     */
    public int getHintMaxHeight() {
        if (getTvRedDot() == null || getIvIcon() == null) {
            return -1;
        }
        // Half the free space beside the icon within one of the equal-width cells
        return (((DensityUtils.getScreenWidth() - ((int) (getContext().getResources().getDimension(AppResources.dimen.personal_center_cell_left_margin) + getContext().getResources().getDimension(AppResources.dimen.personal_center_cell_right_margin)))) / this.count) - getIvIcon().getWidth()) / 2 - ((ViewGroup.MarginLayoutParams) getTvRedDot().getLayoutParams()).leftMargin - 1;
    }
}
