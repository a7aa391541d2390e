/*
 * Turns Tinker patch results into monitor tracking events. Each event carries the success flag as
 * status and the message as zone. It also carries a map of the installed version code, the
 * configured version code and the patch version last stored by downloadPatch, which may be null.
 */
package app.patch2;

import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.TrackHelper;

import config.AppConfig;
import app.patchreport.TinkerReport;
import app.startup.AppInfo2;
import app.util.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 热修复信息上报
 */
public class PatchMonitorReporter implements TinkerReport.Reporter {

    @Override
    public void onReport(int type) {

    }

    @Override
    public void onReportWithCost(boolean isSuccess, long timeCost, String msg) {
        int curVersionCode = AppConfig.versionCode;
        String patchVersion = PreferenceUtils.getString("tinker_patch_version", null);
        Map<String, String> map = new HashMap<>();
        map.put("originVer", Integer.toString(AppInfo2.getVersionCodeInt()));
        map.put("currVer", Integer.toString(curVersionCode));
        map.put("downloadVer", patchVersion);
        TrackHelper.trackAction(null, new MonitorAction().startBuild().buildID("tinker")
                .buildPosition("tinker").buildZone(msg).buildStatus(Boolean.toString(isSuccess)).buildExtKeys(map).commit());
    }

    /**
     * 不带耗时信息的上报
     */
    @Override
    public void onReportResult(boolean isSuccess, String msg) {
        // Delegates with a cost of -1, so results reported without timing produce the same kind of
        // event.
        onReportWithCost(isSuccess, -1L, msg);
    }

    @Override
    public void onReportMessage(String s) {

    }
}
