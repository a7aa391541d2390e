/*
 * RPC response type whose public returnValue field carries a string-array payload, typed as
 * RpcResponse<String[]>.
 */
package com.taobao.login4android.biz.getAlipayCookies.mtop;

import com.ali.user.mobile.rpc.RpcResponse;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class GetAlipayCookiesResponseData extends RpcResponse<String[]> {

    public String[] returnValue;

    static {
        ReportUtil.addClassCallTime(291971067);
    }

}
