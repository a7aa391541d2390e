// Stand-in for the Yixin open SDK (im.yixin.sdk; not served by the registry).
package im.yixin.sdk.api;

/** The message-send exchange. */
public final class g {
    private g() {
    }

    /** The answer to a {@link SendMessageToYX.Req}. */
    public static class b extends im.yixin.sdk.api.b {
        /** The kind of a send-message answer. */
        public static final int TYPE = 1;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
