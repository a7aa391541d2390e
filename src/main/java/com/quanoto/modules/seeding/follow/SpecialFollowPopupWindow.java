/*
 * Shows a SpecialFollowTips view as a dropdown popup below an anchor view. The popup is sized to
 * the tips view's measured size and has no background drawable. Whenever either style flag
 * changes, both flags are pushed into the tips view together. showAtAnchor uses the same flags to
 * pick the horizontal offset.
 */
package com.quanoto.modules.seeding.follow;

import android.content.Context;
import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.brick.component.basewindow.BaseWhiteBgPopupWindow;

import app.util.DensityUtils;
import app.util.StatusBarHelper;

public class SpecialFollowPopupWindow extends BaseWhiteBgPopupWindow {
    public boolean isRightTopArrow;
    public boolean isContactStyle;
    /**
     * Reused buffer for the anchor's x and y in window coordinates.
     */
    public int[] locationInWindow = new int[2];
    public SpecialFollowTips tipsView;

    public SpecialFollowPopupWindow(Context context) {
        super(context);
        this.tipsView = new SpecialFollowTips(context);
        // Uses the tips view's measured size right after construction; a view not yet measured
        // would report zero and give a zero-size popup.
        setHeight(this.tipsView.getMeasuredHeight());
        setWidth(this.tipsView.getMeasuredWidth());
        setContentView(this.tipsView);
        // popup animation style resource
        setAnimationStyle(R.style.special_follow_popup_window_style_1);
        setBackgroundDrawable(null);
    }

    /**
     * Both setters reapply both flags, so they can be called in either order with the same result.
     */
    public void setContactStyle(boolean isContactStyle) {
        this.isContactStyle = isContactStyle;
        this.tipsView.setContactStyle(isContactStyle);
        this.tipsView.setTipsRightTopArrow(this.isRightTopArrow);
    }

    public void setRightTopArrow(boolean isRightTopArrow) {
        this.isRightTopArrow = isRightTopArrow;
        this.tipsView.setContactStyle(this.isContactStyle);
        this.tipsView.setTipsRightTopArrow(this.isRightTopArrow);
    }

    public void showAtAnchor(View anchor) {
        anchor.getLocationInWindow(this.locationInWindow);
        // Only show while the anchor is below the status bar and the tips fit on screen
        if (this.locationInWindow[1] >= StatusBarHelper.getTotalHeight() && this.locationInWindow[1] <= DensityUtils.getScreenHeight() - this.tipsView.getMeasuredHeight()) {
            if (this.isRightTopArrow) {
                int xoff;
                if (this.isContactStyle) {
                    // Subtracting the tips width puts the popup's right edge 74dp (66.5dp in the
                    // other style) to the right of the anchor's left edge; with 74dp = 222px and a
                    // 200px-wide tips view, xoff is 22.
                    xoff = DensityUtils.dpToPx(74.0f) - this.tipsView.getMeasuredWidth();
                } else {
                    xoff = DensityUtils.dpToPx(66.5f) - this.tipsView.getMeasuredWidth();
                }
                showAsDropDown(anchor, xoff, DensityUtils.dpToPx(5.0f));
                return;
            }
            // Otherwise the popup's left edge starts scaleInt(33) to the left of the anchor; both
            // branches place it 5dp below the anchor.
            showAsDropDown(anchor, -DensityUtils.scaleInt(33), DensityUtils.dpToPx(5.0f));
        }
    }
}
