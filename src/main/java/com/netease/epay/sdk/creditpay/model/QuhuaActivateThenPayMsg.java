/*
 * Plain holder for a business response string and a flag for showing pay-success info.
 */
package com.netease.epay.sdk.creditpay.model;

public class QuhuaActivateThenPayMsg {
    public String businessResp;
    public boolean isShowPaySuccessInfo;
}
