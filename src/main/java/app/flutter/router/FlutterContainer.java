/*
 * Exposes a Flutter container's host activity, splash view, URL and URL parameters, and attaches
 * or detaches its view.
 */
package app.flutter.router;

import android.app.Activity;

import com.idlefish.flutterboost.containers.FlutterSplashView;

import java.util.Map;

public interface FlutterContainer {
    Activity getHostActivity();

    FlutterSplashView getSplashView();

    void setParams(Map<String, Object> params);

    String getContainerUrl();

    Map getContainerUrlParams();

    void attachView();

    void detachView();
}
