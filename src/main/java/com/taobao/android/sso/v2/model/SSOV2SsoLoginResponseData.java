/*
 * Typed RPC response whose payload is LoginReturnData. It adds no fields or behavior beyond
 * RpcResponse.
 */
package com.taobao.android.sso.v2.model;

import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SSOV2SsoLoginResponseData extends RpcResponse<LoginReturnData> {

    static {
        ReportUtil.addClassCallTime(-2066373046);
    }
}
