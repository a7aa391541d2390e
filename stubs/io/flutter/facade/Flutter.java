// Stand-in for the first Flutter Android embedding's entry (io.flutter.facade), which is served from
// Flutter's own download site, not from the registry: makes the view of a Flutter page on its route.
package io.flutter.facade;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

import io.flutter.view.FlutterView;

public final class Flutter {
    private Flutter() {
    }

    public static FlutterView createView(Activity activity, Lifecycle lifecycle, String initialRoute) {
        return new FlutterView(activity, initialRoute);
    }
}
