/*
 * Base for a single wallet operation. The constructor copies InitParams into the CustomerDataBus
 * and sets up acknowledge data, after which callback and then init must be called in that order.
 * init refuses a call made within 5 seconds of the previous one, triggers SdkInit for the QUANOTO
 * scene, and routes "register" with the data bus. On success it runs the subclass's ready() and
 * then callback.sdkStarted.
 */
package com.netease.epay.sdk.quanoto;

import android.content.Context;

import com.netease.epay.sdk.SdkInit;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.base.model.EpayBiz;
import com.netease.epay.sdk.base.model.EpayScenes;
import com.netease.epay.sdk.base.util.LogUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base_kl.ui.SuggestFragmentKL;
import com.netease.epay.sdk.base_kl.util.WalletAcknowledgeUtil;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.quanoto.ctrl.CtrlManifest;

import org.json.JSONObject;

public abstract class WalletWaiter {
    private QuanotoWallet.Callback callback;
    private CustomerDataBus dataBus;
    private boolean isNeedLoading;

    /**
     * Runs only after successful registration; a failed registration calls neither this nor
     * sdkStarted.
     */
    abstract void ready();

    protected WalletWaiter(InitParams initParams) {
        this.isNeedLoading = initParams.isNeedLoading();
        // 自定义数据初始化
        dataBus = BaseData.getBus();
        // userCredentials must be non-null, or intern() throws a NullPointerException here.
        dataBus.userCredentials = initParams.userCredentials.intern();
        // When appParams did not parse, none of these five order fields are written. Note that the
        // JSON key platformId fills orderPlatformId.
        if (initParams.getParamJson() != null) {
            dataBus.orderId = initParams.getParamJson().optString("orderId");
            dataBus.appPlatformId = initParams.getParamJson().optString("appPlatformId");
            dataBus.orderPlatformId = initParams.getParamJson().optString("platformId");
            dataBus.platformSignExpireTime = initParams.getParamJson().optString("appPlatformSignExpireTime");
            dataBus.timeStamp = initParams.getParamJson().optString("appPlatformTime");
        }
        dataBus.platformSign = initParams.getPlatformSign();
        dataBus.appParam = initParams.getAppParams();

        if (initParams.getExtras() !=null) {
            // A missing "acknowledge" object yields null from optJSONObject, the same as having no
            // extras.
            WalletAcknowledgeUtil.init(initParams.getExtras().optJSONObject("acknowledge"));
        } else {
            WalletAcknowledgeUtil.init(null);
        }
    }

    protected WalletWaiter callback(QuanotoWallet.Callback callback) {
        this.callback = callback;
        return this;
    }

    protected void init(Context context, EpayBiz biz) {
        init(context, biz, false);
    }

    static boolean isInColdTime() {
        // Math.abs also treats a lastActionTime up to 5 seconds in the future as too recent. For
        // example, with the last action 3000 ms ago, 3000 < 5000 and this returns true.
        return Math.abs(System.currentTimeMillis() - CoreData.lastActionTime) < 5000;
    }

    protected void init(final Context context, final EpayBiz biz, boolean isSkipAuth) {
        if (isInColdTime()) {
            LogUtil.e("Error : Call wallet sdk before callBacking;");
            // A rejected call only logs; the callback is never invoked, so the caller gets no
            // notice.
            return;
        }
        // The timestamp is set before the SDK starts, so even if this call fails, another call
        // within 5 seconds is refused.
        CoreData.lastActionTime = System.currentTimeMillis();

        // SdkInit is rebuilt on each call with this waiter's callback, the kaola-style suggestion
        // fragment, the QUANOTO controller list and ResponseParserQuanoto.
        new SdkInit.Builder().setBiz(biz).setScenes(EpayScenes.QUANOTO).setCallBack(callback).setClazzSuggestion(SuggestFragmentKL.class).
                setCtrlManifest(CtrlManifest.getQuanotoCtrlList()).setResponseParser(new ResponseParserQuanoto()).build().trigger();

        JSONObject json = ControllerJsonBuilder.getRegisterJson(true, isSkipAuth);
        LogicUtil.jsonPut(json, "customDataBus", dataBus);
        LogicUtil.jsonPut(json, "isNeedLoading", isNeedLoading);
        ControllerRouter.route("register", context, json, new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult result) {
                // Only success is handled here; a failed registration produces no action in this
                // class.
                if (result.isSuccess) {
                    //注册成功后的动作
                    ready();
                    // sdkStarted fires after ready(), so routing to the feature has already been
                    // requested.
                    if (callback != null) callback.sdkStarted();
                }
            }
        });
    }
}
