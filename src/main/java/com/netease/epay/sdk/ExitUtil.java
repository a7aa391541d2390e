/*
 * Ends an SDK business flow and reports its outcome. The success and failure entry points build an
 * EpayEvent tagged with the current business type and pass it to clearAll. clearAll finishes the
 * SDK activities and resets CoreData.biz, then either broadcasts a wallet refresh or flushes data,
 * clears controllers and delivers the event. Callbacks are held per business type in a static map
 * and each is removed as it fires.
 */
package com.netease.epay.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.datacoll.DataCollect;
import com.netease.epay.sdk.base.event.EpayEvent;
import com.netease.epay.sdk.base.model.EpayBiz;
import com.netease.epay.sdk.base.util.FrameworkActivityManager;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.core.EpayCallBack;
import com.netease.epay.sdk.core.QvhuaHelper;

public class ExitUtil {
    /**
     * Keyed by EpayBiz.type(); a second registration for the same type replaces the first.
     */
    private static SparseArray<EpayCallBack> callBackMap = new SparseArray<>(8);

    public static void successCallback() {
        successCallback(null);
    }

    //event中携带快支付id
    public static void successCallback(String quickPayId) {
        EpayEvent event = new EpayEvent();
        // Read before clearAll resets CoreData.biz to ORIGINAL_BIZ; read afterwards, the event
        // would carry the wrong type and miss the registered callback.
        event.biztype = CoreData.biz.type();
        event.isSucc = true;
        event.quickPayId = quickPayId;
        clearAll(event);
    }

    //event中携带快支付id及obj
    public static void successCallback(String quickPayId, Object obj) {
        EpayEvent event = new EpayEvent();
        event.biztype = CoreData.biz.type();
        event.isSucc = true;
        event.quickPayId = quickPayId;
        event.obj = obj;
        clearAll(event);
    }

    public static void failCallback(String code, String desp) {
        EpayEvent event = new EpayEvent();
        event.biztype = CoreData.biz.type();
        event.isSucc = false;
        event.code = code;
        event.desp = desp;
        clearAll(event);
    }

    public static void clearAll(EpayEvent event) {
        FrameworkActivityManager.getInstance().popAndFinishAllActivityExceptKeeps();
        // When the business is already ORIGINAL_BIZ, only the activities are finished and no
        // callback or broadcast follows, so a repeated exit call delivers nothing.
        if (CoreData.biz != EpayBiz.ORIGINAL_BIZ) {
            CoreData.biz = EpayBiz.ORIGINAL_BIZ;
            if (CoreData.isOnWalletMode) {
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(null);
                if (localBroadcastManager != null)
                    localBroadcastManager.sendBroadcast(new Intent("epaysdk.wallet.refresh"));//发送一个广播，在钱包端给钱包刷新
            } else {
                if (BaseData.extraH5Data != null) {
                    if (event.bundle == null)
                        event.bundle = new Bundle();
                    event.bundle.putString("key_epay_extraH5Data", BaseData.extraH5Data);
                }
                DataCollect.flush();//立刻发送所有数据

                ControllerRouter.clearAllControllers();
                LogicUtil.finishPay();
                // A failure goes to the QvhuaHelper instance when it holds a callback; successes,
                // and failures without such a callback, go to the registered EpayCallBack.
                if (QvhuaHelper.getInstance(null).haveCallBack() && !event.isSucc) {
                    QvhuaHelper.getInstance(null).returnCallBackExit(event);
                } else {
                    sendEvent(event);
                }
            }
        }
    }

    private static void sendEvent(EpayEvent event) {
        EpayCallBack cb = callBackMap.get(event.biztype);
        if (cb != null) {
            // Removed before result runs, so a callback that registers again for the same type
            // inside result keeps its new entry.
            callBackMap.remove(event.biztype);
            cb.result(event);
        }
    }

    public static synchronized void registerCallBack(EpayBiz epayBiz, EpayCallBack cb) {
        // A null callback is ignored and leaves any earlier one in place.
        if (cb != null)
            callBackMap.put(epayBiz.type(), cb);
    }

    public static void clearCallBacks() {
        callBackMap.clear();
    }
}
