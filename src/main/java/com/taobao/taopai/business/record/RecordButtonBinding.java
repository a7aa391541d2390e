/*
 * Turns touches on the record button into RecordListener calls. A quick tap toggles recording on
 * or off. A press still down when a move event arrives more than 100 ms after touch-down starts
 * continuous recording, and lifting or cancelling stops it. The checked state of the button and
 * its background is synced to model.isRecording after record start, record stop and animation end.
 * Clickability is dropped during a camera switch and restored on configure, and a new press is
 * declined while unclickable.
 */
package com.taobao.taopai.business.record;

import android.animation.Animator;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;

public class RecordButtonBinding implements Animator.AnimatorListener {
    private final View backgroundView;
    private final View mRecordImg;
    private RecordListener recordListener;
    private Handler handler;

    /**
     * Set once a move event arrives more than 100 ms after touch-down; reset when the gesture
     * ends.
     */
    private boolean longTouchMode;

    private RecorderModel model;
    /**
     * Limits toRecord(true) to one call per held press, even across many move events.
     */
    private boolean mToRecordIsCalled = false;
    private final View.OnTouchListener recordOnTouchListener = new android.view.View.OnTouchListener() {
        // Returns true for accepted gestures so the button keeps receiving their later events.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            final int action = event.getActionMasked();
            // Without a listener, or when a press starts while the view is not clickable, the view
            // declines the gesture and receives no further events from it.
            if (recordListener == null || (action == MotionEvent.ACTION_DOWN && !v.isClickable())) {
                return false;
            }
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    // The threshold is only checked on move events, so a press released with no
                    // later move is handled as a tap.
                    if (event.getEventTime() - event.getDownTime() > 100) {
                        // long touch
                        longTouchMode = true;
                    }
                    if (longTouchMode && !model.isRecording() && !mToRecordIsCalled) {
                        recordListener.toRecord(true);
                        mToRecordIsCalled = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Ending a hold stops recording only if it is still running. A cancelled tap
                    // does nothing.
                    if (longTouchMode) {
                        if (model.isRecording()) {
                            recordListener.toStop();
                        }
                    } else if (action == MotionEvent.ACTION_UP) {
                        if (!model.isRecording()) {
                            recordListener.toRecord(false);
                        } else {
                            recordListener.toStop();
                        }
                    }
                    // Clears the per-gesture flags so the next press starts out as a tap.
                    mToRecordIsCalled = false;
                    longTouchMode = false;
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    public RecordButtonBinding(View parentView, RecorderModel model, RecordListener listener) {
        parentView.getContext();
        this.model = model;
        this.recordListener = listener;
        this.handler = new Handler();

        mRecordImg = parentView.findViewById(R.id.record_btn);
        backgroundView = parentView.findViewById(2131297085);
        mRecordImg.setOnTouchListener(recordOnTouchListener);

    }

    public void onDestroy() {

    }

    /**
     * Makes the button accept new presses again, because onTouch declines ACTION_DOWN on an
     * unclickable view.
     */
    public void onCameraConfigure() {
        mRecordImg.setClickable(true);
    }

    /**
     * While the camera switches, new presses are declined; a gesture already in progress
     * continues.
     */
    public void onSwitchCamera() {
        mRecordImg.setClickable(false);
    }

    public void onRecordStart() {
        doUpdate();
    }

    public void onRecordStop() {
        doUpdate();
    }

    public void onRecordLimitReached() {
    }

    public void onClipListChanged() {

    }

    /**
     * Only views that implement Checkable reflect the recording state.
     */
    private void doUpdate() {
        boolean isRecording = model.isRecording();
        if (mRecordImg instanceof Checkable) {
            ((Checkable) mRecordImg).setChecked(isRecording);
        }
        if (backgroundView instanceof Checkable) {
            ((Checkable) backgroundView).setChecked(isRecording);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * Re-syncs the checked state with the model once an animation this object listens to has
     * finished.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        doUpdate();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    public interface RecordListener {
        /**
         * true for a held press, false for a tap.
         */
        void toRecord(boolean continousMode);

        void toStop();
    }
}
