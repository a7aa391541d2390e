/*
 * Fetches the server timestamp over MTOP and stores its difference from the device clock.
 * syncTimeWith chains requestServerTime into applyServerTime. applyServerTime writes the offset to
 * the static field, to preferences under "diffTime" and to AppConfig2, then passes the server time
 * on. A null time leaves all three unchanged.
 */
package app.time;

import android.app.Application;

import androidx.core.util.Consumer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import app.startup.AppInfo2;
import app.util.PreferenceUtils;
import app.log.KLog;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

import config.AppConfig2;
import app.util.AppContextHolder;

public class ServerTimeSync {

    /**
     * Holds Long.MAX_VALUE until a sync succeeds.
     */
    public static long timeOffset = 0x7fffffffffffffffL;

    public static void syncTime() {
        syncTimeWith(null);
    }

    public static void syncTimeWith(Consumer<Long> callback) {
        requestServerTime(time -> applyServerTime(callback, time));
    }

    /**
     * Sends a POST to mtop.common.getTimestamp and reads data.t from the response body. Errors, a
     * null response, a missing data object, a body that is not a JSON object and other parse
     * failures all pass null to the callback. A missing t also arrives as null.
     */
    public static void requestServerTime(final Consumer<Long> callback) {
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.common.getTimestamp");
        mtopRequest.setVersion("*");
        Application context = AppContextHolder.application;
        Mtop mtop = Mtop.instance("INNER", context, AppInfo2.getUserAgent(context));
        MtopBusiness mtopBusiness = MtopBusiness.build(mtop, mtopRequest);
        mtopBusiness.reqMethod(MethodEnum.POST);
        mtopBusiness.registerListener(new IRemoteBaseListener() {
            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object requestContext) {
                if (callback != null) {
                    callback.accept(null);
                }
            }

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {
                if (mtopResponse == null) {
                    if (callback != null) {
                        callback.accept(null);
                    }
                    return;
                }

                try {
                    JSONObject jsonObject = (JSONObject) JSON.parse(mtopResponse.getBytedata());
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (data == null) {
                        if (callback != null) {
                            callback.accept(null);
                        }
                        return;
                    }

                    Long value = data.getLong("t");
                    if (callback != null) {
                        callback.accept(value);
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.accept(null);
                    }
                }
            }

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object requestContext) {
                if (callback != null) {
                    callback.accept(null);
                }
            }
        }).startRequest();
    }

    public static void applyServerTime(Consumer<Long> callback, Long time) {
        if (time != null) {
            long localTime = System.currentTimeMillis();
            // Positive means the server is ahead: server 1,000,500 against local 1,000,000 gives
            // 500. Local time is read after the response arrives, so the trip time is folded into
            // the offset.
            timeOffset = time - localTime;
            KLog.debugFormatted("Net", "TimestampAdjustor", "server time: %s, local time: %s, diff time: %s", time, localTime, timeOffset);
            PreferenceUtils.putLong("diffTime", timeOffset);
            AppConfig2.getInstance().setTimeOffset(timeOffset);
            if (callback != null) {
                // The callback gets the server time, not the offset.
                callback.accept(time);
            }
        } else if (callback != null) {
            callback.accept(null);
        }
    }

}
