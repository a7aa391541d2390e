package com.quanoto.klweb.util;

/**
 * One call from page script, posted from the JS thread to the main thread: the callback id, the
 * bridge method's name and its parameters as JSON text.
 */
public class JsBridgeMessage {

    public final int id;

    public final String method;

    public final String params;

    public JsBridgeMessage(int id, String method, String params) {
        this.id = id;
        this.method = method;
        this.params = params;
    }
}
