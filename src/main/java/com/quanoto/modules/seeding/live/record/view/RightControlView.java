/*
 * Builds a vertical column from a layout holding a reverse-camera button and a beautify button,
 * and passes their clicks to one ChoiceSelectListener. The child views are found and wired 500 ms
 * after construction, so the buttons do nothing before then. A reverse-camera click rotates the
 * icon by 180 degrees over 500 ms, and further clicks are ignored while that rotation is running.
 */
package com.quanoto.modules.seeding.live.record.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class RightControlView extends LinearLayout {
    private View beautify;

    private View reverseCamera;
    private ImageView reverseCameraIcon;
    private ChoiceSelectListener choiceSelectListener = null;
    private ObjectAnimator rotateAnim = null;

    static {
        ReportUtil.addClassCallTime(-1387279712);
    }

    public RightControlView(Context context) {
        super(context);
        init();
    }

    public RightControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RightControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void bindViews() {
        reverseCamera = findViewById(R.id.camera_reverse_action);
        reverseCameraIcon = (ImageView) findViewById(R.id.camera_reverse_action_icon);

        beautify = findViewById(R.id.beautify);

        reverseCamera.setOnClickListener((v) -> onReverseCameraClick(v));
        beautify.setOnClickListener((v) -> onBeautifyClick(v));
    }

    private void onReverseCameraClick(View v) {
        // Drops clicks during the running rotation, so the listener is not told to switch again
        // mid-animation.
        if (rotateAnim != null && rotateAnim.isRunning()) {
        } else {
            if (choiceSelectListener != null) {
                // The listener is called before the animation starts; with no listener set the
                // icon still rotates.
                choiceSelectListener.onReverseCameraSelected();
            }
            // The modulo keeps the start angle below 360 in magnitude, e.g. a rotation of 540
            // starts at 180 and animates to 360.
            float from = reverseCameraIcon.getRotation() % 360;
            rotateAnim = ObjectAnimator.ofFloat(reverseCameraIcon, "rotation", from, from + 180);
            rotateAnim.setDuration(500);
            rotateAnim.start();
        }
    }

    private void onBeautifyClick(View v) {
        if (choiceSelectListener != null) {
            choiceSelectListener.onBeautifySelected();
        }
    }

    private void init() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.seeding_tb_right_control_view, this);
        // Binding is deferred, so the view fields stay null and the clicks go unhandled during
        // this delay.
        postDelayed(() -> bindViews(), 500);
    }

    public interface ChoiceSelectListener {
        void onReverseCameraSelected();

        void onBeautifySelected();
    }

    /**
     * Replaces any earlier listener; null makes the buttons notify nobody.
     */
    public void setChoiceSelectListener(ChoiceSelectListener choiceSelectListener) {
        this.choiceSelectListener = choiceSelectListener;
    }
}
