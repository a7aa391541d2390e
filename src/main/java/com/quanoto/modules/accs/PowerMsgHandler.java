/*
 * Connects the message-kit library to the app's network, config, logging and account services.
 * bindEnvironment registers an ACCS-backed connection and an MTOP-backed connection with
 * NetworkManager. It also supplies remote config and corrected server time, forwards only warnings
 * and errors to Logcat, and binds MsgEnvironment with the device id, app key, a channel map and
 * login-derived token and user id. AccsConnectionImpl turns outgoing data packages into ACCS
 * requests; its notifyResponse feeds replies back through onResponse with the service id added.
 * MtopConnectionImpl turns a command map into an asynchronous MTOP call and reports the finished
 * response through the given callback.
 */
package com.quanoto.modules.accs;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.accs.ACCSManager;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.messagekit.base.ConfigManager;
import com.taobao.tao.messagekit.base.network.AccsConnection;
import com.taobao.tao.messagekit.base.network.MtopConnection;
import com.taobao.tao.messagekit.base.network.NetworkManager;
import com.taobao.tao.messagekit.core.MsgEnvironment;
import com.taobao.tao.messagekit.core.model.IResultCallback;
import com.taobao.tao.messagekit.core.utils.MsgLog;
import com.ut.device.UTDevice;

import app.shared.base.info.AppInfo;
import app.shared.base.service.LoginService;
import account.ServiceRegistry;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.global.SDKUtils;
import mtopsdk.mtop.intf.MtopBuilder;

public class PowerMsgHandler {
    static {
        ReportUtil.addClassCallTime(-211493496);
    }

    /**
     * Eagerly created; the public field and getInstance return the same object.
     */
    public static final PowerMsgHandler instance = new PowerMsgHandler();

    public static PowerMsgHandler getInstance() {
        return instance;
    }

    /**
     * Created once with the singleton and bound in bindEnvironment; it is exposed so
     * notifyResponse can be called on the same instance NetworkManager holds.
     */
    public final AccsConnectionImpl accsConnection = new AccsConnectionImpl();

    public AccsConnectionImpl getAccsConnection() {
        return accsConnection;
    }

    public void bindEnvironment(Application application) {
        String bindLog = "MsgEnvironment bind" + android.os.Process.myPid();

        // The ACCS connection is the shared field, while a new MTOP connection object is created
        // on each bindEnvironment call.
        NetworkManager.bind(accsConnection);
        NetworkManager.bind(new MtopConnectionImpl());

        // Config lookups are delegated to OrangeConfig with the caller's default; server time
        // comes from the MTOP SDK's corrected clock.
        ConfigManager.setRemoteConfig(new ConfigManager.IRemoteConfig() {
            @Override
            public String getConfig(String groupName, String key, String defaultStr) {
                return OrangeConfig.getInstance().getConfig(groupName, key, defaultStr);
            }

            @Override
            public long getServerTime() {
                return SDKUtils.getCorrectionTimeMillis();
            }
        });

        // Debug, info and verbose messages are dropped; only errors and warnings reach Logcat.
        MsgLog.setLog(new MsgLog.ILog() {
            @Override
            public void d(String TAG, String msg) {
            }

            @Override
            public void e(String TAG, String msg) {
                Log.e(TAG, msg);
            }

            @Override
            public void i(String TAG, String msg) {
            }

            @Override
            public void v(String TAG, String msg) {
            }

            @Override
            public void w(String TAG, String msg) {
                Log.w(TAG, msg);
            }
        });

        // Double-brace initialisation builds an anonymous HashMap subclass mapping the integer
        // codes to the track channel names.
        HashMap<Integer, String> codeTrackChannelMap = new HashMap<Integer, String>() {{
            put(1, "powermsg");
            put(2, "pmmonitor");
        }};
        MsgEnvironment.bind(application,
                UTDevice.getUtdid(application),
                AppInfo.appKey,
                -1,
                codeTrackChannelMap,
                new MsgEnvironment.IInfo() {
                    @Override
                    public String returnToken() {
                        // Token and user id are read from the login service on every call, so they
                        // follow login and logout without rebinding.
                        return ServiceRegistry.getService(LoginService.class).getToken();
                    }

                    @Override
                    public String returnUserId() {
                        return ServiceRegistry.getService(LoginService.class).getUserId();
                    }

                    @Override
                    public String returnHost() {
                        return null;
                    }
                }
        );
    }

