// Stand-in for part of the Flutter Android embedding (io.flutter), which is served from Flutter's
// own download site, not from the registry. No Dart code runs: messages sent to Dart go nowhere.
package io.flutter.plugin.common;

public class EventChannel {

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    private final BinaryMessenger messenger;
    private final String name;
    private StreamHandler handler;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setStreamHandler(StreamHandler handler) {
        this.handler = handler;
    }
}
