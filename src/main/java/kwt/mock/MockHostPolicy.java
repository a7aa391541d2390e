/*
 * Decides for each request URL whether the mock layer should redirect it, and keeps a mock on/off
 * flag stored in preferences. shouldMock loads the stored flag on its first call and builds the
 * host list if it is still null. It treats that list as an exclusion set: a matching host is left
 * alone, and anything else returns true. setMockEnabled writes the flag through to preferences,
 * skipping the write when the loaded value already matches.
 */
package kwt.mock;

import android.text.TextUtils;

import app.util.PreferenceUtils;

import model.UrlHolder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

public class MockHostPolicy {

    /**
     * Cached copy of the "kwt_mock_value" preference, valid only once isContained is true.
     */
    public static boolean sMockValue = false;
    /**
     * Marks that sMockValue has been loaded from preferences; setMockEnabled relies on it to tell
     * a loaded value from the default false.
     */
    public static boolean isContained = false;
    /**
     * Volatile and published by a single assignment in initHostList, so readers see either null or
     * a fully built list.
     */
    public static volatile List<UrlHolder> hostList;

    /**
     * Returns true only when no entry matches, so redirection is the default for every host not
     * listed; a null URL or host returns false.
     */
    public static boolean shouldMock(HttpUrl url) {
        if (url == null || url.host() == null) {
            return false;
        }
        if (!isContained) {
            // 初始化
            isContained = true;
            sMockValue = PreferenceUtils.getBoolean("kwt_mock_value", false);
        }

        if (hostList == null) {
            initHostList();
        }

        for (UrlHolder holder : hostList) {
            // Matching is by substring, so "img.alicdn.com" matches "alicdn.com". With an empty
            // label the whole host is excluded; otherwise the encoded path must also contain the
            // label, so label "/api" excludes "/api/list" but not "/home".
            if (url.host().contains(holder.value)) {
                if (TextUtils.isEmpty(holder.label)) {
                    //同域名拦截策略
                    return false;
                }
                //全路径拦截策略
                if (url.encodedPath().contains(holder.label)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Fills a local list first and assigns the static field last. Two threads racing here each
     * build identical contents, and the later assignment wins.
     */
    public static void initHostList() {
        List<UrlHolder> hostList = new ArrayList<>(10);

        UrlHolder mockServer = new UrlHolder("mock-server.example");
        hostList.add(mockServer);

        UrlHolder cdnHost = new UrlHolder("static-cdn.example");
        hostList.add(cdnHost);

        UrlHolder imageCdn = new UrlHolder("alicdn.com");
        hostList.add(imageCdn);

        UrlHolder cloudStorage = new UrlHolder("aliyuncs.com");
        hostList.add(cloudStorage);

        UrlHolder ip = new UrlHolder("203.0.113.10");
        hostList.add(ip);

        UrlHolder ip2 = new UrlHolder("203.0.113.11");
        hostList.add(ip2);

        UrlHolder protHost = new UrlHolder("replay-proxy.example");
        hostList.add(protHost);

        UrlHolder defaultHost = new UrlHolder("staging-proxy.example");
        hostList.add(defaultHost);

        UrlHolder dailyMockHost = new UrlHolder("staging-server.example");
        hostList.add(dailyMockHost);
        MockHostPolicy.hostList = hostList;
    }

    /**
     * Preferences are written unless the already loaded value matches.
     */
    public static void setMockEnabled(boolean value) {
        // Before the flag has been loaded, every call writes, even if the stored value is already
        // equal.
        if (isContained && sMockValue == value) {
            return;
        }
        sMockValue = value;
        PreferenceUtils.putBoolean("kwt_mock_value", value);
    }
}
