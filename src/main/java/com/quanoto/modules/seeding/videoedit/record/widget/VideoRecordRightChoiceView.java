/*
 * Builds a vertical column of camera option buttons from a layout and forwards their clicks to a
 * ChoiceSelectListener. Reverse camera also spins its icon by 180 degrees and ignores clicks while
 * that spin runs; timer and flash flip their selected state and report the new value. The public
 * mode methods choose which buttons are visible for recording, photo capture or camera-only use.
 * needHideFilter, once set, keeps the beautify button hidden in every later mode, and the spin
 * animator is cancelled on detach.
 */
package com.quanoto.modules.seeding.videoedit.record.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class VideoRecordRightChoiceView extends LinearLayout {
    /**
     * Set only by hideFilterBecauseLicense and never cleared; showAll and setTakePicture read it
     * before showing beautify.
     */
    private boolean needHideFilter;

    /**
     * May be null; each handler checks it before calling.
     */
    public ChoiceSelectListener choiceSelectListener;
    /**
     * The latest reverse-camera spin, replaced on each accepted click and cancelled in
     * onDetachedFromWindow.
     */
    public ObjectAnimator rotateAnim;

    static {
        ReportUtil.addClassCallTime(-1829359838);
    }

    public interface ChoiceSelectListener {
        void onAdjustSpeedClicked();

        void onBeautifyClicked();

        void onFlashToggled(boolean selected);

        void onReverseCameraClicked();

        void onTimerToggled(boolean selected);
    }

    public VideoRecordRightChoiceView(Context context) {
        this(context, null, 0);
    }

    public VideoRecordRightChoiceView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VideoRecordRightChoiceView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Inflates the child buttons into this layout, so every findViewById call below must come
        // after it.
        View.inflate(context, R.layout.video_record_right_choice_view, this);
        // swallow clicks so they don't reach the views below
        setOnClickListener(NoOpClickListener.EMPTY_CLICK_LISTENER);
        // reverse camera
        ((LinearLayout) findViewById(R.id.reverse_camera)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                ObjectAnimator objectAnimator = VideoRecordRightChoiceView.this.rotateAnim;
                // A click during a running spin is dropped entirely, so the listener is not called
                // again while the icon is still turning.
                if (objectAnimator != null && objectAnimator.isRunning()) {
                    return;
                }
                ChoiceSelectListener choiceSelectListener = VideoRecordRightChoiceView.this.choiceSelectListener;
                if (choiceSelectListener != null) {
                    choiceSelectListener.onReverseCameraClicked();
                }
                ImageView reverseCameraIcon = (ImageView) VideoRecordRightChoiceView.this.findViewById(R.id.reverse_camera_icon);
                // The current angle is cut to an int and reduced mod 360 to keep it bounded: the
                // first click spins 0→180, the second 180→360, and 360 then reads as 0, so the
                // third spins 0→180 again.
                float rotation = ((int) reverseCameraIcon.getRotation()) % 360;
                VideoRecordRightChoiceView videoRecordRightChoiceView = VideoRecordRightChoiceView.this;
                videoRecordRightChoiceView.rotateAnim = ObjectAnimator.ofFloat((ImageView) videoRecordRightChoiceView.findViewById(R.id.reverse_camera_icon), "rotation", rotation, 180 + rotation);
                ObjectAnimator durationAnim = VideoRecordRightChoiceView.this.rotateAnim;
                if (durationAnim != null) {
                    // Each spin lasts 500 ms.
                    durationAnim.setDuration(500L);
                }
                ObjectAnimator startAnim = VideoRecordRightChoiceView.this.rotateAnim;
                if (startAnim != null) {
                    startAnim.start();
                }
            }
        });
        // adjust speed
        ((TextView) findViewById(R.id.adjust_speed)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                ChoiceSelectListener choiceSelectListener = VideoRecordRightChoiceView.this.choiceSelectListener;
                if (choiceSelectListener != null) {
                    choiceSelectListener.onAdjustSpeedClicked();
                }
            }
        });
        // beautify
        ((TextView) findViewById(R.id.beautify)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                ChoiceSelectListener choiceSelectListener = VideoRecordRightChoiceView.this.choiceSelectListener;
                if (choiceSelectListener != null) {
                    choiceSelectListener.onBeautifyClicked();
                }
            }
        });
        // timer down
        ((TextView) findViewById(R.id.timer_down)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                ((TextView) VideoRecordRightChoiceView.this.findViewById(R.id.timer_down)).setSelected(!((TextView) VideoRecordRightChoiceView.this.findViewById(R.id.timer_down)).isSelected());
                // The selected state was flipped just above, so the listener receives the new
                // value.
                ChoiceSelectListener choiceSelectListener = VideoRecordRightChoiceView.this.choiceSelectListener;
                if (choiceSelectListener != null) {
                    TextView timerDown = (TextView) VideoRecordRightChoiceView.this.findViewById(R.id.timer_down);
                    choiceSelectListener.onTimerToggled(timerDown.isSelected());
                }
            }
        });
        // flash
        ((TextView) findViewById(R.id.b2c)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                ((TextView) VideoRecordRightChoiceView.this.findViewById(R.id.b2c)).setSelected(!((TextView) VideoRecordRightChoiceView.this.findViewById(R.id.b2c)).isSelected());
                // Same order as the timer: flip first, then report the new selected state.
                ChoiceSelectListener choiceSelectListener = VideoRecordRightChoiceView.this.choiceSelectListener;
                if (choiceSelectListener != null) {
                    TextView flash = (TextView) VideoRecordRightChoiceView.this.findViewById(R.id.b2c);
                    choiceSelectListener.onFlashToggled(flash.isSelected());
                }
            }
        });
    }

    /**
     * Shows timer, speed and reverse camera, and beautify unless the filter is hidden; the b2c
     * view is left as it was.
     */
    public final void showAll() {
        TextView timerDown = (TextView) findViewById(R.id.timer_down);
        timerDown.setVisibility(View.VISIBLE);
        TextView beautify = (TextView) findViewById(R.id.beautify);
        beautify.setVisibility(this.needHideFilter ? View.GONE : View.VISIBLE);
        TextView adjustSpeed = (TextView) findViewById(R.id.adjust_speed);
        adjustSpeed.setVisibility(View.VISIBLE);
        LinearLayout reverseCamera = (LinearLayout) findViewById(R.id.reverse_camera);
        reverseCamera.setVisibility(View.VISIBLE);
    }

    public final void setOnChoiceSelectListener(ChoiceSelectListener choiceSelectListener) {
        this.choiceSelectListener = choiceSelectListener;
    }

    /**
     * Hides timer, beautify, speed and reverse camera, leaving the b2c view as it was.
     */
    public final void hideAll() {
        TextView timerDown = (TextView) findViewById(R.id.timer_down);
        timerDown.setVisibility(View.GONE);
        TextView beautify = (TextView) findViewById(R.id.beautify);
        beautify.setVisibility(View.GONE);
        TextView adjustSpeed = (TextView) findViewById(R.id.adjust_speed);
        adjustSpeed.setVisibility(View.GONE);
        LinearLayout reverseCamera = (LinearLayout) findViewById(R.id.reverse_camera);
        reverseCamera.setVisibility(View.GONE);
    }

    /**
     * Photo mode, the only mode method that makes the b2c view visible; timer and speed are
     * hidden.
     */
    public final void setTakePicture() {
        TextView timerDown = (TextView) findViewById(R.id.timer_down);
        timerDown.setVisibility(View.GONE);
        TextView beautify = (TextView) findViewById(R.id.beautify);
        beautify.setVisibility(this.needHideFilter ? View.GONE : View.VISIBLE);
        TextView adjustSpeed = (TextView) findViewById(R.id.adjust_speed);
        adjustSpeed.setVisibility(View.GONE);
        LinearLayout reverseCamera = (LinearLayout) findViewById(R.id.reverse_camera);
        reverseCamera.setVisibility(View.VISIBLE);
        TextView flash = (TextView) findViewById(R.id.b2c);
        flash.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the flag too, so later showAll or setTakePicture calls keep beautify hidden.
     */
    public final void hideFilterBecauseLicense() {
        this.needHideFilter = true;
        TextView beautify = (TextView) findViewById(R.id.beautify);
        beautify.setVisibility(View.GONE);
    }

    /**
     * Leaves only reverse camera shown among the four buttons; the b2c view is not touched.
     */
    public final void hideExceptCamera() {
        TextView timerDown = (TextView) findViewById(R.id.timer_down);
        timerDown.setVisibility(View.GONE);
        TextView beautify = (TextView) findViewById(R.id.beautify);
        beautify.setVisibility(View.GONE);
        TextView adjustSpeed = (TextView) findViewById(R.id.adjust_speed);
        adjustSpeed.setVisibility(View.GONE);
        LinearLayout reverseCamera = (LinearLayout) findViewById(R.id.reverse_camera);
        reverseCamera.setVisibility(View.VISIBLE);
    }

    /**
     * Forces the timer on and notifies the listener even when it was already selected, whereas a
     * click toggles it.
     */
    public final void setCountDownStatus() {
        TextView timerDown = (TextView) findViewById(R.id.timer_down);
        timerDown.setSelected(true);
        ChoiceSelectListener choiceSelectListener = this.choiceSelectListener;
        if (choiceSelectListener != null) {
            choiceSelectListener.onTimerToggled(true);
        }
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        // Stop a running spin so the animator does not keep updating a view that has left the
        // window.
        ObjectAnimator objectAnimator = this.rotateAnim;
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
