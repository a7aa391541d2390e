/*
 * Two flags: whether this entry is usable and whether it is marked.
 */
package com.netease.epay.sdk.klvc.model;

public class HongbaoInfo {
    public boolean isUseable;
    public boolean isMark;
}
