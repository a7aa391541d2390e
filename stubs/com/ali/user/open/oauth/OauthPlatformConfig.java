// Stand-in for the Ali member / UCC account SDK (com.ali.user.open). There is no account server:
// the platform credentials are kept per site for lookups, and no OAuth ever succeeds.
package com.ali.user.open.oauth;

import java.util.HashMap;
import java.util.Map;

public final class OauthPlatformConfig {
    private static final Map<String, AppCredential> CONFIGS = new HashMap<>();

    private OauthPlatformConfig() {
    }

    public static synchronized void setOauthConfig(String site, AppCredential credential) {
        CONFIGS.put(site, credential);
    }

    public static synchronized AppCredential getOauthConfig(String site) {
        return CONFIGS.get(site);
    }
}
