/*
 * Serializable account description for a business line: an id, a bound phone number, and the texts
 * for prompts and buttons. A nested VerifyResult holds the popup shown after a check. The phone
 * number is stored exactly as given and is only decrypted when read. getPhoneNum passes non-empty
 * values through AesCrypto.tryDecrypt and falls back to the stored text if that call throws.
 */
package com.quanoto.base.service.account;

import android.text.TextUtils;

import com.quanoto.common.utils.AesCrypto;

import java.io.Serializable;

public class BusinessAccount implements Serializable {

    private static final long serialVersionUID = -5762249485018829637L;

    /** 业务线对应的帐号Id */
    private int id;
    /** 当前账号绑定的手机号 */
    private String phoneNum;
    /** 当前账号绑定手机号的提示语 */
    private String tips;
    /** 提示框的角标文字 */
    private String title;
    /** 单开业务线的名称 */
    public String businessName;
    /** 校验结果弹窗 */
    private VerifyResult completePopup;
    /** 退出按钮的文案 */
    private String quitText;
    /** 单开业务线，绑定的手机号未校验，点击登录弹窗后，按钮文案 */
    private String btnText;
    /** 是否显示关闭按钮 */
    private boolean hasCloseBtn = true;

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    /**
     * Null until setCompletePopup is called, since the field has no initializer, so callers check
     * before reading its fields.
     */
    public VerifyResult getCompletePopup() {
        return completePopup;
    }

    public void setCompletePopup(VerifyResult completePopup) {
        this.completePopup = completePopup;
    }

    /**
     * Returns 0 for an instance whose id was never set.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhoneNum() {
        // Null or empty values come back as stored with no decryption attempt; every other value
        // goes through decryptPhoneNum on each call.
        return TextUtils.isEmpty(phoneNum) ? phoneNum : decryptPhoneNum(phoneNum);
    }

    /**
     * Returns whatever tryDecrypt yields; if it throws, the exception reaches no caller and the
     * stored text is returned instead.
     */
    private static String decryptPhoneNum(String phoneNum) {
        try {
            String result = AesCrypto.tryDecrypt(phoneNum);
            return result;
        } catch (Exception ex) {
            //Reservation : do nothing
        }
        return phoneNum;
    }

    /**
     * Stores the value with no encryption, while getPhoneNum always attempts to decrypt a
     * non-empty value it reads back.
     */
    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQuitText() {
        return quitText;
    }

    public void setQuitText(String quitText) {
        this.quitText = quitText;
    }

    /**
     * The field is initialised to true, so a new instance returns true until setHasCloseBtn(false)
     * is called.
     */
    public boolean isHasCloseBtn() {
        return hasCloseBtn;
    }

    public void setHasCloseBtn(boolean hasCloseBtn) {
        this.hasCloseBtn = hasCloseBtn;
    }

    /**
     * Popup content for a check result: an integer type plus title, content and action text, each
     * a plain property with no validation.
     */
    public static class VerifyResult implements Serializable  {

        private static final long serialVersionUID = 6688180263510193065L;

        private int type; /** 提醒类型 */
        private String title;
        private String content;
        private String actionText;

        public String getActionText() {
            return actionText;
        }

        public void setActionText(String actionText) {
            this.actionText = actionText;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

}
