/*
 * Receives ACCS push channel callbacks through TaoBaseService and logs bind, unbind, send,
 * response and data events, either as key-value pairs through ALog or as text through LogUtils.
 * Responses and incoming data also send a monitor event to TrackHelper. Connect and disconnect
 * callbacks also keep the static isDefaultAccsConnected flag, which every instance shares, in step
 * with the in-app connection to one of the library's default center hosts. The flag starts true.
 */
package com.quanoto.modules.push.accs;

import com.quanoto.base.util.LogUtils;
import com.quanoto.modules.track.TrackHelper;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.accs.utl.ALog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import kotlin.text.Charsets;

public final class KlAccsService extends TaoBaseService {
    private static final String TAG = "AccsReceiveService";
    public static final Companion Companion = new Companion((byte) 0);
    /**
     * Only onConnected and onDisconnected change this flag, and only for in-app connections whose
     * host is in AccsClientConfig.DEFAULT_CENTER_HOSTS.
     */
    private static boolean isDefaultAccsConnected = true;

    @Override // com.taobao.accs.base.TaoBaseService
    public final void onBind(String serviceId, int errorCode, TaoBaseService.ExtraInfo extraInfo) {
        // ALog takes alternating key and value entries, so the array is twice as long as the
        // number of logged fields.
        Object[] objArr = new Object[4];
        objArr[0] = "serviceId";
        objArr[1] = serviceId;
        objArr[2] = "errorCode";
        objArr[3] = Integer.valueOf(errorCode);
        ALog.d(TAG, "onBind", objArr);
    }

    @Override // com.taobao.accs.base.TaoBaseService
    public final void onUnbind(String serviceId, int errorCode, TaoBaseService.ExtraInfo extraInfo) {
        Object[] objArr = new Object[4];
        objArr[0] = "serviceId";
        objArr[1] = serviceId;
        objArr[2] = "errorCode";
        objArr[3] = Integer.valueOf(errorCode);
        ALog.d(TAG, "onUnbind", objArr);
    }

    @Override // com.taobao.accs.base.TaoBaseService
    public final void onSendData(String serviceId, String dataId, int errorCode, TaoBaseService.ExtraInfo extraInfo) {
        Object[] objArr = new Object[6];
        objArr[0] = "serviceId";
        objArr[1] = serviceId;
        objArr[2] = "dataId";
        objArr[3] = dataId;
        objArr[4] = "errorCode";
        objArr[5] = Integer.valueOf(errorCode);
        ALog.d(TAG, "onSendData", objArr);
    }

    @Override // com.taobao.accs.base.TaoBaseService
    public final void onResponse(String serviceId, String dataId, int errorCode, byte[] bArr, TaoBaseService.ExtraInfo extraInfo) {
        // The payload is decoded as UTF-8 only for logging; a null payload is logged as the text
        // null and does not fail.
        LogUtils.d("serviceId:" + serviceId + " dataId:" + dataId + " errorCode:" + errorCode + " bytes:" + (bArr != null ? new String(bArr, Charsets.UTF_8) : null) + " extraInfo:" + String.valueOf(extraInfo));
        // The error code is sent as text, and only code 200 counts as success, so a 404 is
        // recorded as a failure.
        TrackHelper.sendMonitor(null, "accs", "onResponse", null, String.valueOf(errorCode), null, errorCode == 200);
    }

    @Override // com.taobao.accs.base.TaoBaseService
    public final void onData(String serviceId, String userId, String dataId, byte[] bArr, TaoBaseService.ExtraInfo extraInfo) {
        LogUtils.d("serviceId:" + serviceId + " userId:" + userId + " dataId:" + dataId + "  bytes:\n" + (bArr != null ? new String(bArr, Charsets.UTF_8) : null) + "\n extraInfo:" + String.valueOf(extraInfo));
        // Every incoming data event is recorded as a successful monitor event with no error code.
        TrackHelper.sendMonitor(null, "accs", "onResponse", null, null, null, true);
    }

    @Override // com.taobao.accs.base.TaoBaseService
    public final void onConnected(TaoBaseService.ConnectInfo connectInfo) {
        Object[] objArr = new Object[4];
        objArr[0] = "host";
        objArr[1] = connectInfo.host;
        objArr[2] = "isInapp";
        objArr[3] = Boolean.valueOf(connectInfo.isInapp);
        ALog.d(TAG, "onConnected", objArr);
        try {
            String host = connectInfo.host;
            String[] array = AccsClientConfig.DEFAULT_CENTER_HOSTS;
            // connectInfo.host is parsed as a URL and only its host name is looked up, so the
            // scheme, port and path do not affect the match.
            if (Arrays.asList(Arrays.copyOf(array, array.length)).contains(new URL(host).getHost())) {
                // Connections to the same host that are not in-app leave the flag unchanged.
                if (connectInfo.isInapp) {
                    isDefaultAccsConnected = true;
                    LogUtils.d("accs连接建立");
                }
            }
        } catch (MalformedURLException e) {
            // A host string that is not a valid URL only prints the stack trace, and the flag
            // keeps its previous value.
            e.printStackTrace();
        }
    }

    @Override // com.taobao.accs.base.TaoBaseService
    public final void onDisconnected(TaoBaseService.ConnectInfo connectInfo) {
        Object[] objArr = new Object[8];
        objArr[0] = "host";
        objArr[1] = connectInfo.host;
        objArr[2] = "isInapp";
        objArr[3] = Boolean.valueOf(connectInfo.isInapp);
        objArr[4] = "errorCode";
        objArr[5] = Integer.valueOf(connectInfo.errorCode);
        objArr[6] = "errorDetail";
        objArr[7] = connectInfo.errordetail;
        // Logged at error level, with the error code and detail that the connect log does not
        // have.
        ALog.e(TAG, "onDisconnected", objArr);
        try {
            String host = connectInfo.host;
            String[] array = AccsClientConfig.DEFAULT_CENTER_HOSTS;
            // This is the same host check as in onConnected, so only a drop of the in-app
            // default-host connection clears the flag.
            if (Arrays.asList(Arrays.copyOf(array, array.length)).contains(new URL(host).getHost())) {
                if (connectInfo.isInapp) {
                    isDefaultAccsConnected = false;
                    LogUtils.d("accs连接失败");
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty holder; the static Companion field is built through the byte-taking constructor,
     * which delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
