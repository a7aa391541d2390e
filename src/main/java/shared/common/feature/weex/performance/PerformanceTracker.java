package shared.common.feature.weex.performance;

import android.content.Context;

import com.quanoto.modules.track.TrackHelper;

/**
 * Monitor records of a Weex page's life: the last step it reached before it closed, and how long its render
 * took and whether it succeeded.
 */
public final class PerformanceTracker {

    private PerformanceTracker() {
    }

    public static void recordStep(Context page, int step) {
        TrackHelper.sendMonitor(page, "weex", "weex_page_step", page.getClass().getSimpleName(), String.valueOf(step), null, true);
    }

    public static void recordRender(Context page, long durationMs, boolean success) {
        TrackHelper.sendMonitor(page, "weex", "weex_render_duration", page.getClass().getSimpleName(),
                String.valueOf(durationMs), null, success);
    }
}
