/*
 * Info channel backed by two InfoStore maps: global keys go to appMap and page keys go to pageMap.
 */
package dx.channel;

import app.util.AppContextHolder;

public class MapDataChannel implements InfoChannel {
    public InfoStore appMap;
    public InfoStore pageMap;

    public MapDataChannel(InfoStore appMap, InfoStore pageMap) {
        this.appMap = appMap;
        this.pageMap = pageMap;
    }

    public final void logState(String action) {
        if (AppContextHolder.isDebuggable()) {
            // Debug-only state dump; the messages are built but not emitted
            String appMapState = appMap == null ? "null" : appMap.toString();
            new StringBuilder().append("appMap:").append(appMapState);

            String pageMapState = pageMap == null ? "null" : pageMap.toString();
            new StringBuilder().append("pageMap:").append(pageMapState);
        }
    }

    /**
     * A null map for the chosen scope yields null, the same as a missing key. For example,
     * getInfo(true, k) with appMap null returns null without looking at pageMap.
     */
    @Override
    public String getInfo(boolean global, String key) {
        logState("getInfo---" + key);
        if (global && appMap != null) {
            return appMap.get(key);
        } else if (!global && pageMap != null) {
            return pageMap.get(key);
        }
        return null;
    }

    /**
     * A write to a scope whose map is null is dropped silently, and nothing falls back to the
     * other map.
     */
    @Override
    public void setInfo(boolean global, String key, String value) {
        logState("setInfo---" + key + ":" + value);
        if (global && appMap != null) {
            appMap.put(key, value);
        } else if (!global && pageMap != null) {
            pageMap.put(key, value);
        }
    }
}
