/*
 * Reads and deletes login data kept under fixed keys by an older storage layout, through
 * OldDataReader, so it can be moved into the current session storage. hasOldData takes a non-empty
 * stored access token as the sign that old data exists. Each getter builds a fresh object from the
 * stored strings without checking them, and each clear method removes exactly the keys its getter
 * reads.
 */
package com.obravex.alilang.login.session.db;

import android.content.Context;
import android.text.TextUtils;

import com.obravex.alilang.login.session.TokenInfo;
import com.obravex.alilang.login.session.UserInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

class DataUpdater {
    /**
     * Key names used by the older layout; they must match exactly or the old values are not found.
     */
    private static final String ACCESS_TOKEN = "SDK_ACCESS_TOKEN";
    private static final String REFRESH_TOKEN = "SDK_REFRESH_TOKEN";
    private static final String USER_ID = "SDK_USER_ID";
    private static final String EMPLOYEE_ID = "SDK_EMPLOYEEID";
    private static final String LAST_NAME = "SDK_LAST_NAME";
    private static final String NICK_NAME = "SDK_NICK_NAME";
    private static final String IS_OVERSEAS = "SDK_IS_OVERSEAS";
    private static final String P12_PASSWORD = "SDK_P12_PASSWORD";
    private static final String SERVER_DIFF_TIME = "SDK_SERVER_DIFF_TIME";

    private final OldDataReader mReader;

    static {
        ReportUtil.addClassCallTime(1468932190);
    }

    DataUpdater(Context context) {
        mReader = new OldDataReader(context);
    }

    boolean hasOldData() {
        return !TextUtils.isEmpty(
                mReader.getSecurityValue(ACCESS_TOKEN)
        );
    }

    /**
     * Always returns an object, even when nothing is stored, so callers should check it with
     * TokenInfo.isValid.
     */
    TokenInfo getTokenInfo() {
        TokenInfo ret = new TokenInfo();
        ret.accessToken = mReader.getSecurityValue(ACCESS_TOKEN);
        ret.refreshToken = mReader.getSecurityValue(REFRESH_TOKEN);
        return ret;
    }

    void clearTokenInfo() {
        mReader.removeSecurityValue(ACCESS_TOKEN);
        mReader.removeSecurityValue(REFRESH_TOKEN);
    }

    UserInfo getUserInfo() {
        UserInfo ret = new UserInfo();
        ret.userId = mReader.getSecurityValue(USER_ID);
        ret.empId = mReader.getSecurityValue(EMPLOYEE_ID);
        ret.lastName = mReader.getSecurityValue(LAST_NAME);
        ret.nickName = mReader.getSecurityValue(NICK_NAME);
        // Stored as an overseas flag and inverted: only the exact text "true" makes isMainland
        // false, so a missing or any other value means mainland.
        ret.isMainland = !"true".equals(
                mReader.getSecurityValue(IS_OVERSEAS)
        );
        return ret;
    }

    void clearUserInfo() {
        mReader.removeSecurityValue(USER_ID);
        mReader.removeSecurityValue(EMPLOYEE_ID);
        mReader.removeSecurityValue(LAST_NAME);
        mReader.removeSecurityValue(NICK_NAME);
        mReader.removeSecurityValue(IS_OVERSEAS);
    }

    String getCertPassword() {
        return mReader.getSecurityValue(P12_PASSWORD);
    }

    void clearCertPassword() {
        mReader.removeSecurityValue(P12_PASSWORD);
    }

    /**
     * Returns the raw stored text; turning it into a number is left to the caller.
     */
    String getServerTimeOffset() {
        return mReader.getSecurityValue(SERVER_DIFF_TIME);
    }

    void clearServerTimeOffset() {
        mReader.removeSecurityValue(SERVER_DIFF_TIME);
    }
}
