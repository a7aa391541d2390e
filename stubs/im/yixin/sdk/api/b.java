// Stand-in for the Yixin open SDK (im.yixin.sdk; not served by the registry).
package im.yixin.sdk.api;

/** The Yixin app's answer to a request of this app: its kind, code (0 done, -1/-3 failed, -2 cancelled) and text. */
public abstract class b {
    public int errCode;
    public String errStr;

    public abstract int getType();
}
