/*
 * Walks a map of event lists and applies one call to each event: rollbackEventMap calls rollBack
 * and recordEventMap calls record. Both skip a null map, null entries, null lists and null events.
 * Events are visited in the map's iteration order, then in list order. No state is kept, so any
 * pairing of record with a later rollback is left to the caller.
 */
package com.taobao.android.ultron.datamodel.util;

import com.taobao.android.ultron.common.model.IDMEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RollbackUtils {

    static {
        ReportUtil.addClassCallTime(1539047320);
    }

    public static void rollbackEventMap(Map<String, List<IDMEvent>> eventMap) {
        if (null != eventMap) {
            Iterator<Map.Entry<String, List<IDMEvent>>> iterator = eventMap.entrySet().iterator();
            while (null != iterator && iterator.hasNext()) {
                Map.Entry<String, List<IDMEvent>> next = iterator.next();
                if (null != next) {
                    List<IDMEvent> value = next.getValue();
                    if (null != value) {
                        // Events are handled one at a time, so an exception from rollBack stops
                        // the walk and leaves the remaining events untouched.
                        for (IDMEvent event : value) {
                            if (null != event) {
                                event.rollBack();
                            }
                        }
                    }
                }
            }
        }
    }

    public static void recordEventMap(Map<String, List<IDMEvent>> eventMap) {
        if (null != eventMap) {
            Iterator<Map.Entry<String, List<IDMEvent>>> iterator = eventMap.entrySet().iterator();
            while (null != iterator && iterator.hasNext()) {
                Map.Entry<String, List<IDMEvent>> next = iterator.next();
                if (null != next) {
                    List<IDMEvent> value = next.getValue();
                    if (null != value) {
                        for (IDMEvent event : value) {
                            if (null != event) {
                                event.record();
                            }
                        }
                    }
                }
            }
        }
    }

}
