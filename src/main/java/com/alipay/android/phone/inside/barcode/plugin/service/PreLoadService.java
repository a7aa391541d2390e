/*
 * Placeholder preload step that ignores its parameters and always returns a Bundle with resultCode
 * SUCCESS.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;

import com.alipay.android.phone.inside.framework.service.AbstractInsideService;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class PreLoadService extends AbstractInsideService {
    static {
        ReportUtil.addClassCallTime(-1407266632);
    }

    public Bundle preLoad(JSONObject parameters) throws Exception {
        // No work is done, so this never fails apart from a ClassCastException in startForResult
        // for non-JSON params.
        return buildResult("SUCCESS");
    }

    @Override
    public Object startForResult(Object params) throws Exception {
        return preLoad((JSONObject) params);
    }

    private Bundle buildResult(String resultCode) {
        Bundle result = new Bundle();
        result.putString("resultCode", resultCode);
        return result;
    }
}
