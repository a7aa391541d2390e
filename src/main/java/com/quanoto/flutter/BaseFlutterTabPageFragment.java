/*
 * Hosts a Flutter page inside a tab fragment by acting as the host of a
 * FlutterActivityAndFragmentDelegate and forwarding Android lifecycle, result, permission and
 * memory callbacks to it. The delegate is created in onAttach and released and nulled in onDetach,
 * so every forwarding call expects to run between those two points. Start, resume, pause and stop
 * reach the delegate only while the fragment is not hidden, and onHiddenChanged pauses or resumes
 * it when a tab is switched. The engine comes from the shared FlutterHolder instance, and the root
 * view is built once and reused across view recreations. Subclasses supply the container URL and
 * tracking identifiers.
 */
package com.quanoto.flutter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowInsets;

import androidx.fragment.app.FragmentActivity;

import account.RouterService2;
import account.ServiceRegistry;

import flutter.FlutterHolder;

import com.idlefish.flutterboost.containers.FlutterActivityAndFragmentDelegate;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.event.ActivityResultHolder;
import com.quanoto.modules.track.TrackHelper;

import app.util.StatusBarUtils;

import io.flutter.embedding.android.FlutterEngineConfigurator;
import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.android.SplashScreen;
import io.flutter.embedding.android.SplashScreenProvider;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterShellArgs;
import io.flutter.plugin.platform.PlatformPlugin;

import java.util.HashMap;
import java.util.Map;

import app.log2.ErrorReporter;

public abstract class BaseFlutterTabPageFragment extends BaseFragment implements FlutterActivityAndFragmentDelegate.Host {
    /**
     * Non-null only between onAttach and onDetach; every forwarding method dereferences it without
     * a check.
     */
    private FlutterActivityAndFragmentDelegate delegate;
    /**
     * Built by the delegate on the first onCreateView and kept afterwards, so later calls return
     * this same view.
     */
    private View mRootView;

    /**
     * Asks the registered RouterService2 whether it is initialised and, if not, calls
     * removeParam("tab"); with FlutterTabBridge that runs FlutterInitial.INSTANCE.init("tab").
     * Called from both onAttach and onCreate, each time before the base call.
     */
    private void initFlutterEnv() {
        RouterService2 routeService = ServiceRegistry.getService(RouterService2.class);
        if (!routeService.isInited()) {
            routeService.removeParam("tab");
        }
    }

    @Override
    public void configureFlutterEngine(FlutterEngine engine) {
        // Engine configuration is handed to the host activity only when it implements
        // FlutterEngineConfigurator; otherwise nothing is configured.
        FragmentActivity activity = getActivity();
        if (activity instanceof FlutterEngineConfigurator) {
            ((FlutterEngineConfigurator) activity).configureFlutterEngine(engine);
        }
    }

    /**
     * Does nothing; the engine in use is the shared FlutterHolder instance.
     */
    @Override
    public void cleanUpFlutterEngine(FlutterEngine flutterEngine) {
    }

    /**
     * Reads "initialization_args" from the fragment arguments, falling back to an empty array;
     * fragment arguments must be set or this throws.
     */
    public FlutterShellArgs getFlutterShellArgs() {
        String[] stringArray = getArguments().getStringArray("initialization_args");
        return new FlutterShellArgs(stringArray != null ? stringArray : new String[0]);
    }

    @Override
    public abstract String getContainerUrl();

    @Override
    public Map getContainerUrlParams() {
        return new HashMap();
    }

    public FlutterEngine getFlutterEngine() {
        return this.delegate.getFlutterEngine();
    }

    /**
     * Parses the "flutterview_render_mode" argument by enum name, defaulting to surface; a name
     * that is not a RenderMode constant makes valueOf throw IllegalArgumentException.
     */
    public FlutterView.RenderMode getRenderMode() {
        return FlutterView.RenderMode.valueOf(getArguments().getString("flutterview_render_mode", FlutterView.RenderMode.surface.name()));
    }

    @Override
    public Map<String, String> getStatisticExtraMap() {
        Map<String, String> params = new HashMap<>();
        params.put("containerType", "flutterContainer");
        return params;
    }

    @Override
    public FlutterView.TransparencyMode getTransparencyMode() {
        // Same scheme as getRenderMode for "flutterview_transparency_mode", defaulting to
        // transparent.
        return FlutterView.TransparencyMode.valueOf(getArguments().getString("flutterview_transparency_mode", FlutterView.TransparencyMode.transparent.name()));
    }

