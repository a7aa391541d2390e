package com.quanoto.bridge_plugin.router;

import android.content.Context;

import com.idlefish.flutterboost.containers.FlutterFragment;

import flutter.FlutterHolder;
import io.flutter.embedding.engine.FlutterEngine;

/**
 * The Flutter page fragment of {@link KlFlutterContainerActivity}. Like the Flutter tabs, it runs
 * on the single engine held by FlutterHolder; while that is not set, the container makes its own.
 */
public class KlFlutterFragment extends FlutterFragment {

    @Override
    public FlutterEngine provideFlutterEngine(Context context) {
        return FlutterHolder.getInstance().engine;
    }
}
