// Stand-in for the Alipay account SDK's behavior log helper (the SDK's analytics are not served): each
// event goes to the inside SDK's behavior logger stand-in (the device log); nothing is uploaded.
package com.alipay.user.mobile.log;

import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.Behavior;

public class LoggerUtils {
    public static void writeUpdateBehaviorLog(String behaviourPro, String bizId, String seedId, String param) {
        Behavior behavior = new Behavior();
        behavior.behaviourPro = behaviourPro;
        behavior.bizId = bizId;
        behavior.seedId = seedId;
        behavior.param1 = param;
        LoggerFactory.getBehaviorLogger().addBehavior(behavior);
    }
}
