/*
 * Puts a copy of the source view over the activity's window at the source's window position, then
 * animates it upward while it fades. A listener removes the copy once the animation ends. A
 * preference flag, keyed by type, makes the hint toast appear on the first call for that type and
 * never again.
 */
package com.quanoto.spring.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.util.PreferenceUtils;
import app.util.ToastUtils;

/**
 * The "flies away" feedback of a collect or like: a copy of the tapped icon rises from it over the
 * window and fades out. The hint saying where the collected things are found is shown once per
 * kind (type), the first time that kind flies.
 */
public class FlyAnimUtil {

    static final long DURATION_MS = 600;

    public static void startFlyAnim(View source, Activity activity, String hint, String type, String successText) {
        // Nothing is added when the source or activity is missing or the activity is finishing,
        // and the hint is not shown either, so its flag stays unset.
        if (source == null || activity == null || activity.isFinishing()) {
            return;
        }
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        final ImageView flyView = new ImageView(activity);
        // Any other kind of source gives a copy with no drawable, so only an empty view of the
        // source's size animates.
        if (source instanceof ImageView) {
            flyView.setImageDrawable(((ImageView) source).getDrawable());
        }
        flyView.setContentDescription(successText);
        int[] location = new int[2];
        source.getLocationInWindow(location);
        // The margins are window coordinates, so the copy lands exactly over the source inside the
        // decor view.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(source.getWidth(), source.getHeight());
        params.leftMargin = location[0];
        params.topMargin = location[1];
        root.addView(flyView, params);

        AnimationSet set = new AnimationSet(true);
        // The copy rises three times the source's height. A 40px icon moves up 120px. Math.max
        // keeps a 0-height view (not yet laid out) moving at least 3px.
        set.addAnimation(new TranslateAnimation(0, 0, 0, -3 * Math.max(source.getHeight(), 1)));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.setDuration(DURATION_MS);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted so that the decor view's children change only after the
                // animation callback has returned.
                root.post(new Runnable() {
                    @Override
                    public void run() {
                        root.removeView(flyView);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        flyView.startAnimation(set);

        // A null type still builds a key ("fly_anim_hint_shown_null"), so all null-type calls
        // share one flag.
        String key = "fly_anim_hint_shown_" + type;
        if (!TextUtils.isEmpty(hint) && !PreferenceUtils.getBoolean(key, false)) {
            ToastUtils.show(hint);
            // The flag is set only when a hint was actually shown. A call with an empty hint
            // leaves it unset, so a later call with text still shows it.
            PreferenceUtils.putBoolean(key, true);
        }
    }
}
