// Stand-in for the client configuration of the Taobao ACCS push channel SDK (com.taobao.accs).
// DEFAULT_CENTER_HOSTS lists the hosts of the channel's centre; no channel connects in this build,
// so it names none.
package com.taobao.accs;

public class AccsClientConfig {
    public static final String[] DEFAULT_CENTER_HOSTS = new String[0];
}
