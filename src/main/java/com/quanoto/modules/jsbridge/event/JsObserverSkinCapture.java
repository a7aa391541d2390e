/*
 * Takes skin-analysis status reports from the page and posts each one as a SkinAnalysisMessage on
 * the default EventBus for native listeners. data's "requestCode" names the step, and "result"
 * gives its outcome; only "succeed" counts as success. The finally block always answers jsCallback
 * with an empty object.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.skinanalyzer.activity.SkinAnalysisMessage;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import net.melsatia.ContextJsonCallback;

/**
 * 皮肤检测
 */
public class JsObserverSkinCapture implements JsObserver {
    static {
        ReportUtil.addClassCallTime(-1101657553);
        ReportUtil.addClassCallTime(-547555500);
    }

    @Override
    public void onEvent(final Context context, final int requestFlag, JSONObject data, final ContextJsonCallback jsCallback) throws JSONException, NumberFormatException {
        try {
            if (data != null && data.containsKey("requestCode")) {
                String jsMethod = data.getString("requestCode");
                // result may be null. Comparing with the literal on the left handles that and
                // yields false.
                String result = data.getString("result");

                // A null requestCode value throws NullPointerException in the String switch. The
                // catch handles it and the empty reply is still sent.
                switch (jsMethod) {
                    // A code other than "didLoad" or "skinAnalysis" posts nothing but is still
                    // answered.
                    case "didLoad":
                        boolean bSuccess = "succeed".equals(result);
                        // 容器初始化成功，可以进行相关操作了
                        EventBus.getDefault().post(new SkinAnalysisMessage(jsMethod, bSuccess));
                        break;
                    case "skinAnalysis":
                        // Any result other than "succeed", whether "failed", null or another
                        // string, ends up as false.
                        boolean bAnalysisSuccess = false;
                        if ("succeed".equals(result)) {
                            // 检测成功
                            bAnalysisSuccess = true;
                        } else if ("failed".equals(result)) {
                            // 检测失败
                            bAnalysisSuccess = false;
                        }
                        EventBus.getDefault().post(new SkinAnalysisMessage(jsMethod, bAnalysisSuccess));
                        break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs after an exception too, and also when data is null or has no requestCode.
            jsCallback.onCallback(context, requestFlag, new JSONObject());
        }

    }

    @Override
    public String getJsMethod() {
        return "skinCapture";
    }

}
