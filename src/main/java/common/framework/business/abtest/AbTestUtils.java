package common.framework.business.abtest;

import java.util.HashMap;
import java.util.Map;

/**
 * A/B switches fixed for the run: a switch's value is read once, on first use, and kept until the
 * process ends, so a server update only takes effect on the next start.
 */
public class AbTestUtils {

    /** The home container switch. */
    public static final String KEY = "home_userNewContainer";

    public interface Compute {
        String compute();
    }

    private static final Map<String, String> VALUES = new HashMap<>();

    public static synchronized String getOrCompute(String key, Compute compute) {
        if (!VALUES.containsKey(key)) {
            VALUES.put(key, compute.compute());
        }
        return VALUES.get(key);
    }
}
