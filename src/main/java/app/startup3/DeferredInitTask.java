/*
 * Starts two security setups, the Fc component with the application context and the unified
 * component, as separate executor jobs. onComplete returns at once, and the two jobs may run in
 * either order or at the same time.
 */
package app.startup3;

import android.app.Application;

import app.init.CallbackTask;
import app.startup.SecurityHelper;
import task.TaskExecutor;
import task.TaskRunnable;

import java.util.HashMap;

public class DeferredInitTask extends CallbackTask {

    public DeferredInitTask(String name) {
        super(name);
    }

    @Override
    public void onComplete(Application application, HashMap<String, Object> parameters) {
        TaskExecutor.getInstance().execute(new TaskRunnable() {
            @Override
            public void run() {
                SecurityHelper.initFcComponent(application.getApplicationContext());
            }
        });
        TaskExecutor.getInstance().execute(new TaskRunnable() {
            @Override
            public void run() {
                SecurityHelper.getUnifiedComponent();
            }
        });
    }
}
