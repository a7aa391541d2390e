// Stand-in for the Taobao update SDK (com.taobao.update), whose update server and core are not in the app:
// the host's settings of the SDK.
package com.taobao.update;

public class Config {

    /** Whether coming to the foreground asks the update server again. */
    public boolean foregroundRequest;
}
