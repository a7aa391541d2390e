/*
 * Holds a logged-in user's SSN, username and token. Its getters never return null, and saveToSp
 * copies the values into NEConfig.
 */
package com.netease.loginapi.expose.vo;

import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class UrsUser {
    private String token;
    private String ssn;
    private String username;

    static {
        ReportUtil.addClassCallTime(-1428357014);
    }

    public UrsUser() {
    }

    public UrsUser(String ssn, String userName, String token) {
        this.ssn = ssn;
        this.token = token;
        // An empty username falls back to the SSN; for example, ("abc", "", "t") gives the
        // username "abc".
        this.username = !TextUtils.isEmpty(userName) ? userName : ssn;
    }

    public String getSSN() {
        return ssn == null ? "" : ssn;
    }

    public String getToken() {
        return token == null ? "" : token;
    }

    public String getUsername() {
        return TextUtils.isEmpty(username) ? getSSN() : username;
    }

    public void saveToSp() {
        NEConfig.setUserName(getUsername());
        NEConfig.setSSN(getSSN());
        NEConfig.setToken(getToken());
        // The account type comes from the token when there is one, and otherwise from the SSN.
        NEConfig.setAccountType(TextUtils.isEmpty(getToken()) ?
                NEConfig.getAccountTypeBySsn(getSSN()) : NEConfig.getAccountTypeByToken(getToken()));
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        // The SSN and token are printed raw, so unset values show as "null" here, unlike in the
        // getters.
        return "[SSN]:" + ssn + "\n[Username]:" + getUsername() + "\n[Token]:" + token;
    }
}
