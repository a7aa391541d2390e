/*
 * Server flags for fingerprint pay, which adjustFingerPrintParams may clear for this device.
 */
package com.netease.epay.sdk.klvc.model;

public class FingerprintPermissionDto {
    public boolean isCanSetFingerprintPay;//用户可否设置指纹支付
    public boolean isCanUseFingerprintPay;//用户可否使用指纹支付
    public boolean isOpenFingerprintPay;//用户是否已经设置了指纹支付
}
