/*
 * Hosts three EffectSeekBar sliders for smooth, ruddy and whiten strength and forwards each
 * slider's progress to one optional BeautifyParamChangeListener. The constructor inflates the
 * layout and wires each slider's ProgressListener. initBeautifyParam pushes stored values into the
 * sliders, and setVisibility shows their progress text again whenever the view becomes visible.
 * The listener is read at callback time, so it can be set or replaced after construction, and
 * callbacks that arrive while it is null are dropped.
 */
package com.quanoto.modules.seeding.videoedit.senseme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.modules.seeding.videoedit.effect.widget.EffectSeekBar;
import com.taobao.codetrack.sdk.util.ReportUtil;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BeautifyParamView extends LinearLayout {
    /**
     * Public and read on every slider callback; while it is null, progress changes go nowhere.
     */
    public BeautifyParamChangeListener beautifyParamChangeListener;

    static {
        ReportUtil.addClassCallTime(1994962704);
    }

    public interface BeautifyParamChangeListener {
        void onRuddyChanged(int ruddy);

        void onSmoothChanged(int smooth);

        void onWhitenChanged(int whiten);
    }

    public BeautifyParamView(Context context) {
        // Mask 6 sets bits 2 and 4, so the chained constructor replaces attributeSet with null and
        // the style with 0.
        this(context, null, 0, 6, null);
    }

    public BeautifyParamView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public BeautifyParamView(Context context, AttributeSet attributeSet, int i, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask discards attributeSet and bit 4 discards i; other bits have no effect.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : i);
    }

    public BeautifyParamView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // The layout must be inflated into this view before the findViewById lookups below, or
        // they would not find the sliders.
        View.inflate(context, R.layout.view_video_record_beautify_param, this);
        ((EffectSeekBar) findViewById(R.id.smooth_strength_param)).setProgressListener(new EffectSeekBar.ProgressListener() {
            @Override
            public void onProgressChanged(int progress, boolean fromUser) {
                // The fromUser flag is ignored, so the listener receives every progress value this
                // callback reports.
                BeautifyParamChangeListener beautifyParamChangeListener = BeautifyParamView.this.beautifyParamChangeListener;
                if (beautifyParamChangeListener != null) {
                    beautifyParamChangeListener.onSmoothChanged(progress);
                }
            }
        });
        ((EffectSeekBar) findViewById(R.id.ruddy_strength_param)).setProgressListener(new EffectSeekBar.ProgressListener() {
            @Override
            public void onProgressChanged(int progress, boolean fromUser) {
                BeautifyParamChangeListener beautifyParamChangeListener = BeautifyParamView.this.beautifyParamChangeListener;
                if (beautifyParamChangeListener != null) {
                    beautifyParamChangeListener.onRuddyChanged(progress);
                }
            }
        });
        ((EffectSeekBar) findViewById(R.id.whiten_strength_param)).setProgressListener(new EffectSeekBar.ProgressListener() {
            @Override
            public void onProgressChanged(int progress, boolean fromUser) {
                BeautifyParamChangeListener beautifyParamChangeListener = BeautifyParamView.this.beautifyParamChangeListener;
                if (beautifyParamChangeListener != null) {
                    beautifyParamChangeListener.onWhitenChanged(progress);
                }
            }
        });
    }

    /**
     * The argument order is smooth, ruddy, whiten, which differs from the listener's ruddy,
     * smooth, whiten order; each value goes to its slider by id.
     */
    public final void initBeautifyParam(int smooth, int ruddy, int whiten) {
        ((EffectSeekBar) findViewById(R.id.smooth_strength_param)).setProgress(smooth);
        ((EffectSeekBar) findViewById(R.id.ruddy_strength_param)).setProgress(ruddy);
        ((EffectSeekBar) findViewById(R.id.whiten_strength_param)).setProgress(whiten);
    }

    public final void setBeautifyParamChangeListener(BeautifyParamChangeListener changeListener) {
        this.beautifyParamChangeListener = changeListener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // 0 is View.VISIBLE. Hiding leaves the text alone; becoming visible calls showProgressText
        // on all three sliders after the superclass has applied the change.
        if (visibility == 0) {
            ((EffectSeekBar) findViewById(R.id.smooth_strength_param)).showProgressText();
            ((EffectSeekBar) findViewById(R.id.ruddy_strength_param)).showProgressText();
            ((EffectSeekBar) findViewById(R.id.whiten_strength_param)).showProgressText();
        }
    }
}
