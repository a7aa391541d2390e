/*
 * Builds and sends one blocking POST request through the mtop SDK for the given API name,
 * converting the string map into the request's data string and calling useWua on the builder only
 * when isWua is true.
 */
package com.alibaba.security.rp.utils;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.util.ReflectUtil;

public class MtopHelper {
    static {
        ReportUtil.addClassCallTime(-1573514281);
    }

    public static MtopResponse callMtopSync(Context context, String apiName, String operationType,
                                            boolean isWua, Map<String, String> map) {
        Mtop mtop = Mtop.instance(context);
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(apiName);
        // The operationType argument becomes the request's API version, so callers pass a version
        // string here.
        mtopRequest.setVersion(operationType);
        mtopRequest.setData(ReflectUtil.converMapToDataStr(map));
        MtopBuilder mtopBuilder = mtop.build(mtopRequest, "tbrpsdk");
        if (isWua) {
            mtopBuilder.useWua();
        }
        // The POST method is set before syncRequest, which returns the response to the calling
        // thread.
        return mtopBuilder.reqMethod(MethodEnum.POST).syncRequest();
    }
}
