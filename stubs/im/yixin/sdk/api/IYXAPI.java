// Stand-in for the Yixin open SDK (im.yixin.sdk; not served by the registry).
package im.yixin.sdk.api;

/** The share entry of the Yixin app, made by {@link YXAPIFactory#createYXAPI}. */
public interface IYXAPI extends d {
    boolean registerApp();

    boolean isYXAppInstalled();

    /** Hands the request to the Yixin app; false when it can't be reached. */
    boolean sendRequest(SendMessageToYX.Req request);
}
