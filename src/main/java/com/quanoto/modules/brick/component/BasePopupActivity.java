/*
 * Base for popup-style activities. Swipe-back is always off, and closeActivity slides a given view
 * out before finishing with the popup exit transition.
 */
package com.quanoto.modules.brick.component;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quanoto.R;

public class BasePopupActivity extends BaseActivity {
    /**
     * True while the close animation runs, so repeated calls such as a double tap start only one
     * animation and trigger only one finish.
     */
    private boolean isClosing;

    @Override
    public boolean isSwipeBackDisableForever() {
        return true;
    }

    /**
     * Slides the popup's view out to the bottom and finishes only when the animation ends, so the
     * view stays visible while it moves.
     */
    protected void closeActivity(final View view) {
        if (isClosing) {
            return;
        }
        isClosing = true;
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
                finish();
                // Called right after finish so this transition pair replaces the default exit
                // animation.
                overridePendingTransition(R.anim.popupwindow_enter, R.anim.popupwindow_exit);
                isClosing = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(anim);
    }

}
