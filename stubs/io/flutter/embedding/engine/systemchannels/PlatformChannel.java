// Stand-in for part of the Flutter Android embedding (io.flutter), which is served from Flutter's
// own download site, not from the registry. No Dart code runs: messages sent to Dart go nowhere.
package io.flutter.embedding.engine.systemchannels;

import io.flutter.embedding.engine.dart.DartExecutor;

public class PlatformChannel {

    private final DartExecutor dartExecutor;

    public PlatformChannel(DartExecutor dartExecutor) {
        this.dartExecutor = dartExecutor;
    }
}
