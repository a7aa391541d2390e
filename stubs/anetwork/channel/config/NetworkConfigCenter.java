// Stand-in for the ANet network library's switch board (anetwork.channel.config.NetworkConfigCenter).
// Holds the SSL / SPDY / HTTPS-validation switches; the stand-in network reads nothing else.
package anetwork.channel.config;

public final class NetworkConfigCenter {
    private static volatile boolean sslEnabled = true;
    private static volatile boolean spdyEnabled = true;
    private static volatile boolean httpsValidationEnabled = true;

    private NetworkConfigCenter() {
    }

    public static void setSSLEnabled(boolean enabled) {
        sslEnabled = enabled;
    }

    public static boolean isSSLEnabled() {
        return sslEnabled;
    }

    public static void setSpdyEnabled(boolean enabled) {
        spdyEnabled = enabled;
    }

    public static boolean isSpdyEnabled() {
        return spdyEnabled;
    }

    public static void setHttpsValidationEnabled(boolean enabled) {
        httpsValidationEnabled = enabled;
    }

    public static boolean isHttpsValidationEnabled() {
        return httpsValidationEnabled;
    }
}
