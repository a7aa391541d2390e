/*
 * Startup callback that queues a background job on TaskExecutor; the job reads WebCookieManager
 * cookies for two store hosts so they are warmed before web requests need them. onComplete returns
 * as soon as the job is queued.
 */
package app.flutter;

import android.app.Application;
import android.util.Log;

import app.init.CallbackTask;

import java.util.HashMap;

import task.TaskExecutor;
import task.TaskRunnable;
import web.cookie.WebCookieManager;

public class PreWarmCookieTask extends CallbackTask {

    public PreWarmCookieTask(String name) {
        super(name);
    }

    @Override
    public void onComplete(Application app, HashMap<String, Object> params) {
        try {
            TaskExecutor.getInstance().execute(new TaskRunnable() {
                @Override
                public void run() {
                    //preload
                    WebCookieManager.getCookie2("https://api.store.example");
                    WebCookieManager.getCookie2("https://www.store.example");
                }
            });
        } catch (Exception e) {
            // Only failures while submitting the job reach this catch; an exception thrown inside
            // run happens later on the executor thread and is not caught here.
            Log.e("PreWarm", "InitPreWarmCookie error");
        }
    }

}
