package pagelifecycle;

/**
 * Told of the host page's lifecycle by com.quanoto.modules.webview.activitylifecycle.LifecycleFragment.
 */
public interface LifecycleListener {

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
