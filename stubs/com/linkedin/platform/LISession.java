// Stand-in for the LinkedIn mobile SDK's session (com.linkedin.platform; not served by the registry).
package com.linkedin.platform;

public class LISession {
    private final AccessToken accessToken;

    public LISession(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
