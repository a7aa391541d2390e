// Stand-in for the first Flutter Android embedding's view (io.flutter.view), which is served from
// Flutter's own download site, not from the registry. No Dart code runs: the surface stays empty, and
// the route it was opened on is only kept.
package io.flutter.view;

import android.content.Context;
import android.view.SurfaceView;

public class FlutterView extends SurfaceView {
    private final String initialRoute;

    public FlutterView(Context context, String initialRoute) {
        super(context);
        this.initialRoute = initialRoute;
    }

    public String getInitialRoute() {
        return initialRoute;
    }

    /** Frees the view's engine (none runs here); the view is not used again. */
    public void destroy() {
    }
}
