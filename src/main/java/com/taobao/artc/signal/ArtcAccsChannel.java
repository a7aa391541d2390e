/*
 * Adapts the signaling handler interface to ArtcAccsHandler's static methods, sending each payload
 * to the userId and serviceId taken from args and registering the receive handler there.
 */
package com.taobao.artc.signal;

import com.taobao.artc.accs.ArtcAccsHandler;
import com.taobao.artc.api.ArtcSignalChannelHandler;
import com.taobao.artc.api.ArtcSignalRxHander;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class ArtcAccsChannel extends ArtcSignalChannelHandler {
    public ArtcSignalRxHander rxHanler = null;

    static {
        ReportUtil.addClassCallTime(1038211846);
    }

    @Override
    public boolean cancelSend(String dataId, Map<String, String> args) {
        ArtcAccsHandler.cancelSend(dataId);
        // Returns false regardless of what ArtcAccsHandler.cancelSend did.
        return false;
    }

    @Override
    public String sendData(byte[] data, Map<String, String> args) {
        // Whatever ArtcAccsHandler returns is handed back to the caller as the data id.
        return ArtcAccsHandler.sendData(args.get("userId"), args.get("serviceId"), data);
    }

    @Override
    public void setRxHander(ArtcSignalRxHander rxHander) {
        ArtcAccsHandler.setRxHander(rxHander);
    }
}
