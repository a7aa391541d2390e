// Stand-in for the Alipay account gateway's trust-token request (the Alipay mobile gateway can't be had).
package com.alipay.user.mobile.rpc.vo.trusttoken;

public class CreateSecondPartyTokenRequestPB {
    public String appId;
    public String productId;
}
