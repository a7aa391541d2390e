// Stand-in for the MTOP mobile-gateway SDK (mtopsdk / com.taobao.tao.remotebusiness).
// No request leaves the device: every request answers, on the main thread, with a network error.
package mtopsdk.mtop.util;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public final class ReflectUtil {

    private ReflectUtil() {
    }

    /** The map as a JSON object string ("{}" for null). */
    public static String convertMapToDataStr(Map<?, ?> map) {
        if (map == null || map.isEmpty()) {
            return "{}";
        }
        return JSON.toJSONString(map);
    }

    public static String converMapToDataStr(Map<?, ?> map) {
        return convertMapToDataStr(map);
    }
}
