package com.quanoto.modules.brick;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.util.PreferenceUtils;

/**
 * One-time guide tips: a tip key is shown once per install (remembered in the preferences); the
 * tip is a small popup under its anchor view with the tip text.
 */
public class GuideTipHelper {

    private static final String KEY_PREFIX = "guide_tip_shown_";

    public static boolean hasShownTip(String key) {
        return PreferenceUtils.getBoolean(KEY_PREFIX + key, false);
    }

    public static void showTip(View anchor, Activity activity, String tip, String key, String title) {
        if (anchor == null || activity == null || activity.isFinishing() || hasShownTip(key)) {
            return;
        }
        PreferenceUtils.saveBoolean(KEY_PREFIX + key, true);
        TextView tipView = new TextView(activity);
        tipView.setText(tip);
        tipView.setContentDescription(title);
        final PopupWindow window = new PopupWindow(tipView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setOutsideTouchable(true);
        tipView.setOnClickListener(v -> window.dismiss());
        if (anchor.getWindowToken() != null) {
            window.showAsDropDown(anchor);
        }
    }
}
