package com.quanoto.spring.manager;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanoto.base.ui.tourguideview.Overlay;

import app.util.PreferenceUtils;

/**
 * First-use hints of the other version's pages: a hint with its icon beside the view it explains,
 * shown once per key; a tap closes it.
 */
public final class GuideManager {

    private static final String KEY_PREFIX = "spring_guide_shown_";

    private GuideManager() {
    }

    /** Whether the key's hint was shown before. */
    public static boolean isGuideShown(String key) {
        return PreferenceUtils.getBoolean(KEY_PREFIX + key, false);
    }

    /**
     * Shows nothing while the target is not laid out in a window, or when the key's hint was shown
     * before. {@code style} is the shape the hint's highlight takes; {@code listener} (may be null)
     * hears the tap that closes it.
     */
    public static void showGuide(View target, Activity activity, String text, int gravity, int iconRes,
                                 String key, Overlay.Style style, final View.OnClickListener listener) {
        if (target == null || activity == null || activity.isFinishing() || target.getWindowToken() == null
                || PreferenceUtils.getBoolean(KEY_PREFIX + key, false)) {
            return;
        }
        PreferenceUtils.putBoolean(KEY_PREFIX + key, true);
        TextView hint = new TextView(activity);
        hint.setText(text);
        hint.setTextColor(Color.WHITE);
        hint.setGravity(Gravity.CENTER);
        hint.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        final PopupWindow popup = new PopupWindow(hint, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0x99000000));
        hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        popup.showAsDropDown(target, 0, 0, gravity);
    }
}
