/*
 * Startup job that, once a context is attached, builds a DAG stage tagged "c-a-c", wraps it in a
 * task chain and places it in chainScheduler's secondary slot. It then submits the stage with a
 * callback that reports the execution summary through JobReporter. Its "launcher" scheduler config
 * uses a pool size computed once when the class loads, and it registers no JobConfig listener.
 * Every lifecycle callback except onAttachContext has an empty body.
 */
package app.launcher2;

import android.app.Activity;
import android.content.Context;

import app.job.AbstractStartupJob;
import app.job.JobConfigFactory;
import app.job.JobConfig;
import app.job.JobContext;
import app.job.TaskCallback;
import app.job.report.JobReporter;
import app.launcher.AppLifecycleListener;
import app.launcher.LauncherRuntime;

import com.taobao.android.job.core.DAGSchedulerConfig;
import com.taobao.android.job.core.DAGStage;
import com.taobao.android.job.core.DAGTaskChain;
import com.taobao.android.job.core.helper.ThreadPoolHelpers;
import com.taobao.android.job.core.task.ExecutionSummary;

public class SecondaryStartupJob extends AbstractStartupJob implements AppLifecycleListener {
    /**
     * Computed once at class load with a percent of 0.0, and used for both pool-size arguments.
     */
    public static final int POOL_SIZE = ThreadPoolHelpers.poolSize(0.0);

    public SecondaryStartupJob(JobContext context) {
        super(context);
    }

    @Override
    public void onAttachContext(Context context) {
        String jobTag = "c-a-c";
        DAGStage<String, Void> stage = createStage(jobTag);
        DAGTaskChain chain = DAGTaskChain.from(stage);

        // schedule chain
        chainScheduler.scheduleSecondary(chain);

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

    @Override
    public AppLifecycleListener getListener() {
        return this;
    }

    @Override
    public DAGSchedulerConfig<String, Void> createSchedulerConfig() {
        // Unlike PrimaryStartupJob, this config is built without a listener.
        JobConfig config = JobConfigFactory.create("launcher", POOL_SIZE, POOL_SIZE, 5);
        return new DAGSchedulerConfig<>(config);
    }

    @Override
    public DAGSchedulerConfig<String, Void> createFallbackConfig() {
        // Returns null, so this job provides no fallback scheduler config.
        return null;
    }

}
