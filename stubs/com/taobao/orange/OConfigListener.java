// Stand-in for the Orange remote-configuration SDK (com.taobao.orange). No server is asked:
// every value is the caller's default, listeners are kept and never called.
package com.taobao.orange;

import java.util.Map;

public interface OConfigListener {

    void onConfigUpdate(String namespace, Map<String, String> configs);
}
