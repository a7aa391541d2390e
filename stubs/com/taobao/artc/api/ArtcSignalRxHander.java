// Stand-in for the ARTC real-time audio/video SDK's API (com.taobao.artc.api): the receiver of a
// signalling channel's connection events, incoming data and send results.
package com.taobao.artc.api;

import java.util.Map;

public abstract class ArtcSignalRxHander {
    public abstract void onConnected(Map<String, String> args);

    public abstract void onDisconnected(Map<String, String> args);

    public abstract void onData(String dataId, byte[] data, Map<String, String> args);

    public abstract void onResponse(String dataId, int errorCode, Map<String, String> args);

    public abstract void onSendError(String dataId, int errorCode, Map<String, String> args);
}
