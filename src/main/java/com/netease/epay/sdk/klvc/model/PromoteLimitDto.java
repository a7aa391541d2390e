package com.netease.epay.sdk.klvc.model;

/**
 * The quota-raise offer the pay method answer may carry: its state code (FACE_PROMOTE_CAN,
 * FACE_PROMOTE_LIMIT, FACE_PROMOTE_AUDITING) and the text shown above the pay chooser. Written from
 * its callers (the tree lacks it).
 */
public class PromoteLimitDto {
    public String code;
    public String title;
}
