// Stand-in for the MTOP mobile-gateway SDK (mtopsdk / com.taobao.tao.remotebusiness).
// Settings are kept in memory; no request leaves the device.
package mtopsdk.mtop.intf;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MtopAccountSiteUtils {

    private static final Map<String, String> SITES = new ConcurrentHashMap<>();

    private MtopAccountSiteUtils() {
    }

    public static void bindInstanceId(String instanceId, String accountSite) {
        if (instanceId != null && accountSite != null) {
            SITES.put(accountSite, instanceId);
        }
    }

    public static String getInstanceId(String accountSite) {
        return accountSite == null ? null : SITES.get(accountSite);
    }
}
