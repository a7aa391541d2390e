/*
 * Gives brand-style cells a gradient button and arrow, a theme text colour and a tinted bottom
 * icon, all styled once in the constructor from the overridable colour hooks. Because the hooks
 * are called during construction, overrides must return values that do not depend on subclass
 * fields. The defaults (no gradient, colour 0) mean this class alone applies no gradient and uses
 * a fixed background for the bottom icon.
 */
package com.quanoto.modules.main.csection.holder;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CSectionHolderBrandBase extends CSectionHolderCell {
    protected View mButtonView;
    protected View mArrowView;
    protected TextView mArrowTextView;

    static {
        ReportUtil.addClassCallTime(850906933);
    }

    public CSectionHolderBrandBase(View itemView) {
        super(itemView);

        mButtonView = itemView.findViewById(R.id.c7e);
        mArrowView = itemView.findViewById(R.id.h9);
        mArrowTextView = (TextView)itemView.findViewById(R.id.c7h);

        int[] gradientColors = getGradientColors();
        // A null or empty colour array skips the gradient, leaving both views as the layout
        // defines them.
        if (gradientColors != null && gradientColors.length > 0) {
            CSectionDimens.applyGradient(mButtonView, gradientColors, getMaxRadius());
            CSectionDimens.applyGradient(mArrowView, gradientColors, getMaxRadius());
        }
        int textColor = getThemeColor();
        if (mArrowTextView != null && textColor != 0) {
            mArrowTextView.setTextColor(textColor);
        }
        if (mBaseBottomIcon != null) {
            // A non-zero theme colour tints the icon's drawable with SRC_ATOP; colour 0 falls back
            // to a fixed background resource instead.
            if (textColor != 0) {
                mBaseBottomIcon.getDrawable().setColorFilter(getThemeColor(), PorterDuff.Mode.SRC_ATOP);
            } else {
                mBaseBottomIcon.setBackgroundResource(R.drawable.jw);
            }
        }
    }

    protected int getMaxRadius() {
        // Corner radius of 13dp, converted to pixels for the current screen density.
        return DensityUtils.dpToPx(13.0F);
    }

    protected int getThemeColor() {
        return 0;
    }

    protected int[] getGradientColors() {
        return null;
    }

}
