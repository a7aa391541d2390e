// Stand-in for the Yixin open SDK (im.yixin.sdk; not served by the registry).
package im.yixin.sdk.api;

/** Hears what the Yixin app hands to this app's entry page. */
public interface e {
    void onReq(a_2 req);

    void onResp(b resp);
}
