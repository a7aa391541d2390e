// Stand-in for the ARTC real-time audio/video SDK's API (com.taobao.artc.api): a signalling channel
// (ACCS, LWP, ...) that sends the engine's signalling data and hands what it receives to a receiver.
package com.taobao.artc.api;

import java.util.Map;

public abstract class ArtcSignalChannelHandler {
    /** Stops a pending send; answers whether it was stopped. */
    public abstract boolean cancelSend(String dataId, Map<String, String> args);

    /** Sends data; answers the id of the send, or null when none was made. */
    public abstract String sendData(byte[] data, Map<String, String> args);

    /** The receiver of this channel's incoming data and events. */
    public abstract void setRxHander(ArtcSignalRxHander rxHander);
}
