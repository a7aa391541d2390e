// Stand-in for part of the Flutter Android embedding (io.flutter), which is served from Flutter's
// own download site, not from the registry. No Dart code runs: messages sent to Dart go nowhere.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.systemchannels.PlatformChannel;

public class FlutterEngine {

    private final Context context;
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PlatformChannel platformChannel = new PlatformChannel(dartExecutor);

    public FlutterEngine(Context context) {
        this.context = context;
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PlatformChannel getPlatformChannel() {
        return platformChannel;
    }

    public void destroy() {
    }

    public static String getEngineVersion() {
        return "";
    }

    public static String getUCEngineVersion() {
        return "";
    }

    public static String getBuildTimestamp() {
        return "";
    }
}
