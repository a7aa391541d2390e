// Stand-in for the Taobao login SDK (com.taobao.login4android). There is no account server:
// nobody is signed in, and a sign-in attempt is answered with a failed-login broadcast.
package com.taobao.login4android.login;

import java.util.Map;

public class DefaultTaobaoAppProvider {

    /** App key of the sign-in SDK, set by the app before Login.init. */
    public String appkey;

    private boolean showHistoryFragment = true;
    private int maxHistoryAccount = 3;

    public void setShowHistoryFragment(boolean show) {
        this.showHistoryFragment = show;
    }

    public boolean isShowHistoryFragment() {
        return showHistoryFragment;
    }

    public void setMaxHistoryAccount(int max) {
        this.maxHistoryAccount = max;
    }

    public int getMaxHistoryAccount() {
        return maxHistoryAccount;
    }

    public String getOnlineDomain() {
        return null;
    }

    public String getPreDomain() {
        return null;
    }

    public String getDailyDomain() {
        return null;
    }

    public int getSite() {
        return 0;
    }

    public boolean isNeedUpdateUTAccount() {
        return false;
    }

    public Map<String, String> getExternalData() {
        return null;
    }

    public String getAccountBindBizType() {
        return null;
    }

    public String getAuthSDKInfo() {
        return null;
    }
}
