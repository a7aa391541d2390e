// Stand-in for the Weaver (Windmill) data-prefetch SDK's manager: keeps the host's prefetch handlers.
// No Windmill page runs in the app, so nothing asks them for data here.
package com.taobao.weaver.prefetch;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WMLPrefetch {

    private static final WMLPrefetch INSTANCE = new WMLPrefetch();

    private final List<PrefetchHandler> handlers = new CopyOnWriteArrayList<>();

    public static WMLPrefetch getInstance() {
        return INSTANCE;
    }

    public void registerHandler(PrefetchHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }
}
