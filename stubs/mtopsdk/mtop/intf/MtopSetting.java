// Stand-in for the MTOP mobile-gateway SDK (mtopsdk / com.taobao.tao.remotebusiness).
// Settings are kept in memory; no request leaves the device.
package mtopsdk.mtop.intf;

import com.taobao.orange.OConfigListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.stat.IUploadStats;

/**
 * Writes settings into the MtopConfig of the instance's Mtop, or keeps them in static collections
 * that no request here reads.
 */
public final class MtopSetting {

    private static final Map<String, Map<String, String>> PARAMS = new ConcurrentHashMap<>();
    private static final Map<String, IUploadStats> UPLOAD_STATS = new ConcurrentHashMap<>();
    private static final List<IWVRequestInterceptor> INTERCEPTORS = new CopyOnWriteArrayList<>();
    private static volatile OConfigListener configListener;

    private MtopSetting() {
    }

    public static void setAppKeyIndex(String instanceId, int onlineIndex, int dailyIndex) {
        Mtop.getInstance(instanceId).getMtopConfig().appKeyIndex = onlineIndex;
    }

    public static void setAppVersion(String instanceId, String appVersion) {
        Mtop.getInstance(instanceId).getMtopConfig().appVersion = appVersion;
    }

    public static void setMtopDomain(String instanceId, String online, String pre, String daily) {
        MtopConfig.MtopDomain domain = Mtop.getInstance(instanceId).getMtopConfig().mtopDomain;
        domain.updateDomain(EnvModeEnum.ONLINE, online);
        domain.updateDomain(EnvModeEnum.PREPARE, pre);
        domain.updateDomain(EnvModeEnum.TEST, daily);
    }

    /** Keeps an extra request parameter, e.g. type "HEADER". */
    public static void setParam(String instanceId, String type, String key, String value) {
        if (key == null) {
            return;
        }
        // Groups parameters per instance and type, so "INNER" and "HEADER" give the key
        // "INNER/HEADER"; a null value removes the key.
        String k = instanceId + "/" + type;
        Map<String, String> map = PARAMS.get(k);
        if (map == null) {
            map = new ConcurrentHashMap<>();
            PARAMS.put(k, map);
        }
        if (value == null) {
            map.remove(key);
        } else {
            map.put(key, value);
        }
    }

    public static Map<String, String> getParams(String instanceId, String type) {
        return PARAMS.get(instanceId + "/" + type);
    }

    public static void setUploadStats(String instanceId, IUploadStats uploadStats) {
        if (uploadStats != null) {
            UPLOAD_STATS.put(instanceId, uploadStats);
        }
    }

    public static void setMtopConfigListener(OConfigListener listener) {
        configListener = listener;
    }

    public static void registerWVRequestInterceptor(IWVRequestInterceptor interceptor) {
        if (interceptor != null) {
            INTERCEPTORS.add(interceptor);
        }
    }
}