    /**
     * Chooses the status bar style applied in onResume; false selects the light status bar.
     */
    public boolean isDarkTheme() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        // The delegate is created here after super.onAttach and attached to the same context;
        // everything else in this class relies on it existing from this point.
        initFlutterEnv();
        super.onAttach(context);
        this.delegate = new FlutterActivityAndFragmentDelegate(this);
        this.delegate.onAttach(context);
    }

    /**
     * Not a Fragment callback; forwards a back press to Flutter only when a caller invokes it.
     */
    public void onBackPressed() {
        this.delegate.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initFlutterEnv();
        super.onCreate(savedInstanceState);
        // Registers with greenrobot EventBus so onEventMainThread receives ActivityResultHolder
        // posts; unregistered in onDestroy.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The first call has the delegate build the view; later calls detach the cached view from
        // its old parent, since adding a view that still has a parent throws
        // IllegalStateException.
        if (this.mRootView == null) {
            this.mRootView = this.delegate.onCreateView(layoutInflater, viewGroup, savedInstanceState);
            init(this.mRootView);
        } else {
            ViewParent parent = this.mRootView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this.mRootView);
            }
        }
        return this.mRootView;
    }

    @Override
    public void onDestroy() {
        // Delegate view teardown happens here, not in onDestroyView, so the cached root view
        // survives view recreation; a failure is reported and swallowed so EventBus unregistration
        // still runs.
        super.onDestroy();
        try {
            this.delegate.onDestroyView();
        } catch (Throwable th) {
            ErrorReporter.upload(th);
        }
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Detach, then release, then null the delegate; no forwarding call may come after this.
        super.onDetach();
        this.delegate.onDetach();
        this.delegate.release();
        this.delegate = null;
    }

    /**
     * greenrobot EventBus delivers ActivityResultHolder posts here on the main thread, giving the
     * delegate results that arrive through the bus as well as through onActivityResult.
     */
    public void onEventMainThread(ActivityResultHolder activityResultHolder) {
        this.delegate.onActivityResult(activityResultHolder.requestCode, activityResultHolder.resultCode, activityResultHolder.data);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            this.delegate.onPause();
        } else {
            this.delegate.onResume();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        this.delegate.onLowMemory();
    }

    @Override
    public void onNewIntent(Intent intent) {
        this.delegate.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A hidden tab was already paused by onHiddenChanged(true).
        if (!isHidden()) {
            this.delegate.onPause();
        }
    }

    public void onPostResume() {
        this.delegate.onPostResume();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden tab is skipped here and resumed later by onHiddenChanged(false).
        if (!isHidden()) {
            this.delegate.onResume();
            // Status bar style is reapplied from isDarkTheme on every resume of the shown tab.
            if (isDarkTheme()) {
                StatusBarUtils.resetStatusBarStyle(getActivity());
            } else {
                StatusBarUtils.setLightStatusBar(getActivity());
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Start and stop follow the same hidden rule, but onHiddenChanged only pauses and resumes,
        // so a tab hidden during onStart has delegate.onStart called only on a later onStart while
        // shown.
        if (!isHidden()) {
            this.delegate.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!isHidden()) {
            this.delegate.onStop();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        this.delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Not a Fragment callback; forwards the trim level to the delegate when the activity calls it.
     */
    public void onTrimMemory(int level) {
        this.delegate.onTrimMemory(level);
    }

    /**
     * Not a Fragment callback; forwards only when the activity calls it.
     */
    public void onUserLeaveHint() {
        this.delegate.onUserLeaveHint();
    }

    @Override
    public PlatformPlugin providePlatformPlugin(Activity activity, FlutterEngine flutterEngine) {
        // Returns null when no activity is given; otherwise builds the plugin on the engine's
        // platform channel, bound to getActivity().
        if (activity != null) {
            return new PlatformPlugin(getActivity(), flutterEngine.getPlatformChannel());
        }
        return null;
    }

    @Override
    public FlutterEngine provideFlutterEngine(Context context) {
        // Every instance, of every subclass, receives the same engine object from FlutterHolder.
        return FlutterHolder.getInstance().engine;
    }

    @Override
    public SplashScreen provideSplashScreen() {
        // A splash screen is shown only when the host activity implements SplashScreenProvider;
        // null means none.
        FragmentActivity activity = getActivity();
        if (activity instanceof SplashScreenProvider) {
            return ((SplashScreenProvider) activity).provideSplashScreen();
        }
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sends a "UI_PV" monitor event tagged with the container URL each time the view is
        // created.
        TrackHelper.sendMonitorWithExt(null, "Flutter_Tec", "UI_PV", "intercept", "", getContainerUrl(), null, true);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        // When shown on API 23 or later, reapplies the root window insets to the Flutter view with
        // the bottom inset zeroed; for example, left 0, top 72, right 0, bottom 126 becomes 0, 72,
        // 0, 0. getView() must be non-null here.
        if (isVisible && Build.VERSION.SDK_INT >= 23) {
            WindowInsets windowInsets = getView().getRootWindowInsets();
            int wl = windowInsets.getSystemWindowInsetLeft();
            int wt = windowInsets.getSystemWindowInsetTop();
            int wr = windowInsets.getSystemWindowInsetRight();
            this.delegate.getFlutterView().onApplyWindowInsets(windowInsets.replaceSystemWindowInsets(wl, wt, wr, 0));
        }
    }

    public boolean shouldAttachEngineToActivity() {
        return true;
    }

    @Override
    public boolean shouldFlowTrack() {
        return true;
    }

    /**
     * Called once with the newly built root view; does nothing here.
     */
    private void init(View view) {
    }
}
