// Stand-in for the Taobao APM monitor SDK's initiator (com.taobao.monitor.adapter), which is not
// served: it would start the page and launch monitors with the app's values. No monitor runs here;
// the values are only kept.
package com.taobao.monitor.adapter;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class SimpleApmInitiator {

    private static volatile Map<String, Object> params;

    public void init(Application application, HashMap<String, Object> values) {
        params = values == null ? null : new HashMap<>(values);
    }
}
