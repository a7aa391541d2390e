/*
 * Pay result fields, added to the shared detail message and operation response.
 */
package com.netease.epay.sdk.klvc.model;

public class PayResponse extends BaseResp {

    public String sessionId;
    public String orderAmount;
    public boolean isUsedHongbao;
    public boolean isShowPaySuccessInfo;

    public boolean flagAuthCodeEffective;
}
