// Stand-in for the Jarvis (on-device decision engine) SDK's result listener; the SDK itself is not in the app.
package com.taobao.android.jarviswe.runner;

/**
 * Hears the outcome of a model run started by JarvisEngine.triggerAction.
 */
public interface DagResultListener {

    void notify(String event, String result);

    void errorReport(String pageName, String eventName, String message);
}
