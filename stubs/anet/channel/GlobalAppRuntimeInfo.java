// Stand-in for the ANet network library of Taobao (anet.channel), which is not served:
// the app's values the library sends with its requests, kept as set.
package anet.channel;

public class GlobalAppRuntimeInfo {

    private static volatile String ttid;

    public static void setTtid(String value) {
        ttid = value;
    }
}
