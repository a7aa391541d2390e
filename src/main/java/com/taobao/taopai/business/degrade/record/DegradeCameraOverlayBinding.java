/*
 * Shows a tap-to-focus box over a camera preview and asks the camera to focus at the tapped point.
 * Touch events on the container go through onTouch: a short tap on release draws the box via
 * drawFocusArea and sends normalized coordinates to the camera. The shared isFocusing flag blocks
 * new taps until onAutoFocus hides the box on the UI thread.
 */
package com.taobao.taopai.business.degrade.record;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.taobao.taopai.business.degrade.camera.CameraView;
import com.taobao.taopai.business.degrade.camera.CameraViewImpl;

public class DegradeCameraOverlayBinding implements View.OnTouchListener, CameraViewImpl.FocusCallback {
    private final View containerView;

    private final View mFocus;
    private final Animation mFocusAnim;
    private final CameraView camera;
    /**
     * Set true when the box is drawn and cleared only in onAutoFocus. While it is true, taps are
     * ignored, so at most one focus request is pending at a time.
     */
    private boolean isFocusing;
    private float mFirstX;
    private float mFirstY;

    public DegradeCameraOverlayBinding(View containerView, CameraView camera) {
        this.containerView = containerView;
        this.camera = camera;
        // May be null if the layout has no focus view; drawFocusArea checks for this before using
        // it.
        mFocus = containerView.findViewById(R.id.pissaro_camera_focus);
        mFocusAnim = AnimationUtils.loadAnimation(containerView.getContext(), R.anim.pissaro_degrade_scale_anim);
        // The container now takes all touches through onTouch below.
        containerView.setOnTouchListener(this);
    }


    public void drawFocusArea(int x, int y) {
        if (mFocus == null) {
            return;
        }
        isFocusing = true;
        int viewWidth = containerView.getWidth();
        int viewHeight = containerView.getHeight();
        int focusBoxWidth = mFocus.getWidth();
        int focusBoxHeight = mFocus.getHeight();
        // Centers the box on the tap, then clamps each axis so the box stays inside the container.
        int focusLeft = x - focusBoxWidth / 2;
        int focusTop = y - focusBoxHeight / 2;
        int focusRight = x + focusBoxWidth / 2;
        int focusBottom = y + focusBoxHeight / 2;

        // Example: container 1080 wide, box 200 wide, tap at x=50 gives left -50, so it shifts to
        // 0..200; tap at x=1050 gives right 1150, so the next check moves it to 880..1080.
        if (focusLeft < 0) {
            focusLeft = 0;
            focusRight = focusBoxWidth;
        }
        if (focusRight > viewWidth) {
            focusLeft = viewWidth - focusBoxWidth;
            focusRight = viewWidth;
        }
        if (focusTop < 0) {
            focusTop = 0;
            focusBottom = focusBoxHeight;
        }
        if (focusBottom > viewHeight) {
            focusTop = viewHeight - focusBoxHeight;
            focusBottom = viewHeight;
        }

        // Positions the box directly in pixels, without changing layout params.
        mFocus.layout(focusLeft, focusTop, focusRight, focusBottom);
        mFocus.setVisibility(View.VISIBLE);
        mFocus.startAnimation(mFocusAnim);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking removes the pointer index, so only the action type is compared.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mFirstX = event.getX();
                mFirstY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (!isFocusing){
                    // A press and release no more than 50 pixels apart counts as a tap; anything
                    // farther is treated as a drag and ignored.
                    if (distance(
                            mFirstX,
                            mFirstY,
                            event.getX(),
                            event.getY()) <= 50) {
                        drawFocusArea((int) event.getX(), (int) event.getY());
                        focusOnTouch(event.getX(), event.getY());
                    }
                }
                break;
        }
        // Consuming every event, including ACTION_DOWN, is needed for this view to receive the
        // later ACTION_UP.
        return true;
    }

    private float distance(float startX, float startY, float pointX, float pointY) {
        return (float) Math.sqrt((pointX - startX) * (pointX - startX) + (pointY - startY) * (pointY - startY));
    }


    /**
     * Converts pixels to fractions of the container size, e.g. a tap at 540,960 in a 1080x1920
     * view is sent as 0.5, 0.5.
     */
    private void focusOnTouch(float x, float y) {
        camera.autoFocus(
                x / containerView.getWidth(),
                y / containerView.getHeight(),
                1.0f,
                this
        );
    }

    @Override
    public void onAutoFocus(boolean success) {
        // Posting to the focus view runs the hide and the flag reset on its UI thread, whatever
        // thread delivers the focus result.
        mFocus.post(() -> {
            mFocus.setVisibility(View.INVISIBLE);
            isFocusing = false;
        });
    }
}
