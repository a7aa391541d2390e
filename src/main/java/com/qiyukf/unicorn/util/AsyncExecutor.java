/*
 * Runs doInBackground on a thread handler created for each executor, then posts its result to the
 * shared UI handler so that onPostExecute runs there. Subclasses must implement the background
 * step and may override the result step.
 */
package com.qiyukf.unicorn.util;

import android.os.Handler;

import com.qiyukf.basesdk.utils.Handlers;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class AsyncExecutor<Param, Result> {

    private Handler executorHandler;

    public Handler uiHandler = Handlers.sharedUiHandler();

    static {
        ReportUtil.addClassCallTime(-1068038069);
    }

    public AsyncExecutor(String threadName) {
        // Each executor requests its own thread handler under the given name, and every execute
        // call posts to it.
        executorHandler = Handlers.getInstance().newThreadHandler(threadName);
    }

    public void execute(final Param... params) {
        executorHandler.post(new Runnable() {
            @Override
            public void run() {
                final Result result = doInBackground(params);

                // The result goes to the UI handler even when it is null; the default
                // onPostExecute ignores it.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
    }

    public abstract Result doInBackground(Param[] params);

    public void onPostExecute(Result result) {
    }
}
