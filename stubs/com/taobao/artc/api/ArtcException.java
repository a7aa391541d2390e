// Stand-in for the ARTC real-time audio/video SDK's API (com.taobao.artc.api): the failure that
// its calls throw, with the SDK's message.
package com.taobao.artc.api;

public class ArtcException extends Exception {
    public ArtcException(String message) {
        super(message);
    }
}
