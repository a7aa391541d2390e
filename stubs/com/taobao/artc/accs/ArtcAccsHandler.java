// Stand-in for the ARTC SDK's bridge to the ACCS push channel (com.taobao.artc.accs), a push
// service that is not in this build: nothing is sent (no send id) and nothing arrives; the receiver
// is kept as the channel would keep it.
package com.taobao.artc.accs;

import com.taobao.artc.api.ArtcSignalRxHander;

public final class ArtcAccsHandler {
    private static volatile ArtcSignalRxHander rxHander;

    private ArtcAccsHandler() {
    }

    public static void cancelSend(String dataId) {
    }

    /** No ACCS connection here: the data is not sent and no send id is given. */
    public static String sendData(String userId, String serviceId, byte[] data) {
        return null;
    }

    public static void setRxHander(ArtcSignalRxHander handler) {
        rxHander = handler;
    }
}
