/*
 * Reports network-performance issues as monitor actions. accepts matches one category. handle
 * flattens the issue's indexs and metrics into one ext map, adds string copies of host, url, code
 * and tT under index1 to index4, and tracks the map under ID apm_net against the current activity.
 */
package app.monitor.report;

import com.quanoto.apm.apmsdk.report.Issue;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.TrackHelper;
import app.util.ActivityStack;

import java.util.HashMap;

public class NetPerfHandler extends ReportHandler {

    @Override
    public void handle(Issue issue) {
        if (issue == null) {
            return;
        }
        // Order matters here. A metric that shares a key with an index overwrites it, and the
        // indexN keys, set last, win over any copied entries of the same name.
        HashMap ext = new HashMap<>();
        if (issue.getIndexs() != null) {
            ext.putAll(issue.getIndexs());
            if (issue.getIndexs().containsKey("host") && issue.getIndexs().get("host") instanceof String) {
                ext.put("index1", (String) issue.getIndexs().get("host"));
            }
            if (issue.getIndexs().containsKey("url") && issue.getIndexs().get("url") instanceof String) {
                ext.put("index2", (String) issue.getIndexs().get("url"));
            }
        }
        if (issue.getMetrics() != null) {
            ext.putAll(issue.getMetrics());
            // Only an Integer code yields index3: 200 becomes "200". A Long code is still copied
            // raw by putAll but gets no index3.
            if (issue.getMetrics().containsKey("code") && issue.getMetrics().get("code") instanceof Integer) {
                ext.put("index3", String.valueOf(issue.getMetrics().get("code")));
            }
            if (issue.getMetrics().containsKey("tT") && issue.getMetrics().get("tT") instanceof Integer) {
                ext.put("index4", String.valueOf(issue.getMetrics().get("tT")));
            }
        }
        TrackHelper.trackAction(ActivityStack.getCurrentActivity(), new MonitorAction()
                .startBuild()
                .buildID("apm_net")
                .buildAlarm(true)
                .buildAlarmImmed(false)
                .buildSuccessAlarm(true)
                .buildExtKeys(ext)
                .commit());
    }

    @Override
    public boolean accepts(Issue issue) {
        return issue != null && "quanoto_app_performance_net".equals(issue.getCategory());
    }

    public NetPerfHandler(ReportHandler handler) {
        super(handler);
    }
}
