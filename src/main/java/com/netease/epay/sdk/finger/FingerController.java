/*
 * Routes one fingerprint request, chosen by the numeric "type" in its input JSON, to one of four
 * flows: setting up fingerprint pay, paying, checking status, or opening FingerprintActivity.
 * Later it turns the FingerprintEvent those flows report back into a result. The constructor reads
 * type, isCanSet and uuid, start dispatches on type, and deal receives the completion event. When
 * no callback was given, deal exits the SDK directly; otherwise it packs code, message and, for
 * the status check, three flags into a ControllerResult.
 */
package com.netease.epay.sdk.finger;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Keep;

import com.netease.epay.sdk.ExitUtil;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.event.EpayEvent;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.fingerprint.FingerPrintHelper;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;

import org.json.JSONException;
import org.json.JSONObject;

public class FingerController extends BaseController {
    private int fingerType;
    private boolean canSet;
    private String uuid;

    @Keep
    public FingerController(JSONObject data, ControllerCallback callback) throws JSONException {
        super(data, callback);
        // getInt throws JSONException when "type" is missing or not numeric, so construction fails
        // instead of falling back to a default type.
        fingerType = data.getInt("type");
        // Defaults to true when absent; only the type 1 setup flow reads it.
        canSet = data.optBoolean("isCanSet", true);
        // A missing uuid is read as an empty string, not null.
        uuid = data.optString("uuid");
    }

    @Override
    @Keep
    public void start(Context context) {
        // A type outside 1 to 4 starts nothing, so no event and no result ever come back.
        if (fingerType == 1) {//设置指纹支付
            new FingerprintSetupOpener().open(context, canSet);
        } else if (fingerType == 2) {
            new FingerprintPayOpener().open(context);
        } else if (fingerType == 3) {//检查指纹支付情况
            new FingerprintStatusChecker(context).check();
        } else if (fingerType == 4) {
            // On API 23+ with a stored token the flag comes from isShowOpenFinger; otherwise it is
            // -1. FingerprintActivity treats a flag of 0 or less as "verify password", so on API
            // 21, for example, the flow goes straight to password verification.
            FingerprintActivity.launch(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && new FingerPrintHelper(context.getApplicationContext()).containsToken()
                    ? LogicUtil.isShowOpenFinger(true, context) : -1, 4, uuid);
        }
    }

    @Override
    public void deal(BaseEvent event) {
        if (!(event instanceof FingerprintEvent)) {
            //其他事件统一结束当前页面并退出
            LogicUtil.finishActivity(event.activity);
            exit(event);
        } else {
            FingerprintEvent completeEvent = (FingerprintEvent) event;
            if (callback == null) {
                //独立使用时的回调
                if (fingerType == 3) {
                    EpayEvent epayEvent = new EpayEvent();
                    epayEvent.biztype = 908;
                    epayEvent.isSucc = completeEvent.isSuccess;
                    epayEvent.code = completeEvent.code;
                    epayEvent.desp = completeEvent.msg;
                    epayEvent.isCanShow = completeEvent.isCanShow;
                    epayEvent.isOpened = completeEvent.isOpened;
                    epayEvent.isCanSet = completeEvent.isCanSet;
                    ExitUtil.clearAll(epayEvent);
                } else {
                    exitSDK(completeEvent);
                }
            } else {
                //通过回调返回结果
                JSONObject result = new JSONObject();
                // Only the status check fills the data object; other types return an empty
                // JSONObject alongside code and message.
                if (fingerType == 3) {
                    try {
                        result.put("isCanShow", completeEvent.isCanShow);
                        result.put("isOpened", completeEvent.isOpened);
                        result.put("isCanSet", completeEvent.isCanSet);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // If a put failed above, the partly filled object is still returned.
                exitByCallBack(new ControllerResult(completeEvent.code, completeEvent.msg, result, null));
            }
        }
    }

    /**
     * True when already opened; otherwise when isShowOpenFinger is non-negative. For example,
     * isOpen false with -1 from isShowOpenFinger gives false.
     */
    public static boolean isFingerprintEnabled(Context context, boolean isOpen, boolean canSet) {
        return isOpen || LogicUtil.isShowOpenFinger(canSet, context) >= 0;
    }
}
