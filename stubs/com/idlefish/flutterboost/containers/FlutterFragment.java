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

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.android.SplashScreen;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.platform.PlatformPlugin;

/** A fragment that shows one Flutter page, named by its url, with its parameters. */
public class FlutterFragment extends Fragment implements FlutterActivityAndFragmentDelegate.Host {

    private static final String ARG_URL = "url";
    private static final String ARG_PARAMS = "params";

    /** Makes a FlutterFragment (or a subclass of it) with the page url and parameters as arguments. */
    public static class NewEngineFragmentBuilder {

        private final Class<? extends FlutterFragment> fragmentClass;
        private String url = "";
        private Map<String, Object> params = new HashMap<>();

        public NewEngineFragmentBuilder(Class<? extends FlutterFragment> fragmentClass) {
            this.fragmentClass = fragmentClass;
        }

        public NewEngineFragmentBuilder url(String url) {
            this.url = url;
            return this;
        }

        public NewEngineFragmentBuilder params(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        public FlutterFragment build() {
            FlutterFragment fragment;
            try {
                fragment = fragmentClass.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new RuntimeException("Could not instantiate FlutterFragment subclass (" + fragmentClass.getName() + ")", e);
            }
            BoostFlutterActivity.SerializableMap serializableMap = new BoostFlutterActivity.SerializableMap();
            serializableMap.setMap(params);
            Bundle args = new Bundle();
            args.putString(ARG_URL, url);
            args.putSerializable(ARG_PARAMS, serializableMap);
            fragment.setArguments(args);
            return fragment;
        }
    }

    private FlutterActivityAndFragmentDelegate delegate;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        delegate = new FlutterActivityAndFragmentDelegate(this);
        delegate.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return delegate.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        delegate.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        delegate.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        delegate.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        delegate.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        delegate.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        delegate.onDetach();
        delegate.release();
        delegate = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (delegate != null) {
            delegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public FlutterEngine provideFlutterEngine(Context context) {
        // Null here, so the delegate makes a fresh engine on each attach, whereas FlutterBoost's
        // own fragment hands out its one shared engine.
        return null;
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    @Override
    public void cleanUpFlutterEngine(FlutterEngine flutterEngine) {
    }

    @Override
    public PlatformPlugin providePlatformPlugin(Activity activity, FlutterEngine flutterEngine) {
        return activity != null ? new PlatformPlugin(activity, flutterEngine.getPlatformChannel()) : null;
    }

    @Override
    public SplashScreen provideSplashScreen() {
        return null;
    }

    @Override
    public FlutterView.RenderMode getRenderMode() {
        return FlutterView.RenderMode.surface;
    }

    @Override
    public FlutterView.TransparencyMode getTransparencyMode() {
        return FlutterView.TransparencyMode.transparent;
    }

    @Override
    public String getContainerUrl() {
        Bundle args = getArguments();
        return args != null ? args.getString(ARG_URL, "") : "";
    }

    @Override
    public Map getContainerUrlParams() {
        Bundle args = getArguments();
        Object params = args != null ? args.getSerializable(ARG_PARAMS) : null;
        if (params instanceof BoostFlutterActivity.SerializableMap) {
            return ((BoostFlutterActivity.SerializableMap) params).getMap();
        }
        return new HashMap<>();
    }
}
