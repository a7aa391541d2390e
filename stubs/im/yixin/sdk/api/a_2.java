// Stand-in for the Yixin open SDK (im.yixin.sdk; not served by the registry).
package im.yixin.sdk.api;

/** A request the Yixin app sends to this app. */
public abstract class a_2 {
}
