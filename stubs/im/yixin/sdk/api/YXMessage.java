// Stand-in for the Yixin open SDK (im.yixin.sdk; not served by the registry).
package im.yixin.sdk.api;

public class YXMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public YXWebPageMessageData messageData;

    public YXMessage(YXWebPageMessageData messageData) {
        this.messageData = messageData;
    }
}
