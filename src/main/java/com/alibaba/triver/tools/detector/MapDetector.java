/*
 * Reports whether the map component can be used by loading three classes in turn. The first class
 * that fails to load sets FAIL_EMPTY with a message naming the missing module, and later checks
 * are skipped.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class MapDetector implements Detector {

    private Result result = new Result();

    static {
        ReportUtil.addClassCallTime(-1114237597);
        ReportUtil.addClassCallTime(281076549);
    }

    @Override
    public void detect(Context context) {
        try {
            Class.forName("com.alibaba.triver.map.wrap.EmbedMapViewWrap");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "triver_map未接入";
            return;
        }

        try {
            Class.forName("com.amap.api.maps.AMap");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "3dmap未接入";
            return;
        }

        try {
            // Reached only after the two earlier classes loaded. A failure to load this class is
            // reported with the search message.
            Class.forName("com.amap.api.services.nearby.a");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "search未接入";
            return;
        }

        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "map组件能力";
        result.type = Type.OPTIONSDK;
        return result;
    }

}
