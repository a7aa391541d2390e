/*
 * Startup job that, once a context is attached, builds a DAG stage tagged "p-a-c", wraps it in a
 * task chain and places it in chainScheduler's primary slot. It then submits the stage with a
 * callback that reports the execution summary through JobReporter. Its scheduler config names the
 * pool "launcher" and registers this job as the JobConfig listener. No fallback config is
 * returned. Every lifecycle callback except onAttachContext has an empty body.
 */
package app.launcher2;

import android.app.Activity;
import android.content.Context;

import app.job.AbstractStartupJob;
import app.job.JobConfig;
import app.job.JobConfigFactory;
import app.job.JobContext;
import app.job.Task;
import app.job.TaskCallback;
import app.job.report.JobReporter;
import app.launcher.AppLifecycleListener;
import app.launcher.LauncherRuntime;

import com.taobao.android.job.core.DAGSchedulerConfig;
import com.taobao.android.job.core.DAGStage;
import com.taobao.android.job.core.DAGTaskChain;
import com.taobao.android.job.core.helper.ThreadPoolHelpers;
import com.taobao.android.job.core.task.ExecutionSummary;

public class PrimaryStartupJob extends AbstractStartupJob implements AppLifecycleListener, JobConfig.Listener {

    public PrimaryStartupJob(JobContext context) {
        super(context);
    }

    @Override
    public void onAttachContext(Context context) {
        String jobTag = "p-a-c";
        DAGStage<String, Void> stage = createStage(jobTag);
        DAGTaskChain chain = DAGTaskChain.from(stage);

        // schedule chain
        chainScheduler.schedulePrimary(chain);

        TaskCallback<String, Void> callback = new TaskCallback<String, Void>() {
            @Override
            public void onTaskFinished(DAGStage<String, Void> stage, ExecutionSummary executionSummary) {
                // Uses LauncherRuntime.appContext rather than the context passed to
                // onAttachContext.
                JobReporter.report(LauncherRuntime.appContext, stage, executionSummary);
            }
        };
        submitStage(stage, callback);
    }

    @Override
    public void onReady() {
    }

    @Override
    public boolean shouldSkipTask(Task task) {
        return false;
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onReleased() {
    }

    @Override
    public void onActivityReady(Activity activity) {

    }

    @Override
    public void onContextDestroy(Context context) {
    }

    /**
     * Returns itself, so this job is the lifecycle listener it hands out.
     */
    @Override
    public AppLifecycleListener getListener() {
        return this;
    }

    @Override
    public DAGSchedulerConfig<String, Void> createSchedulerConfig() {
        double percent = 0.0;
        // The pool size comes from ThreadPoolHelpers with a percent of 0.0, and the same size is
        // passed for both pool-size arguments.
        int poolSize = ThreadPoolHelpers.poolSize(percent);
        JobConfig config = JobConfigFactory.createWithListener("launcher", poolSize, poolSize, 5, this);
        return new DAGSchedulerConfig<>(config);
    }

    @Override
    public DAGSchedulerConfig<String, Void> createFallbackConfig() {
        // Returns null, so this job provides no fallback scheduler config.
        return null;
    }

}
