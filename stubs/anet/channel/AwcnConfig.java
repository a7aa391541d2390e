// Stand-in for the ANet network library of Taobao (anet.channel), which is not served:
// the library's connection switches, kept as set.
package anet.channel;

public class AwcnConfig {

    private static volatile boolean http3Enable;
    private static volatile String complexConnectWhiteList;

    public static void setHttp3Enable(boolean enable) {
        http3Enable = enable;
    }

    public static void setComplexConnectWhiteList(String whiteList) {
        complexConnectWhiteList = whiteList;
    }
}
