/*
 * A hidden-by-default panel with two EffectSeekBars, one for the original sound and one for the
 * "play with" track, plus a close button. Progress changes on each bar go to the VolumeListener
 * only while that bar is enabled. setOriginVolumeEnable and setPlayWithVolumeEnable switch a bar
 * on or off and reset its progress. Showing the panel reports the change to the listener and asks
 * both bars to display their progress text. Clicks on root_view are swallowed by
 * VolumeViewClickNoOp, and the close icon hides the panel.
 */
package com.quanoto.modules.seeding.videoedit.effect.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class VolumeView extends FrameLayout {
    /**
     * Shared by both bar callbacks and setVisibility; it stays null until
     * setOnVolumeChaneListener, so changes made before then are dropped.
     */
    private VolumeListener onVolumeChaneListener;

    static {
        ReportUtil.addClassCallTime(-744564629);
    }

    public interface VolumeListener {
        void onOriginVolumeChanged(int volume);

        void onPlayWithVolumeChanged(int volume);

        void onVisibilityChanged(boolean visible);
    }

    public VolumeView(Context context) {
        this(context, null, 0);
    }

    public VolumeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VolumeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after the superclass constructor, so the inflated children exist before any other
        // method here looks them up.
        initView();
    }

    private final void initView() {
        View.inflate(getContext(), R.layout.video_edit_volume_view, this);
        // Runs before any listener can be set, and GONE skips the branch that touches the seek
        // bars, so nothing is reported during construction.
        setVisibility(View.GONE);
        ((FrameLayout) findViewById(R.id.root_view)).setOnClickListener(VolumeViewClickNoOp.instance);
        EffectSeekBar effectSeekBar = (EffectSeekBar) findViewById(R.id.origin_volume);
        effectSeekBar.setEnabled(true);
        EffectSeekBar effectSeekBar2 = (EffectSeekBar) findViewById(R.id.play_with_volume);
        // Starting state: the origin bar is enabled and the play-with bar is disabled. The later
        // setEnabled calls reapply this same state after the listeners are attached.
        effectSeekBar2.setEnabled(false);
        ((EffectSeekBar) findViewById(R.id.origin_volume)).setProgressListener(new EffectSeekBar.ProgressListener() {
            @Override
            public void onProgressChanged(int progress, boolean fromUser) {
                EffectSeekBar effectSeekBar3 = (EffectSeekBar) VolumeView.this.findViewById(R.id.origin_volume);
                // A disabled bar's changes are ignored. In setOriginVolumeEnable, setEnabled runs
                // before setProgress, so if EffectSeekBar reports programmatic changes, the reset
                // to 100 on enabling reaches the listener but the reset to 50 on disabling does
                // not.
                if (effectSeekBar3.isEnabled()) {
                    VolumeListener onVolumeChaneListener = VolumeView.this.getOnVolumeChaneListener();
                    if (onVolumeChaneListener != null) {
                        onVolumeChaneListener.onOriginVolumeChanged(progress);
                    }
                }
            }
        });
        EffectSeekBar effectSeekBar3 = (EffectSeekBar) findViewById(R.id.origin_volume);
        effectSeekBar3.setEnabled(true);
        ((EffectSeekBar) findViewById(R.id.play_with_volume)).setProgressListener(new EffectSeekBar.ProgressListener() {
            @Override
            public void onProgressChanged(int progress, boolean fromUser) {
                EffectSeekBar effectSeekBar4 = (EffectSeekBar) VolumeView.this.findViewById(R.id.play_with_volume);
                if (effectSeekBar4.isEnabled()) {
                    VolumeListener onVolumeChaneListener = VolumeView.this.getOnVolumeChaneListener();
                    if (onVolumeChaneListener != null) {
                        onVolumeChaneListener.onPlayWithVolumeChanged(progress);
                    }
                }
            }
        });
        EffectSeekBar effectSeekBar4 = (EffectSeekBar) findViewById(R.id.play_with_volume);
        effectSeekBar4.setEnabled(false);
        ((ImageView) findViewById(R.id.close_volume_view)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                VolumeView.this.setVisibility(View.GONE);
            }
        });
    }

    public final VolumeListener getOnVolumeChaneListener() {
        return this.onVolumeChaneListener;
    }

    public final void setOnVolumeChaneListener(VolumeListener volumeListener) {
        this.onVolumeChaneListener = volumeListener;
    }

    /**
     * Enabling sets progress to 100 and disabling sets it to 50.
     */
    public final void setOriginVolumeEnable(boolean enable) {
        EffectSeekBar effectSeekBar = (EffectSeekBar) findViewById(R.id.origin_volume);
        effectSeekBar.setEnabled(enable);
        ((EffectSeekBar) findViewById(R.id.origin_volume)).setProgress(enable ? 100 : 50);
    }

    public final void setPlayWithVolumeEnable(boolean enable) {
        EffectSeekBar effectSeekBar = (EffectSeekBar) findViewById(R.id.play_with_volume);
        effectSeekBar.setEnabled(enable);
        ((EffectSeekBar) findViewById(R.id.play_with_volume)).setProgress(enable ? 100 : 50);
    }

    /**
     * The listener hears true only for VISIBLE (0). Progress text is shown only when the panel
     * becomes visible, which needs the bars to be already inflated.
     */
    @Override // android.view.View
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        VolumeListener volumeListener = this.onVolumeChaneListener;
        if (volumeListener != null) {
            volumeListener.onVisibilityChanged(visibility == 0);
        }
        if (visibility == 0) {
            ((EffectSeekBar) findViewById(R.id.origin_volume)).showProgressText();
            ((EffectSeekBar) findViewById(R.id.play_with_volume)).showProgressText();
        }
    }
}
