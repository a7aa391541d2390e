/*
 * Adds one package to a user's list through a batch-add request, and turns that request's error
 * responses into messages shown to the user. The message table is static, filled once when the
 * class loads, and only read after that.
 */
package com.taobao.cainiao.logistic.business;

import com.taobao.cainiao.logistic.request.MtopCainiaoLpcPackageinputserviceQuerypackAddBatchRequest;
import com.taobao.cainiao.logistic.response.MtopCainiaoLpcPackageinputserviceQuerypackAddBatchResponse;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryCpByMailNoApi {
    private static Map<String, String> importErrorMsg = new HashMap<>();

    static {
        importErrorMsg.put("PARAM_REMARK_LENGTH_OVER_LIMIT", "亲，备注内容不能超过16字哦~");
        importErrorMsg.put("PARAM_REMARK_CONTAINS_SENSITIVE_WORDS", "亲，不要输入敏感词汇哦~");
        importErrorMsg.put("PARAM_MAILNO_ILLEGAL", "亲，请检查运单号输入是否正确");
    }

    public static String getImportPackageErrorMsg(MtopResponse response) {
        // A null response, or any ret code other than the three keys, falls back to the generic
        // network message. For example, PARAM_MAILNO_ILLEGAL maps to the mail-number check
        // message.
        if (response == null || !importErrorMsg.containsKey(response.getRetCode())) {
            return "网络异常，请稍后重试";
        }
        return importErrorMsg.get(response.getRetCode());
    }

    public static void importPackageToList(String mailNo, String cpCode, String lpCode, String appName, IRemoteListener listener) {
        MtopCainiaoLpcPackageinputserviceQuerypackAddBatchRequest request = new MtopCainiaoLpcPackageinputserviceQuerypackAddBatchRequest();
        request.setAppName(appName);
        // The batch request carries a single pack built from the three codes.
        request.addPackInfo(mailNo, cpCode, lpCode);
        RemoteBusiness.build(request).registeListener((MtopListener) listener).startRequest(MtopCainiaoLpcPackageinputserviceQuerypackAddBatchResponse.class);
    }
}
