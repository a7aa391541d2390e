/*
 * Text view that shows the time elapsed since a stored start moment and refreshes it about every
 * 300ms while its window is visible. tickRunnable writes the formatted delta and reschedules
 * itself through startTimer. onWindowVisibilityChanged starts that loop when the window becomes
 * visible and stops it on GONE, and onDetachedFromWindow removes it. setLinkStartTime needs a
 * value in the same unit as TimeUtils2.now(), because getDelta subtracts it directly.
 */
package com.quanoto.modules.seeding.live.linkmic;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.TimeUtils2;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LinkMicTimeTextView extends AppCompatTextView {

    private long linkStartTime;

    /**
     * Each run requeues itself, so the loop lasts until removeCallbacks. Because startTimer
     * removes any pending copy first, at most one tick is queued.
     */
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public final void run() {
            setText(linkMicFormatTime(getDelta()));
            startTimer();
        }
    };

    public static final LinkMicTimeCompanion Companion;

    static {
        ReportUtil.addClassCallTime(1022344028);
        Companion = new LinkMicTimeCompanion((DefaultConstructorMarker) null);
    }

    public LinkMicTimeTextView(Context context) {
        this(context, null, 0, 6, null);
    }

    public LinkMicTimeTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public LinkMicTimeTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public final Long getDelta() {
        return TimeUtils2.now() - linkStartTime;
    }

    public final long getLinkStartTime() {
        return this.linkStartTime;
    }

    /**
     * A null time counts as zero. The first part appears only when it is above zero, and every
     * shown part is zero-padded below 10: (1, 5, 7) gives "01:05:07" and (0, 3, 9) gives "03:09".
     */
    public final String linkMicFormatTime(Long time) {
        long[] m2 = TimeUtils2.splitHoursMinutesSeconds(time == null ? 0 : time.longValue());
        StringBuilder sb = new StringBuilder();
        if (m2[0] > 0) {
            if (m2[0] < 10) {
                sb.append('0');
            }
            sb.append(m2[0]);
            sb.append(':');
        }
        if (m2[1] < 10) {
            sb.append('0');
        }
        sb.append(m2[1]);
        sb.append(':');
        if (m2[2] < 10) {
            sb.append('0');
        }
        sb.append(m2[2]);
        return sb.toString();
    }

    @Override
    public void onDetachedFromWindow() {
        removeCallbacks(tickRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // 0 is View.VISIBLE and 8 is View.GONE. INVISIBLE leaves any pending tick queued.
        if (visibility == 0) {
            setText(linkMicFormatTime(getDelta()));
            removeCallbacks(tickRunnable);
            postDelayed(tickRunnable, 300L);
        } else if (visibility == 8) {
            removeCallbacks(tickRunnable);
        }
    }

    public final void setLinkStartTime(long startTime) {
        this.linkStartTime = startTime;
    }

    public final void startTimer() {
        stopTimer();
        postDelayed(tickRunnable, 300L);
    }

    public final void stopTimer() {
        removeCallbacks(tickRunnable);
    }

    public static final class LinkMicTimeCompanion {
        static {
            ReportUtil.addClassCallTime(746726308);
        }

        public LinkMicTimeCompanion() {
        }

        public LinkMicTimeCompanion(DefaultConstructorMarker oVar) {
            this();
        }
    }

    /**
     * Mask bit 2 replaces attributeSet with null and bit 4 replaces defStyleAttr with 0. The
     * one-argument constructor passes 6 to default both, and the two-argument constructor passes
     * 4.
     */
    public LinkMicTimeTextView(Context context, AttributeSet attributeSet, int i2, int i3, DefaultConstructorMarker oVar) {
        this(context, (i3 & 2) != 0 ? null : attributeSet, (i3 & 4) != 0 ? 0 : i2);
    }
}
