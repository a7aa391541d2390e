/*
 * Configures the base login provider for this app: fixed environment hosts, a site code,
 * account-history limits and extra data sent with each login. getExternalData builds a new map on
 * every call, holding the app version, the app key and whatever login-source entries
 * LoginSourceTracker has at that moment.
 */
package app.login;

import com.taobao.login4android.login.DefaultTaobaoAppProvider;

import java.util.HashMap;
import java.util.Map;

import app.startup.AppInfo2;

public class QuanotoLoginAppProvider extends DefaultTaobaoAppProvider {

    /**
     * Hides the account history screen and keeps at most one remembered account.
     */
    public QuanotoLoginAppProvider() {
        setShowHistoryFragment(false);
        setMaxHistoryAccount(1);
    }

    @Override
    public String getOnlineDomain() {
        return "acs.m.shop.example";
    }

    @Override
    public String getPreDomain() {
        return "pre-acs.m.shop.example";
    }

    @Override
    public String getDailyDomain() {
        return "acs-waptest.shop.example";
    }

    @Override
    public int getSite() {
        return 39;
    }

    @Override
    public boolean isNeedUpdateUTAccount() {
        return false;
    }

    @Override
    public Map<String, String> getExternalData() {
        Map<String, String> externalData = new HashMap<>();
        externalData.put("appVersion", AppInfo2.getVersionName());
        externalData.put("appKey", AppInfo2.getAppKey());
        // Added last, so the entries reflect tracker state at call time; a reset tracker adds
        // nothing.
        LoginSourceTracker.putLoginExtras(externalData);
        return externalData;
    }

    @Override
    public String getAccountBindBizType() {
        return "QUANOTO";
    }

    @Override
    public String getAuthSDKInfo() {
        return "t1RtdD3pYieFyCWkxhoHD1vlvXhnCCYIk0ETjyaAdLUxR0rMX9eKdIP1ob9Ngqrsmujd0rDi4U2kZUJML9339KlIRBqqOvvVr2L6dN+y+BTQ/BNX8N3CoiMwmf/shdH6bbncSAFtD++ywcfZsj0mB4pSUP12wxIduznZ6TPZBb37Q628ETxTXuhAwXYa0ZYvYjzUV/9QqmcnsUkw3XNliQG10yIKRLIwNrwPw9zcPFCB0J9zeVabQk1yTQdDlTmem4t52lIaTu51LUaRC8sJTwDlUTXCe94jDtkanuSV52g=";
    }
}
