/*
 * On each broadcast it receives while the network is available, requests the gateway's
 * /gw/serverTime endpoint and records the offset between the server clock and the device clock.
 * The parser pulls serverTime out of the JSON body. The success callback converts it into a
 * difference and writes that value to InitializationAppInfo.sDiffTime, AppRuntime and the diffTime
 * preference. Failures are only logged or ignored, so the previously stored offset remains.
 */
package com.quanoto.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quanoto.base.app.AppRuntime;
import com.quanoto.common.utils.NetworkUtils;
import app.util.PreferenceUtils;
import com.quanoto.base.util.LogUtils;
import com.quanoto.modules.boot.init.InitializationAppInfo;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.NetConfig;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.ResponseParser2;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class TimeChangeReceiver extends BroadcastReceiver {
    static {
        ReportUtil.addClassCallTime(-753154903);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtils.isNetworkAvailable()) {
            try {
                RequestBuilder<Long> request = new RequestBuilder<>();
                request.setPath("/gw/serverTime");
                request.setTrackPath("/gw/serverTime");
                request.setHost(NetConfig.getGatewayHost());
                request.setParser(new ResponseParser2<Long>() {
                    @Override
                    public final Long parseResponse(String responseBody) throws Exception {
                        return parseServerTime(responseBody);
                    }

                    private Long parseServerTime(String responseBody) throws Exception {
                        // The result stays null for an empty body or JSON that does not parse, and
                        // becomes -1 when the field is missing or not numeric.
                        Long serverTime = null;
                        if (!TextUtils.isEmpty(responseBody)) {
                            try {
                                JSONObject rootJsonObject = new JSONObject(responseBody);
                                serverTime = rootJsonObject.optLong("serverTime", -1);
                            } catch (Exception e) {
                                LogUtils.printException(e);
                            }
                        }
                        return serverTime;
                    }
                });
                request.setCallback(new QuanotoRequestEngine.NetCallback<Long>() {
                                        @Override
                                        public final void onSuccess(Long serverTime) {
                                            if (serverTime != null) {
                                                // A non-positive server time, including the -1 for a
                                                // missing field, sets the offset to 0. Example: a
                                                // server time of 1,000,500 ms against a device time
                                                // of 1,000,000 ms gives 500, and adding that to
                                                // device time approximates server time.
                                                InitializationAppInfo.sDiffTime = serverTime > 0 ? serverTime - System.currentTimeMillis() : 0;
                                                AppRuntime.get().setServerDiffTime(InitializationAppInfo.sDiffTime);
                                                PreferenceUtils.saveLong("diffTime", InitializationAppInfo.sDiffTime);
                                            }
                                        }

                                        // Errors are dropped without logging, so the stored offset
                                        // is left unchanged.
                                        @Override
                                        public final void onError(int errCode, String errMsg, Object cookie) {
                                        }
                                    }
                );
                new QuanotoRequestEngine().post(request);
            } catch (Exception e) {
                // Exceptions thrown while building or posting the request are only logged.
                LogUtils.printException(e);
            }
        }
    }
}
