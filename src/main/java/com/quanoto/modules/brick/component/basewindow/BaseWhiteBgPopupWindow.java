/*
 * Plain popup window with no mask. Every show and dismiss call first checks through
 * ViewContextChecker that the content view is still alive, and reports any Throwable to
 * ErrorReporter instead of throwing it. Before showing next to a view from an immersive-title
 * TitleActivity on a device with a cutout, it gives the content view light-status-bar and
 * layout-fullscreen flags.
 */
package com.quanoto.modules.brick.component.basewindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import com.quanoto.modules.brick.component.TitleActivity;

import app.util.StatusBarUtils;

import app.log2.ErrorReporter;

import app.viewcheck.ViewContextChecker;

public class BaseWhiteBgPopupWindow extends PopupWindow {
    public Context context;

    public BaseWhiteBgPopupWindow(Context context) {
        super(context);
        this.context = context;
    }

    public BaseWhiteBgPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BaseWhiteBgPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Leaves context null, which is then what the alive checks receive.
     */
    public BaseWhiteBgPopupWindow() {}

    @Override
    public void dismiss() {
        try {
            // Dismiss is skipped once the content view is no longer alive. Any Throwable, not just
            // Exception, is caught and reported.
            if (ViewContextChecker.isViewAlive(context, getContentView())) {
                super.dismiss();
            }
        } catch (Throwable e) {
            ErrorReporter.upload(e);
        }
    }


    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        try {
            View contentView = getContentView();
            if (contentView == null) {
                return;
            }

            // Only an immersive-title TitleActivity on a device with a cutout gets the flags; they
            // ask for a light status bar and layout as if the status bar were hidden.
            if (anchor != null && (anchor.getContext() instanceof TitleActivity)) {
                if (((TitleActivity) anchor.getContext()).isImmersiveTitle()) {
                    if (StatusBarUtils.hasCutout()) {
                        contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    }
                }
            }
            if (ViewContextChecker.isViewAlive(context, contentView)) {
                super.showAsDropDown(anchor, xoff, yoff, gravity);
            }
        } catch (Throwable e) {
            ErrorReporter.upload(e);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        try {
            View contentView = getContentView();
            if (contentView == null) {
                return;
            }

            // Same flag handling as showAsDropDown, but keyed on the parent's context.
            if (parent != null && (parent.getContext() instanceof TitleActivity)) {
                if (((TitleActivity) parent.getContext()).isImmersiveTitle()) {
                    if (StatusBarUtils.hasCutout()) {
                        contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    }
                }
            }

            // A content view that is no longer alive means the popup is not shown at all.
            if (ViewContextChecker.isViewAlive(context, contentView)) {
                super.showAtLocation(parent, gravity, x, y);
            }
        } catch (Throwable e) {
            ErrorReporter.upload(e);
        }
    }
}
