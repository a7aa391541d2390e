package com.quanoto.modules.brick;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.util.PreferenceUtils;

/**
 * One-time guide bubbles: each guide has a key, and once shown it is remembered so that it is not
 * shown again.
 */
public class NewGuideHelper {
    private static final String KEY_PREFIX = "newGuideShown_";

    public static boolean hasShown(String key) {
        return PreferenceUtils.getBoolean(KEY_PREFIX + key, false);
    }

    /**
     * Shows the bubble text under the anchor, on the given background, and remembers the key. The
     * title is the action the guide follows; the bubble shows the text only.
     */
    public static void show(View anchor, Activity activity, String text, int backgroundRes, String key, String title) {
        if (anchor == null || activity == null || activity.isFinishing()) {
            return;
        }
        TextView bubble = new TextView(activity);
        bubble.setText(text);
        bubble.setBackgroundResource(backgroundRes);
        PopupWindow window = new PopupWindow(bubble, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setOutsideTouchable(true);
        bubble.setOnClickListener(v -> window.dismiss());
        window.showAsDropDown(anchor);
        PreferenceUtils.saveBoolean(KEY_PREFIX + key, true);
    }
}
