// Stand-in for the NetEase URS account SDK facade (com.netease.loginapi). There is no account
// server: every request answers with an error through its callback.
package com.netease.loginapi;

public interface URSdkCapability {

    class URSCapabilityException extends Exception {
        public URSCapabilityException(String message) {
            super(message);
        }
    }

    String getName();

    Object get();

    void setup(URSdkEnv env);

    void release() throws URSCapabilityException;

    String[] requirePermissions();

    String requiredMinSdkVersion();
}
