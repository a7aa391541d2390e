package com.taobao.taopai.container.edit.module.show.animation;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * A panel's enter animation: it rises from below its own bottom edge into place. The close
 * animation is the reverse, down out of sight.
 */
public class PopupAnimation extends TranslateAnimation {

    public PopupAnimation(long durationMs) {
        super(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        setDuration(durationMs);
    }

    public static Animation createCloseAnimation(long durationMs) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(durationMs);
        return animation;
    }
}