    public static class AccsConnectionImpl extends AccsConnection {
        static {
            ReportUtil.addClassCallTime(-820724581);
        }

        @Override
        public void sendData(final DataPackage dataPackage) {
            // Appending "" converts the user id to text, so a null user id becomes the string
            // "null".
            ACCSManager.AccsRequest request = new ACCSManager.AccsRequest(
                    MsgEnvironment.getUserId() + "",
                    dataPackage.serviceId,
                    dataPackage.getBytes(),
                    dataPackage.dataId
            );
            request.setTarget(dataPackage.getTarget());
            // A null or empty host leaves the request's default host; a malformed host is logged
            // and the request is still sent without it.
            try {
                if (!TextUtils.isEmpty(dataPackage.host)) {
                    URL url = new URL(dataPackage.host);
                    request.setHost(url);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                MsgLog.e("AccsConnection", e);
            }
            ACCSManager.sendData(MsgEnvironment.application, request);
            String sendLog = "RequestNet accs sendData normal--dataId:" + dataPackage.dataId + " serverId:" + dataPackage.serviceId;
        }

        /**
         * A fresh map keeps the caller's map unmodified; service_id is put first, so a
         * "service_id" entry in data overwrites it.
         */
        public void notifyResponse(String dataId, String serviceId, int code, Map<String, Object> data) {
            Map<String, Object> map = new HashMap<>();
            map.put("service_id", serviceId);
            if (data != null) {
                map.putAll(data);
            }
            onResponse(dataId, code, map);
            String responseLog = "RequestNet accs onSendData code:" + code;
        }
    }

    public static class MtopConnectionImpl extends MtopConnection {
        static {
            ReportUtil.addClassCallTime(1965716162);
        }

        @Override
        public void request(Map<String, Object> command, IResultCallback callback) {
            MtopRequest mtopRequest = new MtopRequest();
            // Each command value is cast to String; a missing key gives null, while a value of
            // another type throws ClassCastException.
            mtopRequest.setApiName((String) command.get("api"));
            mtopRequest.setVersion((String) command.get("version"));
            mtopRequest.setNeedEcode(false);
            mtopRequest.setNeedSession(false);
            mtopRequest.setData((String) command.get("data"));
            // Only the exact string "post" selects POST; "POST", any other value or a missing key
            // falls back to GET.
            MtopBuilder dispatch = new MtopBuilder(mtopRequest, (String) command.get("did"))
                    .reqMethod(("post").equals(command.get("req")) ? MethodEnum.POST : MethodEnum.GET)
                    .reqContext(command.get("context"))
                    .addListener((MtopCallback.MtopFinishListener) (event, context) -> onMtopFinish(callback, event, context));
            // The value must be an Integer for the unboxing cast; a timeout of 10 becomes 10000
            // milliseconds, and a Long would throw.
            Object timeout = command.get("timeout");
            if (timeout != null) {
                // timeout 以秒为单位
                dispatch.setSocketTimeoutMilliSecond(((int) timeout) * 1000);
            }
            // The request returns immediately; the result comes back later through onMtopFinish.
            dispatch.asyncRequest();
            String sendLog = "RequestNet mtop send normal:" + (String) command.get("api");
        }

        private void onMtopFinish(IResultCallback callback, MtopFinishEvent event, Object context) {
            MtopResponse response = event.getMtopResponse();
            // The callback gets the response code, plus a map holding the ret code under "re_msg",
            // the data JSON under "result" and the request context given to reqContext.
            callback.onResult(response.getResponseCode(),
                    new HashMap<String, Object>() {{
                        put("re_msg", response.getRetCode());
                        put("result", response.getDataJsonObject());
                        put("context", context);
                    }});
        }
    }
}
