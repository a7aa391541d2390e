/*
 * Defines an Activity-hosted page container. It mirrors the Activity lifecycle, back press,
 * activity results and options-menu calls, and tracks the page Uri and URL key. It also holds the
 * manifest and container model, manages the splash view and navigation bar, and runs JavaScript.
 * Its remaining methods collect rendering and FPS performance data and offer downgrade entry
 * points that take a target url. Navigation-bar actions go through a separate nested handler so
 * that they can be supplied apart from the container itself.
 */
package com.taobao.pha.core.phacontainer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.tabcontainer.ITabContainerProxy;

public interface IPHAContainer {

    public Activity getContext();

    public Uri getPageUri();

    public void setPageUri(Uri uri);

    public String getPageUrlKey();

    void onResume();

    void onStop();

    void onStart();

    void onPause();

    void onDestroy();

    void onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    boolean isInContainer();

    boolean isActivityFinished();

    void onCreate(Bundle bundle);

    void onBeforeCreate(Bundle bundle);

    void onSaveInstanceState(Bundle bundle);

    void onCreateOptionsMenu(Menu menu);

    void callJS(Object callJS);

    void checkAndShowSplashView();

    void hideSplashView();

    View getRootView();

    boolean isImmersiveStatus();

    ITabContainerProxy getContainerProxy();

    PHAManifest getPHAManifest();

    /**
     * Several of these arguments are positional longs, so swapping counts or times, such as
     * runCount and layCount, still compiles and silently corrupts the recorded data.
     */
    public void setPagePerformanceData(long runCount, long layCount, long longestTime, String page, boolean isLastPage,
                                       long paintCount, long paintLongestTime, long avgFps, String fpsLevel);

    public void onFPSCommitData();

    void onPageRenderFinished();

    long performanceReport(long appLaunchTime, long launchPageTime);

    public void downgrade(Context context, String url, boolean z, int requestCode);

    public void downgrade(Context context, String url, boolean h5);

    public boolean isPHAManifest();

    public boolean isNavigationBarHidden();

    public INavigationBarHandler getNavigationBarHandler();

    public void setAppManifest(String manifest);

    /**
     * These two overloads take different interfaces that share the simple name
     * IPHAAppDataListener, so passing a bare null literal is ambiguous and will not compile
     * without a cast.
     */
    public void setAppDataListener(PHAWorker.IPHAAppDataListener appDataListener);

    public void setAppDataListener(IPHAAppDataListener appDataListener);

    public void setContainerModelByManifest(PHAContainerModel containerModel);

    /**
     * Each action hands its result to an IDataCallback of String instead of returning it.
     */
    interface INavigationBarHandler {
        void back(IDataCallback<String> callback);
        void showMenu(IDataCallback<String> callback);
        void setMoreItems(Context context, String moreItems, IDataCallback<String> callback);
    }

    void evaluateJavaScript(String javascript);
}
