/*
 * Flattens a Weex performance record into one string map, with the dimensions first and the
 * measures written over them. It then sends the map as a "weex_performance" monitor record under
 * the page name and template url.
 */
package shared.common.feature.weex;

import com.quanoto.modules.track.TrackHelper;
import com.taobao.weex.common.WXPerformance;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a Weex page's performance record (its measures and dimensions) as a monitor record.
 */
public final class WeexPerformanceReporter {

    private WeexPerformanceReporter() {
    }

    public static void upload(WXPerformance performance) {
        if (performance == null) {
            return;
        }
        // Measures are written after the dimensions, so a measure with the same key wins; a
        // measure of 12.0 becomes "12.0".
        Map<String, String> values = new HashMap<>(performance.dimensionMap);
        for (Map.Entry<String, Double> measure : performance.measureMap.entrySet()) {
            values.put(measure.getKey(), String.valueOf(measure.getValue()));
        }
        TrackHelper.sendMonitorWithExt(null, "weex", "weex_performance", performance.pageName, performance.templateUrl,
                null, new HashMap<String, String>(values), false);
    }
}
