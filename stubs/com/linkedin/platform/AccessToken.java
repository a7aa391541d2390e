// Stand-in for the LinkedIn mobile SDK's access token (com.linkedin.platform; not served by the registry).
package com.linkedin.platform;

public class AccessToken {
    private final String value;

    public AccessToken(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
