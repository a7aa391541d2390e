/*
 * Serializable holder for the phone-number quick-login settings: eight int values and one
 * description string, each reached through a plain getter and setter. The class applies no checks
 * or meaning of its own to these values, so callers must agree on what each number means.
 */
package com.quanoto.modules.account.common.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 手机号快捷登录开关
 */
public class PhoneAccountSettingsModel implements Serializable {

    /**
     * 手机号快捷登录开关总开关
     */
    private int phoneAccountSwitch;

    /**
     * 新注册账号是否强制引导绑定
     */
    private int phoneNewAccountGuideBindSwitch;

    /**
     * 验证通过直接登录
     */
    private int skipCheckSwitch;

    /**
     * 手机号快捷登录前验证手机号文案
     */
    private String checkPhoneDesc;

    /**
     * 其余账号登录是否强制验证手机号
     */
    private int otherAccountCheckPhoneSwitch;

    /**
     * 防冻结功能开关
     */
    private int avoidFreezSwitch;

    /**
     * 单个手机号每天最大发送短信次数
     */
    private int maxSendSmsCode;

    /**
     * 老账号处于免密的情况是否强制关闭手机号免密
     */
    private int forceClosePhoneAccount;

    /**
     * 其他方式新建账号后是否弹出绑定
     */
    private int otherNewAccountBindSwitch;

    /**
     * Fixed so that instances serialized earlier still deserialize after the class changes;
     * altering this value makes previously stored forms fail to load.
     */
    private static final long serialVersionUID = -8833840193063866709L;

    static {
        // Runs once, on first class initialization, and reports the class with a fixed numeric id
        // that is passed on unchanged.
        ReportUtil.addClassCallTime(412995606);
    }

    /**
     * Each int getter returns the field's Java default of 0 until its setter has been called.
     */
    public int getAvoidFreezSwitch() {
        return avoidFreezSwitch;
    }

    /**
     * Returns null until setCheckPhoneDesc is called, and returns null again if null is passed
     * there.
     */
    public String getCheckPhoneDesc() {
        return checkPhoneDesc;
    }

    public int getForceClosePhoneAccount() {
        return forceClosePhoneAccount;
    }

    /**
     * Returned as stored; nothing here keeps it positive, so an unset model reports a limit of 0.
     */
    public int getMaxSendSmsCode() {
        return maxSendSmsCode;
    }

    public int getOtherAccountCheckPhoneSwitch() {
        return otherAccountCheckPhoneSwitch;
    }

    public int getOtherNewAccountBindSwitch() {
        return otherNewAccountBindSwitch;
    }

    public int getPhoneAccountSwitch() {
        return phoneAccountSwitch;
    }

    public int getPhoneNewAccountGuideBindSwitch() {
        return phoneNewAccountGuideBindSwitch;
    }

    public int getSkipCheckSwitch() {
        return skipCheckSwitch;
    }

    public void setAvoidFreezSwitch(int avoidFreezSwitch) {
        this.avoidFreezSwitch = avoidFreezSwitch;
    }

    /**
     * Accepts any string, including null or empty, without validation.
     */
    public void setCheckPhoneDesc(String checkPhoneDesc) {
        this.checkPhoneDesc = checkPhoneDesc;
    }

    public void setForceClosePhoneAccount(int forceClosePhoneAccount) {
        this.forceClosePhoneAccount = forceClosePhoneAccount;
    }

    public void setMaxSendSmsCode(int maxSendSmsCode) {
        this.maxSendSmsCode = maxSendSmsCode;
    }

    public void setOtherAccountCheckPhoneSwitch(int otherAccountCheckPhoneSwitch) {
        this.otherAccountCheckPhoneSwitch = otherAccountCheckPhoneSwitch;
    }

    public void setOtherNewAccountBindSwitch(int otherNewAccountBindSwitch) {
        this.otherNewAccountBindSwitch = otherNewAccountBindSwitch;
    }

    public void setPhoneAccountSwitch(int phoneAccountSwitch) {
        this.phoneAccountSwitch = phoneAccountSwitch;
    }

    public void setPhoneNewAccountGuideBindSwitch(int phoneNewAccountGuideBindSwitch) {
        this.phoneNewAccountGuideBindSwitch = phoneNewAccountGuideBindSwitch;
    }

    public void setSkipCheckSwitch(int skipCheckSwitch) {
        this.skipCheckSwitch = skipCheckSwitch;
    }
}
