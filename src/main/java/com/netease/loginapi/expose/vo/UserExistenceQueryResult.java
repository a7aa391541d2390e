/*
 * A JSON response that reports whether a user exists. The status code is exposed directly, and the
 * object itself is the exposed data.
 */
package com.netease.loginapi.expose.vo;

import com.netease.loginapi.library.Exposed;
import com.netease.loginapi.library.URSJsonResponse;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class UserExistenceQueryResult extends URSJsonResponse implements Exposed {

    /**
     * The mobile and email constants share values: 421 means the user exists, 420 means not, and
     * 106 is used for both available and illegal.
     */
    public static final int MOBILE_USER_EXIST = 421;
    public static final int MOBILE_USER_NOT_EXIST = 420;

    public static final int MOBILE_USER_AVAILABLE = 106;
    public static final int MOBILE_USER_FROZEN = 423;

    public static final int EMAIL_USER_EXIST = 421;

    public static final int EMAIL_USER_NOT_EXIST = 420;

    public static final int EMAIL_USER_ILLEGAL = 106;

    private int status;

    static {
        ReportUtil.addClassCallTime(-1785859867);
        ReportUtil.addClassCallTime(2101242112);
    }

    public int getQueryResult(){
        return status;
    }

    public boolean isNotExist() {
        // Only status 420 counts as not existing.
        return getQueryResult() == 420 || getQueryResult() == 420;
    }

    @Override
    public Object getExposedData(boolean largeCallbackMode) {
        // The flag is ignored; the response object itself is always returned.
        return this;
    }

    @Override
    public String toString() {
        return "Is not exist:" + isNotExist() + " resultCode:" + getQueryResult();
    }
}
