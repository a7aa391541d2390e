// Stand-in for the MTOP mobile-gateway SDK (mtopsdk / com.taobao.tao.remotebusiness).
// No request leaves the device: every request answers, on the main thread, with a network error.
package mtopsdk.mtop.intf;

import java.util.EnumMap;
import java.util.Map;

import mtopsdk.mtop.domain.EnvModeEnum;

public class MtopConfig {

    public static class MtopDomain {
        private final Map<EnvModeEnum, String> domains = new EnumMap<>(EnvModeEnum.class);

        public String getDomain(EnvModeEnum env) {
            return env == null ? null : domains.get(env);
        }

        public void updateDomain(EnvModeEnum env, String domain) {
            if (env != null) {
                domains.put(env, domain);
            }
        }
    }

    public final String instanceId;
    public String appKey;
    public String appVersion;
    public String ttid;
    public int appKeyIndex;
    public EnvModeEnum envMode = EnvModeEnum.ONLINE;
    public final MtopDomain mtopDomain = new MtopDomain();

    public MtopConfig(String instanceId) {
        this.instanceId = instanceId;
    }
}
