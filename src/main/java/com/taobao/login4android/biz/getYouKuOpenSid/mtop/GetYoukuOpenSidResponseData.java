/*
 * Response payload for an RPC call: the public returnValue field holds a string array.
 */
package com.taobao.login4android.biz.getYouKuOpenSid.mtop;

import com.ali.user.mobile.rpc.RpcResponse;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class GetYoukuOpenSidResponseData extends RpcResponse<String[]> {

    public String[] returnValue;

    static {
        ReportUtil.addClassCallTime(1780862637);
    }
}
