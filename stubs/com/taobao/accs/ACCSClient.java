// Stand-in for the Taobao ACCS push channel SDK's per-app client. There is no push server here:
// binding or unbinding a user opens no channel; the client only remembers the user it was last bound to.
package com.taobao.accs;

public class ACCSClient {

    private static final ACCSClient CLIENT = new ACCSClient();

    private String boundUser;

    public static ACCSClient getAccsClient() throws AccsException {
        return CLIENT;
    }

    public void bindUser(String userId) {
        boundUser = userId;
    }

    public void unbindUser() {
        boundUser = null;
    }
}
