/*
 * Wraps PopupWindow so that dismissing and showing pass ActivityUtils.isContextValid first, and
 * any Throwable is logged rather than thrown. On API 23 and up, both show paths make the content
 * lay out full screen with a light status bar. There is no mask, animation or listener here.
 */
package com.bradelor.popup;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import app.log.KLog;

import com.quanoto.base.util.ActivityUtils;

public class KLBaseWhiteBgPopupWindow extends PopupWindow {
    public Context context;

    /**
     * With this constructor the context field stays null, and that null is what every context
     * check here receives.
     */
    public KLBaseWhiteBgPopupWindow() {
        super();
    }

    public KLBaseWhiteBgPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public KLBaseWhiteBgPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public void dismiss() {
        // Catches Throwable, not only Exception, so errors are logged too.
        try {
            boolean canDismiss = ActivityUtils.isContextValid(context, getContentView());
            if (canDismiss) {
                super.dismiss();
            }
        } catch (Throwable e) {
            KLog.warnFormatted("KLUI", "PopupWindow", "dismiss error %s", e.getMessage());
        }

    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        try {
            final View contentView = getContentView();
            if (contentView == null) return;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            // Only the drop-down path turns clipping off, which lets the window extend past the
            // screen edges; showAtLocation leaves clipping on.
            setClippingEnabled(false);
            boolean isValid = ActivityUtils.isContextValid(context, contentView);
            if (isValid) {
                super.showAsDropDown(anchor, xoff, yoff, gravity);
            }
        } catch (Throwable e) {
            KLog.warnFormatted("KLUI", "PopupWindow", "showAsDropDown error %s", e.getMessage());
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        try {
            final View contentView = getContentView();
            // A pop-up with no content view is silently not shown.
            if (contentView == null) return;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            boolean isValid = ActivityUtils.isContextValid(context, contentView);
            if (isValid) {
                super.showAtLocation(parent, gravity, x, y);
            }
        } catch (Throwable e) {
            KLog.warnFormatted("KLUI", "PopupWindow", "showAtLocation error %s", e.getMessage());
        }
    }
}
