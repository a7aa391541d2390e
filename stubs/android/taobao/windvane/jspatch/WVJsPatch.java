// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// the script patches kept by key, each with the URL pattern of the pages it is meant for.
package android.taobao.windvane.jspatch;

import java.util.LinkedHashMap;
import java.util.Map;

public class WVJsPatch {

    private static final WVJsPatch INSTANCE = new WVJsPatch();

    private final Map<String, String[]> mRules = new LinkedHashMap<>();

    public static WVJsPatch getInstance() {
        return INSTANCE;
    }

    public synchronized void addRuleWithPattern(String key, String pattern, String script) {
        mRules.put(key, new String[] {pattern, script});
    }

    public synchronized void removeRuleWithKey(String key) {
        mRules.remove(key);
    }
}
