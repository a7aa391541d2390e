package lib.kaola.app.pay.paycode.bridge;

import net.melsatia.ContextJsonCallback;

/** The page's pending answer: the bridge's callback and the id of the call it answers. */
public class JsBridgeCallback {

    private final ContextJsonCallback listener;
    private final int callbackId;

    public JsBridgeCallback(ContextJsonCallback listener, int callbackId) {
        this.listener = listener;
        this.callbackId = callbackId;
    }

    public ContextJsonCallback getListener() {
        return listener;
    }

    public int getCallbackId() {
        return callbackId;
    }
}
