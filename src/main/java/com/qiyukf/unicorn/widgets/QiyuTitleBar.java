/*
 * Extends HeaderBar with a right-aligned, vertically centred LinearLayout that callers fill
 * through getLlRightIconContainer. It also limits the title to one line with an end ellipsis and a
 * width cap.
 */
package com.qiyukf.unicorn.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.util.DensityUtils;
import com.quanoto.modules.brick.HeaderBar;
import com.quanoto.R;

public class QiyuTitleBar extends HeaderBar {

    private LinearLayout llRightIconContainer;

    public QiyuTitleBar(Context context) {
        super(context);
        initContainer();
    }

    public QiyuTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContainer();
    }

    /**
     * Both constructors call this after the super constructor, which must already have set
     * mContext, rootLayout and titleTextView; the null check adds the container only once.
     */
    private void initContainer() {
        if (llRightIconContainer == null) {
            llRightIconContainer = new LinearLayout(mContext);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            llRightIconContainer.setLayoutParams(lp);
            llRightIconContainer.setPadding(getResources().getDimensionPixelOffset(R.dimen.title_bar_margin_left), 0,
                    getResources().getDimensionPixelOffset(R.dimen.title_bar_margin_right), 0);
            rootLayout.addView(llRightIconContainer);
        }

        titleTextView.setMaxLines(1);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        // Screen width minus 90 dp on each side: if getScreenWidth() is 1080 and dpToPx(90) is
        // 270, the cap is 1080 - 540 = 540 px.
        int titleTextMaxWidth = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(90) * 2;
        titleTextView.setMaxWidth(titleTextMaxWidth);
    }

    public LinearLayout getLlRightIconContainer() {
        return llRightIconContainer;
    }
}
