// Stand-in for part of the Flutter Android embedding (io.flutter), which is served from Flutter's
// own download site, not from the registry. No Dart code runs: messages sent to Dart go nowhere.
package io.flutter.embedding.engine.dart;

import java.nio.ByteBuffer;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor implements BinaryMessenger {

    @Override
    public void send(String channel, ByteBuffer message) {
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
    }
}
