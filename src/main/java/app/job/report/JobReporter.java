/*
 * Reports the outcome of a DAG stage run, and a feature flag chooses between a renderer and a task
 * report writer.
 */
package app.job.report;

import android.content.Context;

import com.taobao.android.job.core.DAGStage;
import com.taobao.android.job.core.task.ExecutionSummary;

import java.util.Map;

import config.FeatureFlags;
import monitor.DagReportRenderer;
import monitor.TaskReportWriter;

public class JobReporter {

    public static void report(Context c, DAGStage<String, Void> dagTask, ExecutionSummary dagSummary) {
        if (FeatureFlags.isEnabled()) {
            DagReportRenderer.render(c, dagTask, dagSummary);
        } else {
            // Exceptions thrown while printing the stage or writing the report are caught and
            // dropped, so they do not reach the caller.
            try {
                StringBuilder builder = new StringBuilder();
                // The builder receives the printed text but is never read; only the returned
                // per-task summary map goes to the writer.
                Map<String, ExecutionSummary> reportData = dagTask.print(builder);
                TaskReportWriter.write(dagTask.getName(),dagSummary,reportData);
            } catch (Exception e){

            }
        }
    }
}
