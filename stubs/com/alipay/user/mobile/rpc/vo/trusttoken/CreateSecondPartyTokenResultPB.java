// Stand-in for the Alipay account gateway's trust-token answer (the Alipay mobile gateway can't be had;
// no answer ever comes).
package com.alipay.user.mobile.rpc.vo.trusttoken;

public class CreateSecondPartyTokenResultPB {
    public int code;
    public String token;
}
