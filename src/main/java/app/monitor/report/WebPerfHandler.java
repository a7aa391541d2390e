/*
 * Reports web-view performance issues of category kl_front_wv_perf as monitor actions with ID
 * wv_perf. handle copies all indexs into the ext map and adds the url as index1. It adds the
 * costTime metric as index2 only when that metric is a String, then tracks the action against the
 * current activity.
 */
package app.monitor.report;

import com.quanoto.apm.apmsdk.report.Issue;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.TrackHelper;
import app.util.ActivityStack;

import java.util.HashMap;

public class WebPerfHandler extends ReportHandler {

    @Override
    public void handle(Issue issue) {
        if (issue == null) {
            return;
        }
        HashMap ext = new HashMap<>();
        if (issue.getIndexs() != null) {
            ext.putAll(issue.getIndexs());
            if (issue.getIndexs().containsKey("url") && issue.getIndexs().get("url") instanceof String) {
                ext.put("index1", (String) issue.getIndexs().get("url"));
            }
        }
        // Unlike the indexs, metrics are not copied wholesale. A costTime held as a number is
        // dropped entirely and index2 stays unset.
        if (issue.getMetrics() != null) {
            if (issue.getMetrics().containsKey("costTime") && issue.getMetrics().get("costTime") instanceof String) {
                ext.put("index2", (String) issue.getMetrics().get("costTime"));
            }
        }
        TrackHelper.trackAction(ActivityStack.getCurrentActivity(), new MonitorAction()
                .startBuild()
                .buildID("wv_perf")
                .buildAlarm(true)
                .buildAlarmImmed(false)
                .buildSuccessAlarm(true)
                .buildExtKeys(ext)
                .commit());
    }

    @Override
    public boolean accepts(Issue issue) {
        return issue != null && "kl_front_wv_perf".equals(issue.getCategory());
    }

    public WebPerfHandler(ReportHandler handler) {
        super(handler);
    }
}
