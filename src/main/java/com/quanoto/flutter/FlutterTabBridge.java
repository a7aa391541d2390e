/*
 * Implements RouterService2 on the Flutter layer: the initialisation check and removeParam go to
 * FlutterInitial, setParam and setExtra post through two different event bridges, and the three
 * class getters return this package's tab fragment classes.
 */
package com.quanoto.flutter;

import account.RouterService2;

import app.flutter.bridge.FlutterEventBridge;

public class FlutterTabBridge implements RouterService2 {
    @Override
    public synchronized void removeParam(String key) {
        FlutterInitial.INSTANCE.init(key);
    }

    @Override
    public void setParam(String key, Object param) {
        FlutterEventBridge.INSTANCE.postEvent(param, key);
    }

    @Override
    public void setExtra(String key, Object extra) {
        db.FlutterEventBridge.getInstance().sendEvent(key, extra);
    }

    @Override
    public Class<?> getHostClass() {
        return LikeTabPageFragment.class;
    }

    @Override
    public boolean isInited() {
        return FlutterInitial.INSTANCE.isReady();
    }

    @Override
    public Class<?> getPageClass() {
        return BuyItTabPageFragment.class;
    }

    @Override
    public Class<?> getViewClass() {
        return ActivityTabPageFragment.class;
    }
}
