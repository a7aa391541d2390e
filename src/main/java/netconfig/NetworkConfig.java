/*
 * Sets up the network layer at app start: picks the server environment from a stored switch,
 * registers the dispatch host and connection options, and then starts the session center.
 */
package netconfig;

import android.app.Application;

import anet.channel.AwcnConfig;
import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.SessionCenter;
import anet.channel.entity.ENV;
import anet.channel.strategy.dispatch.HttpDispatcher;

import app.startup.AppInfo2;
import app.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class NetworkConfig {
    // Maps the stored environment switch ("pre", "test", "online") to a network environment.
    public static ENV getEnv() {
        // Each hash branch is confirmed with equals, and any other value leaves c at 65535, which
        // the default case maps to ONLINE just like "online".
        char c;
        String mtopEnv = PreferenceUtils.getString("MtopEnvSwitch", "online");
        int hashCode = mtopEnv.hashCode();
        if (hashCode != -1012222381) {
            if (hashCode != 111267) {
                if (hashCode == 3556498 && mtopEnv.equals("test")) {
                    c = 1;
                } else {
                    c = 65535;
                }
            } else if (mtopEnv.equals("pre")) {
                c = 0;
            } else {
                c = 65535;
            }
        } else if (mtopEnv.equals("online")) {
            c = 2;
        } else {
            c = 65535;
        }
        switch (c) {
            case 0:
                return ENV.PREPARE;
            case 1:
                return ENV.TEST;
            case 2:
                return ENV.ONLINE;
            default:
                return ENV.ONLINE;
        }
    }

    /**
     * SessionCenter.init runs last, after the user agent is set as ttid, the single dispatch host
     * is added, HTTP/3 is enabled and the complex-connect whitelist is set to a JSON array holding
     * "*".
     */
    public static void initNetwork(Application application) {
        GlobalAppRuntimeInfo.setTtid(AppInfo2.getUserAgent(application));
        List<String> hosts = new ArrayList<>(1);
        hosts.add("acs.m.mall.example");
        HttpDispatcher.getInstance().addHosts(hosts);
        AwcnConfig.setHttp3Enable(true);
        AwcnConfig.setComplexConnectWhiteList("[\"*\"]");
        SessionCenter.init(application.getApplicationContext(), AppInfo2.getAppKey(), getEnv());
    }
}
