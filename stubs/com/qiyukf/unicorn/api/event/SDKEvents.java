// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): a local, in-memory chat with
// no server behind it.
package com.qiyukf.unicorn.api.event;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The app's event handlers by event type. */
public class SDKEvents {
    @SuppressWarnings("rawtypes")
    public Map<Integer, UnicornEventBase> eventMap = new ConcurrentHashMap<>();
}
