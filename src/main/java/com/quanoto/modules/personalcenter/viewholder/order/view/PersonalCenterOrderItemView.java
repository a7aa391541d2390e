/*
 * One slot of the order strip: it inflates a label, an icon and a badge, then exposes setters and
 * getters for them. The badge shows either a count capped at "99+" or a free text hint. Both kinds
 * of badge text are auto-sized between 6 and 12 against the limit from getHintMaxHeight. That
 * limit splits the screen width, minus two dimension margins, into count equal columns and fits
 * the badge beside the icon within one column.
 */
package com.quanoto.modules.personalcenter.viewholder.order.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.message.widget.AutoSizeTextView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;

public class PersonalCenterOrderItemView extends RelativeLayout {
    private TextView mTvLabel;
    private AutoSizeTextView mTvRedDot;
    private ImageView mIvIcon;
    /**
     * Number of equal columns that getHintMaxHeight divides the screen into; it matches the five
     * slots of the strip.
     */
    private int count = 5;

    static {
        ReportUtil.addClassCallTime(-1445536477);
    }

    public PersonalCenterOrderItemView(Context context) {
        this(context, null);
    }

    public PersonalCenterOrderItemView(Context context, AttributeSet attrs) {
        // Passes -1 as the default style attribute, so the three-argument constructor and
        // initViews run for both shorter constructors.
        this(context, attrs, -1);
    }

    public PersonalCenterOrderItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public PersonalCenterOrderItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        // Inflating with this as the root attaches the layout immediately, which lets the
        // following findViewById calls succeed.
        inflate(getContext(), R.layout.personal_center_order_item_view, this);
        mTvLabel = findViewById(R.id.tv_label);
        mTvRedDot = findViewById(R.id.tv_red_dot);
        mIvIcon = findViewById(R.id.iv_icon);
    }

    public ImageView getIvIcon() {
        if (mIvIcon != null) {
            return mIvIcon;
        }
        return null;
    }

    public TextView getTvRedDot() {
        if (mTvRedDot != null) {
            return mTvRedDot;
        }
        return null;
    }

    public void setIcon(int resId) {
        mIvIcon.setImageResource(resId);
    }

    /**
     * Values above 99 display as "99+", so 150 shows "99+" and 7 shows "7"; 0 or a negative value
     * hides the badge with INVISIBLE, which keeps its layout space.
     */
    public void setRedDot(int num) {
        if (num > 0) {
            mTvRedDot.setVisibility(VISIBLE);
            if (num > 99) {
                mTvRedDot.setAutoSizeText("99+",getHintMaxHeight(),6.0f,12.0f);
            } else {
                mTvRedDot.setAutoSizeText(String.valueOf(num),getHintMaxHeight(),6.0f,12.0f);
            }
        } else {
            mTvRedDot.setVisibility(INVISIBLE);
        }
    }

    /**
     * The same badge view carries this free text; a null or empty string hides it just as a zero
     * count does.
     */
    public void setStrongHint(String num) {
        if (!TextUtils.isEmpty(num)) {
            mTvRedDot.setVisibility(VISIBLE);
            mTvRedDot.setAutoSizeText(num,getHintMaxHeight(),6.0f,12.0f);
        } else {
            mTvRedDot.setVisibility(INVISIBLE);
        }
    }

    public void setLabel(String label) {
        mTvLabel.setText(label);
    }

    /**
     * 获取强提示显示的最大高度
     */
    public int getHintMaxHeight() {
        // Returns -1 when either the badge or the icon is missing.
        if (getTvRedDot() == null || getIvIcon() == null) {
            return -1;
        }
        int margin = (int) (getContext().getResources().getDimension(R.dimen.personal_center_order_margin_div) + getContext().getResources().getDimension(R.dimen.personal_center_order_margin_label));
        // Integer division per column: with a 1080 px screen and margins summing to 40, the column
        // is (1080 - 40) / 5 = 208.
        int width = (DensityUtils.getScreenWidth() - margin) / count;
        // getWidth is 0 until the icon has been laid out, so calls made before layout give a
        // larger limit.
        int iconWidth = getIvIcon().getWidth();
        int redDotMargin = ((MarginLayoutParams) getTvRedDot().getLayoutParams()).leftMargin;
        // Continuing the example with an 88 px icon and a 10 px badge left margin: (208 - 88) / 2
        // - 10 - 1 = 49.
        return (width - iconWidth) / 2 - redDotMargin - 1;
    }
}
