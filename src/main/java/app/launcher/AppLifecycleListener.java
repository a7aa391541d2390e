/*
 * Callbacks for application and activity lifecycle stages, from context attachment to context
 * destruction.
 */
package app.launcher;

import android.app.Activity;
import android.content.Context;

public interface AppLifecycleListener {

    void onAttachContext(Context app);

    void onReady();

    void onForeground();

    void onBackground();

    void onActivityReady(Activity activity);

    void onContextDestroy(Context context);

}
