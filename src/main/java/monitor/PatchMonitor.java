package monitor;

import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.TrackHelper;

/**
 * Reports the outcome of applying a hot-fix patch (same "tinker" monitor id as
 * PatchMonitorReporter), with the time the patch took.
 */
public class PatchMonitor {

    public static void reportPatchResult(long costTime, boolean success) {
        TrackHelper.trackAction(null, new MonitorAction().startBuild()
                .buildID("tinker")
                .buildPosition("patchResult")
                .buildZone(String.valueOf(costTime))
                .buildStatus(Boolean.toString(success))
                .commit());
    }
}
