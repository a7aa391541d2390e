// Stand-in for the Taobao update SDK (com.taobao.update), whose update server and core are not in the app:
// the source of update offers. There is no update server here, so a request finds no offer.
package com.taobao.update.datasource;

public class UpdateDataSource {

    private static final UpdateDataSource INSTANCE = new UpdateDataSource();

    public static UpdateDataSource getInstance() {
        return INSTANCE;
    }

    /** Asks the update server for offers; none is reachable, so nothing is offered. */
    public void startUpdate(boolean background, boolean foreground) {
    }
}
