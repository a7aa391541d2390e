/*
 * Shared response fields: a detail message and an operation response string.
 */
package com.netease.epay.sdk.klvc.model;

/**
 * 基类Bean
 *
 */
public class BaseResp {
    public String detailMsg;
    public String operationResp;
}
