// Stand-in for the Yixin open SDK (im.yixin.sdk; not served by the registry).
package im.yixin.sdk.api;

public class YXWebPageMessageData {
    public String webPageUrl;
}
