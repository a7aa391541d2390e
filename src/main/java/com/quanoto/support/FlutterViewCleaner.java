package com.quanoto.support;

import android.view.ViewGroup;

import io.flutter.view.FlutterView;

/**
 * Lets go of a Flutter page's view when its page is destroyed: out of its container, its engine freed.
 */
public final class FlutterViewCleaner {

    private FlutterViewCleaner() {
    }

    public static void clean(FlutterView view) {
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.destroy();
    }
}
