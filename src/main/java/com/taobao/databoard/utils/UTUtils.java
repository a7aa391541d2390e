/*
 * Sends a custom analytics event through an SDK that is reached only by reflection, so the classes
 * named in the constants are looked up by name at run time. commitCustomEventByUTSDK builds a hit
 * builder from the event id, sets each map entry as a property and sets the page name. It then
 * builds the hit and sends it through the default tracker of the analytics singleton. Any
 * Exception on the way, such as a class missing from the classpath, is caught and printed rather
 * than thrown.
 */
package com.taobao.databoard.utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

public class UTUtils {
    private final static String UT_CLASS_UTAnalytics = "com.ut.mini.UTAnalytics";
    private final static String UT_CLASS_UTTracker = "com.ut.mini.UTTracker";
    /**
     * Binary name of a nested class, hence the $ separator that Class.forName requires.
     */
    private final static String UT_CLASS_UTHitBuilders = "com.ut.mini.UTHitBuilders$UTCustomHitBuilder";

    static {
        ReportUtil.addClassCallTime(179259150);
    }

    public static void commitCustomEventByUTSDK(String pageName, String eventId, Map<String, String> map) {

        try {
            Class clz;
            clz = Class.forName(UT_CLASS_UTHitBuilders);
            Constructor constructor = clz.getConstructor(String.class);
            Object UTCustomHitBuilder = null;
            if (constructor != null) {
                UTCustomHitBuilder = constructor.newInstance(eventId);
                // A null or empty map skips property setting; otherwise keys are set in the map's
                // iteration order.
                if (map != null && map.size() > 0) {
                    Method m = clz.getMethod("setProperty", String.class, String.class);
                    m.setAccessible(true);
                    if (m != null) {
                        for (Iterator iterator = map.keySet().iterator(); iterator.hasNext(); ) {
                            String key = (String) iterator.next();
                            m.invoke(UTCustomHitBuilder, key, map.get(key));
                        }
                    }
                }
                // getDeclaredMethod finds only methods declared on that class itself, not
                // inherited ones, unlike the getMethod lookup used for setProperty.
                Method m = clz.getDeclaredMethod("setEventPage", String.class);
                m.invoke(UTCustomHitBuilder, pageName);

                Class analyticsClz = Class.forName(UT_CLASS_UTAnalytics);
                m = analyticsClz.getDeclaredMethod("getInstance");
                // getInstance is static, so the receiver passed to invoke is null.
                Object UTAnalytics = m.invoke(null);
                m = analyticsClz.getDeclaredMethod("getDefaultTracker");
                Object UTTracker = m.invoke(UTAnalytics);
                Class trackerClz = Class.forName(UT_CLASS_UTTracker);
                m = trackerClz.getDeclaredMethod("send", Map.class);
                // The result of build is what gets passed to send, which is looked up by its Map
                // parameter.
                m.invoke(UTTracker, clz.getDeclaredMethod("build").invoke(UTCustomHitBuilder));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
