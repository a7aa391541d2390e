// Stand-in for the Yixin open SDK (im.yixin.sdk; not served by the registry).
package im.yixin.sdk.api;

public final class SendMessageToYX {
    private SendMessageToYX() {
    }

    /** scene 0: a friend's chat, 1: the timeline. */
    public static class Req {
        public String transaction;
        public YXMessage message;
        public int scene;
    }
}
