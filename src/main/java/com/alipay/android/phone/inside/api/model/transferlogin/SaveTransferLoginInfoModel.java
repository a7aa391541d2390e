/*
 * Request model that saves transfer-login info under the SAVE_TRANSFER_LOGIN_INFO action. It
 * carries the login info string and an invalid time, and its operation parses the reply's params
 * into a SaveTransferLoginInfoCode.
 */
package com.alipay.android.phone.inside.api.model.transferlogin;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.transferlogin.SaveTransferLoginInfoCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SaveTransferLoginInfoModel extends BaseModel<SaveTransferLoginInfoCode> {
    /**
     * This is a boxed Long, so it stays null until setInvalidTime is called and getInvalidTime may
     * return null. Unboxing it without a null check would throw.
     */
    private Long invalidTime;
    private String loginInfo;

    static {
        ReportUtil.addClassCallTime(-1994756351);
    }

    public Long getInvalidTime() {
        return this.invalidTime;
    }

    public String getLoginInfo() {
        return this.loginInfo;
    }

    public IBizOperation<SaveTransferLoginInfoCode> getOperaion() {
        return new IBizOperation<SaveTransferLoginInfoCode>() {
            public ActionEnum getAction() {
                return ActionEnum.SAVE_TRANSFER_LOGIN_INFO;
            }

            // Decodes params only; result is not read.
            public SaveTransferLoginInfoCode parseResultCode(String result, String params) {
                return SaveTransferLoginInfoCode.parse(params);
            }
        };
    }

    public void setInvalidTime(Long l) {
        this.invalidTime = l;
    }

    public void setLoginInfo(String loginInfo) {
        this.loginInfo = loginInfo;
    }
}
