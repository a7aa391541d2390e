// Stand-in for the error-code table of the NetEase e-pay SDK (com.netease.epay.sdk.base.util).
// The real server code lists are not known here, so the lists are empty: no server answer is
// treated as a balance/change-card/alert case by this stand-in.
package com.netease.epay.sdk.base.util;

import java.util.Collections;
import java.util.List;

public final class ErrorCode {

    public static final List<String> balanceErrorList = Collections.emptyList();
    public static final List<String> changeBankList = Collections.emptyList();
    public static final List<String> alertErrorList = Collections.emptyList();

    private ErrorCode() {
    }

    public enum CUSTOM_CODE {
        SDK_ERROR("SDK_ERROR", "sdk error"),
        SERVER_ERROR("SERVER_ERROR", "server error"),
        USER_ABORT("USER_ABORT", "user aborted");

        private final String code;
        private final String msg;

        CUSTOM_CODE(String code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}
