package com.quanoto.modules.brick;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.base.ui.tourguideview.HoleContainer;
import com.quanoto.base.ui.tourguideview.Overlay;
import com.quanoto.base.ui.tourguideview.TourGuide;

import app.util.PreferenceUtils;

/**
 * The newbie guides: guide n shows until its page saves "guide_view" + n as false.
 */
public class GuideHelper {

    public static boolean shouldShowGuide(int guideId) {
        return PreferenceUtils.getBoolean("guide_view" + guideId, true);
    }
    /**
     * Masks the page around the anchor (a hole over it) and shows the text and the picture below
     * it; a tap anywhere closes the guide, stores prefKey as shown and tells the callback. A guide
     * whose key is already stored is not shown again.
     */
    public static void showGuide(View anchor, final Activity activity, String text, int gravity, int imageRes, final String prefKey,
                                 Overlay.Style style, final TourGuide.a_2 callback) {
        if (anchor == null || activity == null || activity.isFinishing() || PreferenceUtils.getBoolean(prefKey, false)) {
            return;
        }
        final HoleContainer guide = new HoleContainer(activity, anchor, 0x99000000, null);
        LinearLayout tip = new LinearLayout(activity);
        tip.setOrientation(LinearLayout.VERTICAL);
        tip.setGravity(gravity);
        ImageView image = new ImageView(activity);
        image.setImageResource(imageRes);
        tip.addView(image);
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        tip.addView(textView);
        guide.addView(tip);
        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guide.getParent() instanceof ViewGroup) {
                    ((ViewGroup) guide.getParent()).removeView(guide);
                }
                PreferenceUtils.putBoolean(prefKey, true);
                if (callback != null) {
                    callback.uq();
                }
            }
        });
        HoleContainer.showHole(activity, guide);
    }
}
