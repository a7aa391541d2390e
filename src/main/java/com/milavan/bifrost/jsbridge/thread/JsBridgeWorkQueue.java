/*
 * Routes Action and Func work to one shared Run instance, choosing its UI or background methods by
 * ExecuteThreadType. async returns nothing, while sync hands back what Run returns for the Func.
 * Call distory last, because it disposes the shared Run that every other method uses.
 */
package com.milavan.bifrost.jsbridge.thread;

import androidx.annotation.Keep;

import com.milavan.bifrost.jsbridge.thread.handler.Run;
import com.milavan.bifrost.jsbridge.thread.handler.runable.Action;
import com.milavan.bifrost.jsbridge.thread.handler.runable.Func;

@Keep
public class JsBridgeWorkQueue {
    private final String TAG ="JsBridgeWorkQueue";

    private Run mRun = new Run();


    public JsBridgeWorkQueue(){

    }

    /**
     * Uses OTHER, so the action goes to the background.
     */
    public void async(Action runnable) {
        this.async(ExecuteThreadType.OTHER, runnable);
    }

    /**
     * 设置名称
     * @param threadName
     */
    public void setJsThreadName(String threadName) {
        Run run = mRun;
        if (run != null) {
            run.setJsThreadName(threadName);
        }
    }

    public void async(ExecuteThreadType executeThreadEnum, Action runnable) {
        // A null type throws NullPointerException at this switch; the default branch also falls
        // back to background work.
        switch (executeThreadEnum) {
            case OTHER:
                mRun.onBackgroundAsync(runnable);
                break;
            case MAIN_THREAD:
                mRun.onUiAsync(runnable);
                break;
            default:
                mRun.onBackgroundAsync(runnable);
                break;
        }
    }

    /**
     * Returns whatever Run's matching sync method produces for the chosen thread.
     */
    public Object sync(ExecuteThreadType executeThreadEnum, Func runnable) {
        switch (executeThreadEnum) {
            case OTHER:
                return mRun.onBackgroundSync(runnable);
            case MAIN_THREAD:
                return mRun.onUiSync(runnable);
            default:
                return mRun.onBackgroundSync(runnable);
        }
    }


    /**
     * Disposes the shared Run, so it belongs after all other calls on this queue.
     */
    public  void  distory(){
        mRun.dispose();
    }
}
