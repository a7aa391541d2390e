package perf;

import androidx.core.util.Pair;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.PerformanceTracker;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.TrackHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reports how long a Lottie animation took to draw, as a monitor event: where the animation came
 * from (asset, json or url and its name), the summed render time of its layers, the slowest layer,
 * and the composition's length. Nothing is sent when the view collected no render times.
 */
public final class LottiePerformanceTracker {

    private LottiePerformanceTracker() {
    }

    public static void report(String sourceType, String source, LottieComposition composition,
                              PerformanceTracker tracker) {
        if (tracker == null) {
            return;
        }
        List<Pair<String, Float>> renderTimes = tracker.getSortedRenderTimes();
        if (renderTimes == null || renderTimes.isEmpty()) {
            return;
        }
        float total = 0f;
        for (Pair<String, Float> time : renderTimes) {
            if (time != null && time.second != null) {
                total += time.second;
            }
        }
        Map<String, String> ext = new HashMap<>();
        ext.put("sourceType", String.valueOf(sourceType));
        ext.put("source", String.valueOf(source));
        ext.put("renderTime", String.valueOf(total));
        // The list is sorted slowest first.
        Pair<String, Float> slowest = renderTimes.get(0);
        if (slowest != null) {
            ext.put("slowestLayer", String.valueOf(slowest.first));
            ext.put("slowestLayerTime", String.valueOf(slowest.second));
        }
        if (composition != null) {
            ext.put("duration", String.valueOf(composition.getDuration()));
            ext.put("frameRate", String.valueOf(composition.getFrameRate()));
        }
        TrackHelper.trackAction(null, new MonitorAction()
                .startBuild()
                .buildID("lottie_performance")
                .buildExtKeys(ext)
                .commit());
    }
}
