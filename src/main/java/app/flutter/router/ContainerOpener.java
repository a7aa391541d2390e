/*
 * Opens a container for a URL with parameters, request code and extras.
 */
package app.flutter.router;

import android.content.Context;

import java.util.Map;

public interface ContainerOpener {
    void openContainer(Context context, String url, Map<String, Object> urlParams, int requestCode, Map<String, Object> exts);
}
