/*
 * Holds the decoded JSON reply to an SMS code request. After the base decoding, a reply carrying
 * the lock-period code becomes a business exception whose exposed error response holds the number
 * and unlock code.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.annotation.SerializedKey;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.expose.vo.SmsUnlockCode;
import com.netease.loginapi.library.URSJsonResponse;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 获取短信验证码
 */
public class RAquireSmsCode extends URSJsonResponse {
    /**
     * 处于锁定期，返回解锁短信信息
     */
    public static final int UNLOCK_CODE = 411;

    @SerializedKey("number")
    private String number;

    @SerializedKey("code")
    private String unlockCode;

    static {
        ReportUtil.addClassCallTime(907152851);
    }

    public String getNumber() {
        return number;
    }

    public String getUnlockCode() {
        return unlockCode;
    }

    @Override
    public void onResponseDecoded() throws URSException {
        super.onResponseDecoded();
        // Checked after super.onResponseDecoded so getCode and getMessage read the decoded reply;
        // e.g. code 411 throws, while any other code returns normally.
        if (getCode() == UNLOCK_CODE) {
            URSException exception = URSException.ofBisuness(
                    UNLOCK_CODE,
                    getMessage());
            exception.setExposedErrorResponse(new SmsUnlockCode(number, unlockCode));
            throw exception;
        }

    }
}
