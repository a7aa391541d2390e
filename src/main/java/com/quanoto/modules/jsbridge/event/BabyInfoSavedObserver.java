/*
 * Stores the baby-info collection state reported by the web page in preferences once the page says
 * it saved the info, and sends nothing back through the callback.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import app.util.PreferenceUtils;
import net.melsatia.ContextJsonCallback;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * web端保存宝宝信息后，记录信息收集状态
 */

public class BabyInfoSavedObserver implements JsObserver {
    static {
        ReportUtil.addClassCallTime(-1312686562);
        ReportUtil.addClassCallTime(-547555500);
    }

    @Override
    public void onEvent(Context context, int msgId, JSONObject params, ContextJsonCallback callback) {
        // fastjson's getIntValue yields 0 when infoState is absent, so a missing key stores 0, and
        // a null params throws.
        PreferenceUtils.saveInt("baby_info_collect_state", params.getIntValue("infoState"));
    }

    @Override
    public String getJsMethod() {
        return "babyInfoSaved";
    }
}
