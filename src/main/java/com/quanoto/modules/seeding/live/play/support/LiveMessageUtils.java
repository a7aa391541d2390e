package com.quanoto.modules.seeding.live.play.support;

import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.seeding.live.play.DelayedMessageSender;

/**
 * The hint laid over the live page when new rooms were appended below the one shown: it bobs for a
 * while, then the page's handler stops it (message 10, the hint as its object) and takes it off the
 * page (message 11).
 */
public final class LiveMessageUtils {

    private static final int MSG_CANCEL_ANIMATION = 10;
    private static final int MSG_REMOVE_VIEW = 11;
    private static final long SHOW_MILLIS = 3000;
    private static final long REMOVE_AFTER_CANCEL_MILLIS = 300;

    private LiveMessageUtils() {
    }

    public static void startAnimation(View root, Handler handler) {
        if (!(root instanceof ViewGroup) || handler == null) {
            return;
        }
        TextView hint = new TextView(root.getContext());
        hint.setText(R.string.live_more_rooms_hint);
        hint.setTextColor(0xFFFFFFFF);
        hint.setGravity(Gravity.CENTER);
        ((ViewGroup) root).addView(hint, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TranslateAnimation bob = new TranslateAnimation(0, 0, 0, -hint.getTextSize());
        bob.setDuration(500);
        bob.setRepeatMode(Animation.REVERSE);
        bob.setRepeatCount(Animation.INFINITE);
        hint.startAnimation(bob);
        DelayedMessageSender.sendDelayed(handler, MSG_CANCEL_ANIMATION, hint, SHOW_MILLIS);
        DelayedMessageSender.sendDelayed(handler, MSG_REMOVE_VIEW, hint, SHOW_MILLIS + REMOVE_AFTER_CANCEL_MILLIS);
    }

    public static void cancelAnimation(View view) {
        if (view == null) {
            return;
        }
        view.clearAnimation();
        view.setVisibility(View.GONE);
    }
}
