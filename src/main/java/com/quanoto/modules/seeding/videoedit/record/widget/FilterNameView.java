/*
 * Text view that shows a filter name at full opacity, then fades it out. Two seconds after
 * setFilterName or onResume, hideRunnable animates alpha from 1 to 0 over 500 ms. After the fade
 * the view stays VISIBLE with alpha 0 instead of being hidden, and both entry points cancel any
 * running fade and reset alpha. Detaching cancels the fade and the pending hide.
 */
package com.quanoto.modules.seeding.videoedit.record.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;

import android.view.View;
import androidx.appcompat.widget.AppCompatTextView;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class FilterNameView extends AppCompatTextView {
    public ObjectAnimator hideAnim;

    static {
        ReportUtil.addClassCallTime(-957808716);
    }

    public FilterNameView(Context context) {
        this(context, null, 0);
    }

    public FilterNameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterNameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Fades the filter name out
    private final Runnable hideRunnable = new Runnable() {
        // Replaces any fade still running before starting a new one, so only one animator is ever
        // stored in hideAnim.
        @Override // java.lang.Runnable
        public final void run() {
            ObjectAnimator objectAnimator = FilterNameView.this.hideAnim;
            if (objectAnimator != null) {
                objectAnimator.cancel();
            }
            FilterNameView filterNameView = FilterNameView.this;
            filterNameView.hideAnim = ObjectAnimator.ofFloat(filterNameView, "alpha", 1.0f, 0.0f);
            ObjectAnimator objectAnimator2 = FilterNameView.this.hideAnim;
            if (objectAnimator2 != null) {
                objectAnimator2.setDuration(500);
            }
            ObjectAnimator objectAnimator3 = FilterNameView.this.hideAnim;
            if (objectAnimator3 != null) {
                objectAnimator3.start();
            }
        }
    };

    @Override
    public void onDetachedFromWindow() {
        ObjectAnimator objectAnimator = this.hideAnim;
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        removeCallbacks(this.hideRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * Shows the current text again and restarts the 2 s timer; the removeCallbacks call keeps only
     * one hide pending.
     */
    public final void onResume() {
        ObjectAnimator objectAnimator = this.hideAnim;
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        setVisibility(View.VISIBLE);
        setAlpha(1.0f);
        removeCallbacks(this.hideRunnable);
        postDelayed(this.hideRunnable, 2000L);
    }

    /**
     * Removing the pending hide first means each new name restarts the timer. Names set at 0 s and
     * 1.5 s start fading at 3.5 s and are fully transparent at 4.0 s.
     */
    public final void setFilterName(String filterName) {
        removeCallbacks(this.hideRunnable);
        ObjectAnimator objectAnimator = this.hideAnim;
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        setVisibility(View.VISIBLE);
        setText(filterName);
        setAlpha(1.0f);
        postDelayed(this.hideRunnable, 2000L);
    }
}
