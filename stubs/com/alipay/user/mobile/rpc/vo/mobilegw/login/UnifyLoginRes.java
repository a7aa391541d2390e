// Stand-in for the Alipay account gateway's sign-in answer (the gateway is not served): its result code.
package com.alipay.user.mobile.rpc.vo.mobilegw.login;

public class UnifyLoginRes {
    public String code;
}
