// Stand-in for the FlutterBoost container classes (com.idlefish.flutterboost), which come with the
// Flutter module build, not from the registry. No Dart code runs: the container shows an empty view.
package com.idlefish.flutterboost.containers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.android.SplashScreen;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.platform.PlatformPlugin;

/**
 * Carries a Flutter container (fragment or activity) through its lifecycle: takes the engine from
 * the host when attached, makes the Flutter view, and hands the engine back when detached.
 */
public class FlutterActivityAndFragmentDelegate {

    /** What the container supplies to the delegate. */
    public interface Host {
        FlutterEngine provideFlutterEngine(Context context);

        void configureFlutterEngine(FlutterEngine flutterEngine);

        void cleanUpFlutterEngine(FlutterEngine flutterEngine);

        PlatformPlugin providePlatformPlugin(Activity activity, FlutterEngine flutterEngine);

        SplashScreen provideSplashScreen();

        FlutterView.RenderMode getRenderMode();

        FlutterView.TransparencyMode getTransparencyMode();

        String getContainerUrl();

        Map getContainerUrlParams();
    }

    private Host host;
    private FlutterEngine flutterEngine;
    private FlutterView flutterView;
    private PlatformPlugin platformPlugin;

    public FlutterActivityAndFragmentDelegate(Host host) {
        this.host = host;
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    public FlutterView getFlutterView() {
        return flutterView;
    }

    public void onAttach(Context context) {
        flutterEngine = host.provideFlutterEngine(context);
        if (flutterEngine == null) {
            // The host keeps no engine of its own: this container gets one.
            flutterEngine = new FlutterEngine(context.getApplicationContext());
        }
        Activity activity = context instanceof Activity ? (Activity) context : null;
        platformPlugin = host.providePlatformPlugin(activity, flutterEngine);
        host.configureFlutterEngine(flutterEngine);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        flutterView = new FlutterView(inflater.getContext(), host.getRenderMode(), host.getTransparencyMode());
        return flutterView;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPostResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
        flutterView = null;
    }

    public void onDetach() {
        if (flutterEngine != null) {
            host.cleanUpFlutterEngine(flutterEngine);
        }
        if (platformPlugin != null) {
            platformPlugin.destroy();
            platformPlugin = null;
        }
    }

    public void release() {
        host = null;
        flutterEngine = null;
        flutterView = null;
        platformPlugin = null;
    }

    // The calls below would be passed on to the Dart side and its plugins; there is none here.

    public void onBackPressed() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onUserLeaveHint() {
    }

    public void onTrimMemory(int level) {
    }

    public void onLowMemory() {
    }
}
