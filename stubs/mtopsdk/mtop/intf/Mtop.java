// Stand-in for the MTOP mobile-gateway SDK (mtopsdk / com.taobao.tao.remotebusiness).
// No request leaves the device: every request answers, on the main thread, with a network error.
package mtopsdk.mtop.intf;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one Mtop per instance id in a static map, where a null id means "INNER", and each Mtop has
 * its own MtopConfig; only the first non-null context is kept, and the entrance argument is
 * ignored.
 */
public class Mtop {

    private static final Map<String, Mtop> INSTANCES = new HashMap<>();

    private final String instanceId;
    private final MtopConfig mtopConfig;
    private Context context;

    private Mtop(String instanceId) {
        this.instanceId = instanceId;
        this.mtopConfig = new MtopConfig(instanceId);
    }

    public static Mtop instance(Context context) {
        return instance("INNER", context);
    }

    public static Mtop instance(String instanceId, Context context) {
        return instance(instanceId, context, null);
    }

    public static synchronized Mtop instance(String instanceId, Context context, String ttid) {
        Mtop mtop = getInstance(instanceId);
        if (context != null && mtop.context == null) {
            mtop.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        if (ttid != null) {
            mtop.mtopConfig.ttid = ttid;
        }
        return mtop;
    }

    public static synchronized Mtop getInstance(String instanceId) {
        String id = instanceId == null ? "INNER" : instanceId;
        Mtop mtop = INSTANCES.get(id);
        if (mtop == null) {
            mtop = new Mtop(id);
            INSTANCES.put(id, mtop);
        }
        return mtop;
    }

    public static Mtop instance(String instanceId, Context context, String ttid, int entrance) {
        return instance(instanceId, context, ttid);
    }

    public Mtop switchEnvMode(mtopsdk.mtop.domain.EnvModeEnum envMode) {
        if (envMode != null) {
            mtopConfig.envMode = envMode;
        }
        return this;
    }

    public MtopBuilder build(mtopsdk.mtop.domain.MtopRequest request, String ttid) {
        return new MtopBuilder(this, request, ttid);
    }

    public MtopBuilder build(mtopsdk.mtop.domain.IMTOPDataObject input, String ttid) {
        return new MtopBuilder(this, MtopBuilder.toRequest(input), ttid);
    }

    public String getInstanceId() {
        return instanceId;
    }

    public MtopConfig getMtopConfig() {
        return mtopConfig;
    }

    public Context getContext() {
        return context;
    }
}
