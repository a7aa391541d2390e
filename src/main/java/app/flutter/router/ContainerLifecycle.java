/*
 * Declares the callbacks a Flutter container's lifecycle object receives: creation, start, stop,
 * destruction, back presses, new intents, activity and permission results, memory pressure, and
 * numbered messages carrying a position and parameter map.
 */
package app.flutter.router;

import android.content.Intent;

import java.util.Map;

/**
 * Interface representing the lifecycle of a Flutter container.
 */
public interface ContainerLifecycle {

    void onCreate();

    void onStart();

    void onStop();

    void onDestroy();

    void onBackPressed();

    boolean isFinished();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onTrimMemory(int level);

    void onLowMemory();

    void handleMessage(int messageId, int position, Map<String, Object> paramMap);
}
