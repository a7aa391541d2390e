// Stand-in for part of the NetEase epay SDK (com.netease.epay.sdk) that the tree lacks; written from its
// callers. There is no payment server: no business of the SDK ends paid.
package com.netease.epay.sdk.base.core;

import com.netease.epay.sdk.base.model.EpayBiz;
import com.netease.epay.sdk.base.model.EpayScenes;
import com.netease.epay.sdk.base.network.IParseCallback;

import java.util.Map;

/** The SDK's running state: the business now running and how the SDK was set up. */
public final class CoreData {

    public static EpayBiz biz = EpayBiz.ORIGINAL_BIZ;
    public static EpayScenes scenes;
    /** When a business was last started; WalletWaiter refuses a second start within 5 s. */
    public static long lastActionTime;
    public static boolean isOnWalletMode;
    /** Route name -> controller class name (SdkInit.Builder.setCtrlManifest). */
    public static Map<String, String> ctrlManifest;
    /** How failed requests are handled (SdkInit.Builder.setResponseParser). */
    public static IParseCallback responseParser;
    /** The page that shows a server's suggested action (SdkInit.Builder.setClazzSuggestion). */
    public static Class<?> clazzSuggestion;

    private CoreData() {
    }

    /** Whether the SDK was started from this app's wallet entry (QuanotoWallet). */
    public static boolean inQuanoto() {
        return scenes == EpayScenes.QUANOTO;
    }
}
