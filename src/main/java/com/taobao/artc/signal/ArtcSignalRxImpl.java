/*
 * Receives signaling events from a transport and forwards incoming payloads to native code. onData
 * queues each payload on AThreadPool.executeSig. There the args are copied, tagged with the
 * dataId, serialized to JSON and passed to onSignalRecv. Disconnects and send errors are logged
 * and reported through ArtcApiUT, connects are only logged, and responses are ignored.
 */
package com.taobao.artc.signal;

import com.alibaba.fastjson.JSON;
import com.taobao.artc.api.ArtcSignalRxHander;
import com.taobao.artc.utils.AThreadPool;
import com.taobao.artc.utils.ArtcApiUT;
import com.taobao.artc.utils.ArtcLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class ArtcSignalRxImpl extends ArtcSignalRxHander {
    public final String TAG = "ArtcEngineImpl";

    static {
        ReportUtil.addClassCallTime(1491248761);
    }

    public ArtcSignalRxImpl() {
    }

    private static void execute(Runnable runner) {
        AThreadPool.executeSig(runner);
    }

    /**
     * Implemented in native code. The library providing it must be loaded before onData's task
     * runs, or the call throws UnsatisfiedLinkError.
     */
    public static native void onSignalRecv(byte[] data, String args);

    @Override
    public void onConnected(Map<String, String> args) {
        ArtcLog.i(TAG, "onConnected, args: " + args);
    }

    @Override
    public void onDisconnected(Map<String, String> args) {
        ArtcLog.e(TAG, "onDisconnected, args: " + args);
        ArtcApiUT.commit("onDisconnected, args: " + args);
    }

    @Override
    public void onData(final String dataId, final byte[] data, final Map<String, String> args) {
        // The final parameters are captured by the task, which runs through executeSig instead of
        // on the calling transport thread.
        execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> nArgs = args;
                // The arguments are copied and always get a "dataId" entry.
                if(nArgs == null){
                    nArgs = new HashMap<String, String>();
                } else {
                    // Copying leaves the caller's map untouched and also works when that map is
                    // read-only. A dataId already present in args is overwritten by the first
                    // argument; ArtcLWPChannel passes lwp for both.
                    nArgs = new HashMap<String, String>(args);
                }
                nArgs.put("dataId", dataId);
                ArtcLog.e(TAG, "onData begin, dataId: " + dataId + ", arg: " + nArgs);
                ArtcApiUT.commit("onData begin, dataId: " + dataId + ", arg: " + nArgs);
                // For example, dataId lwp with empty args gives the JSON {"dataId":"lwp"}.
                onSignalRecv(data, JSON.toJSONString(nArgs));
                ArtcLog.i(TAG, "onData end");
            }
        });
    }

    @Override
    public void onResponse(String dataId, int errorCode, Map<String, String> args){
    }
    @Override
    public void onSendError(String dataId, int errorCode, Map<String, String> args) {
        ArtcLog.e(TAG, "onSendError, dataId: " + dataId + ", errorCode: " + errorCode + ", args: " + args);
        ArtcApiUT.commit("onSendError, dataId: " + dataId + ", errorCode: " + errorCode + ", args: " + args);
    }
}
