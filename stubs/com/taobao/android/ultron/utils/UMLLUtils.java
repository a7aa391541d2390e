// Stand-in for the Umbrella helpers of Taobao's Ultron SDK (com.taobao.android.ultron.utils):
// the dimension and tag maps sent with each Ultron container log.
package com.taobao.android.ultron.utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class UMLLUtils {

    public static final Map<String, String> CONTAINER_DIM_MAP;
    public static final Map<String, String> CONTAINER_TAG_MAP;

    static {
        Map<String, String> dim = new HashMap<>();
        dim.put("container", "ultron");
        CONTAINER_DIM_MAP = Collections.unmodifiableMap(dim);
        Map<String, String> tag = new HashMap<>();
        tag.put("container", "ultron");
        CONTAINER_TAG_MAP = Collections.unmodifiableMap(tag);
    }

    private UMLLUtils() {
    }
}
