// Stand-in for part of the Weex rendering engine SDK (com.taobao.weex). No JavaScript runs:
// render() reports an exception to the render listeners, and components keep their host views.
package com.taobao.weex.common;

import java.util.HashMap;
import java.util.Map;

public class WXPerformance {

    public String pageName;
    public String templateUrl;
    public final Map<String, Double> measureMap = new HashMap<>();
    public final Map<String, String> dimensionMap = new HashMap<>();
}
