/*
 * JS bridge plugin, registered as "DmInsightBridge", that answers the "getDmInsightInfo" action
 * with the stored patch version and the recent config summary. The params are a JSON object whose
 * "type" field selects "patch" or "orange"; any other value returns both. The result goes back
 * through the success callback. Any failure goes back through the error callback with its message.
 */
package com.taobao.android.dm.insight;

import android.content.SharedPreferences;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.WVResult;

import androidx.annotation.Keep;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

@Keep
public class DmInsightBridge extends WVApiPlugin {
    static {
        ReportUtil.addClassCallTime(858919982);
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callBackContext) {
        if ("getDmInsightInfo".equals(action)) {
            return getDminsightInfo(params, callBackContext);
        }
        // Unknown actions return false without calling back.
        return false;
    }

    private boolean getDminsightInfo(String params, WVCallBackContext callBackContext) {
        WVResult ret = new WVResult();
        try {
            JSONObject jsonObject = new JSONObject(params);
            // getString throws when "type" is absent, so such a call ends in the error callback
            // rather than returning both values.
            String type = jsonObject.getString("type");
            JSONObject result = new JSONObject();
            if ("patch".equals(type)) {
                result.put("patch", getEffectivePatch());
            } else if ("orange".equals(type)) {
                result.put("orange", getEffectiveOrange());
            } else {
                result.put("patch", getEffectivePatch());
                result.put("orange", getEffectiveOrange());
            }
            ret.setData(result);
            callBackContext.success(ret);
            return true;
        } catch (Throwable t) {
            // This also catches the failure when DmInsight has no context yet, since
            // getEffectivePatch dereferences it.
            ret.addData("errMsg", t.getMessage());
            callBackContext.error(ret);
            return false;
        }
    }

    private String getEffectiveOrange() {
        return DmInsight.getInstance().dmInsightOrangeHandler.getEffectiveOrangeInfo();
    }

    private String getEffectivePatch() {
        SharedPreferences patchSp = DmInsight.getInstance().context().getSharedPreferences
                (DmInsightConstants.INSTANT_PATCH_SP,
                        0);
        // Returns an empty string when no patch version has been stored.
        return patchSp.getString("instantpatch_effective_version", "");
    }

    public static void init() {
        WVPluginManager.registerPlugin("DmInsightBridge", DmInsightBridge.class, true);
    }
}
