/*
 * Lazily reads and caches two preference-backed settings, the environment tag list and the HTTP
 * proxy switch, with a setter that updates the cache and persists the new value.
 */
package kwt.mock;

import app.util.PreferenceUtils;

import java.util.List;

public class MockProxyConfig {
    public static Boolean httpProxyEnabled;
    public static List envTags;

    public static List getEnvTags() {
        if (envTags == null) {
            envTags = PreferenceUtils.getList("kwt_env_tag", "[]");
        }
        return envTags;
    }

    public static Boolean isHttpProxyEnabled() {
        if (httpProxyEnabled == null) {
            httpProxyEnabled = PreferenceUtils.getBoolean("kwt_http_proxy_value", false);
        }
        return httpProxyEnabled;
    }

    public static void setHttpProxyEnabled(Boolean enabled) {
        // Compares Boolean references; while the cache is still null, any non-null argument is
        // written through to preferences.
        if (enabled == httpProxyEnabled) {
            return;
        }
        httpProxyEnabled = enabled;
        PreferenceUtils.putBoolean("kwt_http_proxy_value", enabled);
    }
}
