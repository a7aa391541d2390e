/*
 * Supplies the string resource id for a payment row's link text.
 */
package com.netease.epay.sdk.klvc.pay.paychooser;

/**
 * 提供链接文字的资源id
 */
public interface PayChooserLinkListener {
    int getLinkTextRes();
}
