/*
 * A PopupWindow that slides its content view down from above whenever it is shown and slides it
 * back up before really closing. Each show overload calls the platform show first, so the content
 * view is attached, then starts a 250 ms TranslateAnimation on it. dismiss puts off the platform
 * dismiss until the slide-out ends, so dismiss listeners run after the animation rather than at
 * once. The constructors only pass their arguments through to PopupWindow.
 */
package com.taobao.drabelor.business.image.album.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

public class AnimationPopupWindow extends PopupWindow {

    public AnimationPopupWindow() {
        super();
    }

    public AnimationPopupWindow(Context context) {
        super(context);
    }

    public AnimationPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AnimationPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public AnimationPopupWindow(View contentView) {
        super(contentView);
    }

    public AnimationPopupWindow(int width, int height) {
        super(width, height);
    }

    public AnimationPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public AnimationPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    /**
     * Y goes from -1.0 to 0 of the view's own height, so a 400px-tall content view starts 400px
     * above its final place and slides down.
     */
    private Animation createTranslationInAnimation () {

        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, -1.0f,
            Animation.RELATIVE_TO_SELF, 0.0f);


        animation.setDuration(250);

        return animation;
    }

    /**
     * The reverse of the slide-in. setFillAfter keeps the view at the raised position after the
     * animation, so it does not flash back before the window is removed.
     */
    private Animation createTranslationOutAnimation () {

        Animation animation = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, -1.0f);

        animation.setDuration(250);
        animation.setFillAfter(true);

        return animation;
    }

    @Override
    public void dismiss() {

        final View contentView = getContentView();
        // Stops any slide still running so the slide-out starts cleanly.
        contentView.clearAnimation();

        Animation animation = createTranslationOutAnimation();
        // startAnimation starts the slide on the next draw of the content view. The window is
        // actually removed, and the dismiss listener called, only in onAnimationEnd.
        contentView.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Calls PopupWindow's own dismiss, skipping this override; calling dismiss() here
                // would start another slide-out instead of closing.
                AnimationPopupWindow.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void showAsDropDown(View anchor) {
        // The platform show runs first, so the content view is attached to the window before its
        // animation starts; the other show overloads follow the same order.
        super.showAsDropDown(anchor);
        View contentView = getContentView();

        Animation animation = createTranslationInAnimation();
        contentView.startAnimation(animation);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);

        final View contentView = getContentView();
        Animation animation = createTranslationInAnimation();
        contentView.startAnimation(animation);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        View contentView = getContentView();

        Animation animation = createTranslationInAnimation();
        contentView.startAnimation(animation);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        View contentView = getContentView();

        Animation animation = createTranslationInAnimation();
        contentView.startAnimation(animation);
    }
}
