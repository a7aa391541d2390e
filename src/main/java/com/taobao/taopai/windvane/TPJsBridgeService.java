/*
 * An Android Service that answers WindVane bridge lookups by mapping the one plugin name
 * DrabeLorWVPlugin to TPVideoWvPlugin; it offers no binding.
 */
package com.taobao.taopai.windvane;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.taobao.windvane.jsbridge.IJsBridgeService;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class TPJsBridgeService extends Service implements IJsBridgeService {
    static {
        ReportUtil.addClassCallTime(370686216);
        ReportUtil.addClassCallTime(-1332442189);
    }

    @Override
    public Class<? extends WVApiPlugin> getBridgeClass(String name) {
        // The isEmpty check keeps a null name away from the equals call; every other name gives
        // null.
        if (!TextUtils.isEmpty(name) && name.equals("DrabeLorWVPlugin")) {
            return TPVideoWvPlugin.class;
        }
        return null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null from onBind means clients cannot bind to this service.
        return null;
    }
}
