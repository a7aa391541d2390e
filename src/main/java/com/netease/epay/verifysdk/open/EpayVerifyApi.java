/*
 * Public entry point that launches face recognition, ID card scan or bank card scan through
 * SdkLauncher. Each launch first passes a 3000 ms cooldown kept in the static
 * GlobalParams.lastLaunchTime, so it is shared by every instance. A request inside that window
 * returns false and leaves the earlier callback in CallBackHolder in place. A request that passes
 * records the time and stores its callback before the launcher starts.
 */
package com.netease.epay.verifysdk.open;

import android.content.Context;

import com.netease.epay.verifysdk.config.GlobalParams;
import com.netease.epay.verifysdk.core.CallBackHolder;
import com.netease.epay.verifysdk.core.SdkLauncher;

public class EpayVerifyApi {
    /**
     * Cooldown between accepted launches, in milliseconds.
     */
    private static final int COLD_TIME = 3000;
    private Context context;

    public EpayVerifyApi(Context context) {
        this.context = context;
    }

    /**
     * 免疫多次点击
     */
    private boolean tryAcquire(CallBack callBack) {
        // Example: last launch at 10000 and now 12500 gives 2500 < 3000, so the request is
        // rejected; at 13000 the difference is 3000 and it passes.
        if (System.currentTimeMillis() - GlobalParams.lastLaunchTime < COLD_TIME) {
            return false;
        }

        GlobalParams.lastLaunchTime = System.currentTimeMillis();
        // The callback is stored before the launcher runs, so the launched flow can find it in
        // CallBackHolder.
        CallBackHolder.set(callBack);

        return true;
    }

    public void clearCallBack() {
        // Only drops the stored callback; the cooldown timestamp is left as is, so a launch inside
        // the window is still refused.
        CallBackHolder.set(null);
    }

    public boolean faceRecognize(InitParams initParams, CallBack callBack) {
        if (!tryAcquire(callBack)) {
            return false;
        }

        new SdkLauncher().startFaceRecognize(context, initParams);

        return true;
    }

    public boolean scanIDCard(InitParams initParams, CallBack callBack) {
        if (!tryAcquire(callBack)) {
            return false;
        }

        new SdkLauncher().startIdCardScan(context, initParams);

        return true;
    }

    public boolean scanBankCard(InitParams initParams, CallBack callBack) {
        if (!tryAcquire(callBack)) {
            return false;
        }

        new SdkLauncher().startBankCardScan(context, initParams);

        return true;
    }
}
