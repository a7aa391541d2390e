package app.startup3;

import android.app.Application;

import account.RouterService2;
import account.ServiceRegistry;
import app.init.CallbackTask;
import task.TaskExecutor;

import java.util.HashMap;

/**
 * Submits a background job that removes the router's "task" parameter while RouterService2 reports
 * it is not yet initialized; onComplete returns without waiting.
 */
public class TaskModuleInitTask extends CallbackTask {

    public TaskModuleInitTask(String name) {
        super(name);
    }

    @Override
    public void onComplete(Application application, HashMap<String, Object> parameters) {
        TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                RouterService2 routerService = ServiceRegistry.getService(RouterService2.class);
                // The check runs on the executor thread, so it sees the router state when the job
                // runs, not when it was submitted.
                if (!routerService.isInited()) {
                    routerService.removeParam("task");
                }
            }
        });
    }
}
