/*
 * Holds the process-wide signaling transport. A channel handler is registered and paired with a
 * fresh ArtcSignalRxImpl for incoming data. The static send and cancel methods then use it, taking
 * their arguments as a JSON object of string values. All state is static, so the protocol set
 * through any instance is seen by every instance. @Keep stops code shrinking from removing or
 * renaming the class.
 */
package com.taobao.artc.signal;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taobao.artc.api.ArtcSignalChannelHandler;
import com.taobao.artc.api.ArtcSignalRxHander;
import com.taobao.artc.utils.ArtcLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

@Keep
public class ArtcSignalChannel {
    static {
        ReportUtil.addClassCallTime(-1879456144);
    }

    private static ArtcSignalChannelHandler mSignalTxHandler = null;
    private static ArtcSignalRxHander mSignalRxHandler = null;
    public String getProtocol() {
        // mProtocol is static, so setProtocol on one instance changes what getProtocol returns on
        // all of them.
        return mProtocol;
    }
    private static String mProtocol = null;
    private static String TAG = "ArtcSignalChannel";
    public static String signal_ACCS = "accs";
    public static String signal_LWP = "lwp";
    public static String signal_ALICOM = "mqtt";

    public static void registerSignalChannelHandler(ArtcSignalChannelHandler signalTxHandler) {
        mSignalTxHandler = signalTxHandler;
        if (mSignalTxHandler != null) {
            // Each registration creates a new receive handler and wires it into the transport so
            // inbound data reaches ArtcSignalRxImpl. Passing null clears only the transmit side
            // and leaves the previous receive handler in place.
            mSignalRxHandler = new ArtcSignalRxImpl();
            mSignalTxHandler.setRxHander(mSignalRxHandler);
        } else {
            ArtcLog.d(TAG, "mSignalRxHandler is null");
        }

    }

    public static void unregisterSignalChannelHandler(){
        // Only the references held here are dropped; the old transport keeps the receive handler
        // it was given.
        mSignalRxHandler = null;
        mSignalTxHandler = null;
    }

    public static boolean cancelSendSignalData(String id, String args) {
        // args is parsed before the handler check, so malformed JSON throws even when no handler
        // is registered. For example, {"channelId":"c1","commandId":"sdp"} becomes a map with
        // those two entries.
        Map<String,String> params = JSON.parseObject(args, new TypeReference<Map<String, String>>() {
        });
        if (mSignalTxHandler != null) {
            return mSignalTxHandler.cancelSend(id, params);
        }
        return false;
    }

    /*
     * signaling by json
     */
    public static String sendSignalData(byte[] data, String args) {

        Map<String,String> params = JSON.parseObject(args, new TypeReference<Map<String, String>>() {
        });

        // Returns null when no handler is registered.
        if (mSignalTxHandler == null) {
            return null;
        }
        // The handler's return value becomes the data id: null from the LWP channel, and
        // ArtcAccsHandler's id from the ACCS channel.
        String dataId = mSignalTxHandler.sendData(data, params);

        // Logged at error level on every send, with null printed for any key absent from args.
        ArtcLog.e(TAG, "sendSignalData, " +
                "channelId: " + params.get("channelId")  + ", " +
                "deviceId: "+ params.get("deviceId") + ", " +
                "sequenceId: "+ params.get("sequenceId") + ", " +
                "commandId: "+ params.get("commandId") + ", " +
                "userId: "+ params.get("userId") + ", " +
                "dataId: "+ dataId);
        return dataId;
    }

    public void setProtocol(String protocol) {
        mProtocol = protocol;
    }

}
