/*
 * Plain data holder with public pid, accountId and sign string fields.
 */
package com.netease.epay.sdk.klvc.risk.model;

public class GeneralTokenSign {

    public String pid;

    public String accountId;

    public String sign;

}
