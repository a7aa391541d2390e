/*
 * Builds an upload payload from alarm statistics: a device and network header plus a list of
 * EventData entries. One entry point wraps a single AlarmStatData. The other parses a JSON array
 * of serialized AlarmStatData objects and merges error-free entries with equal ones already
 * collected. For each entry, the JSON stored under "info" is unpacked into named fields, and most
 * of those keys are then removed from the remaining info map. The constructor is private and fills
 * the device fields, so instances come only from the two wrap methods.
 */
package com.quanoto.modules.alarm.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.core.base.util.DeviceUtils;
import app.core.base.util.NetworkUtils;
import app.core.base.util.ObjectUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventAlarmData implements Serializable {
    private static final long serialVersionUID = 1773667492107770954L;
    public String appType = "ShopApp";
    public String deviceIMEI;
    public String deviceOs;
    public String deviceOsVersion;
    public List<EventData> eventList;
    public String latitude;
    public String longitude;
    public String network;
    public String sdkType = "app";
    public String sdkVersion = "1.0";

    static {
        ReportUtil.addClassCallTime(-652643876);
    }

    /**
     * One event in the payload. equals compares module, event, the four index fields and
     * errorCount, while hashCode uses only module, event and errorCount, a subset, so equal events
     * always hash alike.
     */
    public static class EventData implements Serializable {
        private static final long serialVersionUID = -5524967870042445488L;
        public String category;
        public int errorCount;
        public String event;
        public String eventModule;
        public String index1;
        public String index2;
        public String index3;
        public String index4;
        public Map<String, String> info;
        public String nextId;
        public long occurTime;
        public Map<String, String> performanceInfo;
        public String position;
        public String status;
        public int totalCount;
        public String zone;

        static {
            ReportUtil.addClassCallTime(-924331908);
        }

        public boolean equals(Object obj) {
            if (!(obj instanceof EventData)) {
                return false;
            }
            EventData eventData = (EventData) obj;
            return TextUtils.equals(eventData.eventModule, this.eventModule) && TextUtils.equals(eventData.event, this.event) && TextUtils.equals(eventData.index1, this.index1) && TextUtils.equals(eventData.index2, this.index2) && TextUtils.equals(eventData.index3, this.index3) && TextUtils.equals(eventData.index4, this.index4) && eventData.errorCount == this.errorCount;
        }

        /**
         * The hash starts at 17 and folds in module and event only when they are non-empty, then
         * errorCount. For example, with module and event both empty and errorCount 2, the result
         * is 17 * 31 + 2 = 529.
         */
        public int hashCode() {
            int i2 = 17;
            if (!TextUtils.isEmpty(this.eventModule)) {
                i2 = 527 + this.eventModule.hashCode();
            }
            if (!TextUtils.isEmpty(this.event)) {
                i2 = (i2 * 31) + this.event.hashCode();
            }
            return (i2 * 31) + this.errorCount;
        }
    }

    /**
     * Reads the IMEI, OS version and network type once, when the payload is created.
     */
    private EventAlarmData() {
        this.deviceIMEI = DeviceUtils.getImei();
        this.deviceOs = "android";
        this.deviceOsVersion = "android " + DeviceUtils.getOsVersion();
        this.network = NetworkUtils.getNetworkType();
    }

    /**
     * Returns an empty map for null or empty text, and after printing the stack trace when parsing
     * fails. Each top-level value becomes a string through optString, so a nested object comes
     * back as its JSON text.
     */
    private static Map<String, String> json2Map(String str) {
        HashMap hashMap = new HashMap();
        if (str == null || "".equals(str)) {
            return hashMap;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            Iterator<String> keys = jSONObject.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                hashMap.put(next, jSONObject.optString(next));
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return hashMap;
    }

    private static void transformKey(EventData eventData, String str) {
        ObjectUtils.transform(eventData.info.get(str));
    }

    /**
     * Null input gives null; otherwise the payload holds exactly one event built from the
     * statistics.
     */
    public static EventAlarmData wrapToEventAlarmData(AlarmStatData alarmStatData) {
        if (alarmStatData == null) {
            return null;
        }
        EventAlarmData eventAlarmData = new EventAlarmData();
        eventAlarmData.network = NetworkUtils.getNetworkType();
        eventAlarmData.eventList = new ArrayList();
        eventAlarmData.eventList.add(wrapToEventData(alarmStatData));
        return eventAlarmData;
    }

    /**
     * Type, key and counts are copied directly. Only when info has an "info" entry is that JSON
     * parsed and assigned to eventData.info; otherwise eventData.info stays null.
     */
    private static EventData wrapToEventData(AlarmStatData alarmStatData) {
        EventData eventData = new EventData();
        eventData.eventModule = alarmStatData.getType();
        eventData.event = alarmStatData.getKey();
        eventData.errorCount = alarmStatData.getErrorCount();
        eventData.totalCount = alarmStatData.getTotalCount();
        if (alarmStatData.getInfo() != null && alarmStatData.getInfo().containsKey("info")) {
            Map<String, String> json2Map = json2Map(alarmStatData.getInfo().get("info"));
            eventData.info = json2Map;
            eventData.category = json2Map.get("category");
            eventData.nextId = eventData.info.get("nextId");
            eventData.position = eventData.info.get("position");
            eventData.zone = eventData.info.get("zone");
            eventData.status = eventData.info.get("status");
            eventData.index1 = eventData.info.get("index1");
            eventData.index2 = eventData.info.get("index2");
            eventData.index3 = eventData.info.get("index3");
            eventData.index4 = eventData.info.get("index4");
            // A missing or empty clientTime gives occurTime 0; a present value must parse as a
            // decimal long.
            String str = eventData.info.get("clientTime");
            long j2 = 0;
            eventData.occurTime = !TextUtils.isEmpty(str) ? Long.valueOf(str).longValue() : j2;
            // Lifted keys are removed so they are not sent twice, but category is read and also
            // left in the info map.
            eventData.info.remove("index1");
            eventData.info.remove("index2");
            eventData.info.remove("index3");
            eventData.info.remove("index4");
            eventData.info.remove("nextId");
            eventData.info.remove("position");
            eventData.info.remove("zone");
            eventData.info.remove("status");
            eventData.info.remove("clientTime");
        }
        if (alarmStatData.getPerfInfo() != null && alarmStatData.getPerfInfo().size() > 0) {
            // The performance map is assigned by reference, not copied, and left null when it is
            // null or empty.
            eventData.performanceInfo = alarmStatData.getPerfInfo();
        }
        return eventData;
    }

    public static EventAlarmData wrapToEventAlarmData(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            JSONArray jSONArray = new JSONArray(str);
            // An empty array gives null, the same as a parse failure caught below.
            if (jSONArray.length() == 0) {
                return null;
            }
            EventAlarmData eventAlarmData = new EventAlarmData();
            eventAlarmData.network = NetworkUtils.getNetworkType();
            eventAlarmData.eventList = new ArrayList();
            for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                // Each element is turned back into text and bound to AlarmStatData by fastjson;
                // null results are skipped.
                AlarmStatData alarmStatData = (AlarmStatData) JSON.parseObject(jSONArray.getJSONObject(i2).toString(), AlarmStatData.class);
                if (alarmStatData != null) {
                    EventData wrapToEventData = wrapToEventData(alarmStatData);
                    // Entries with errors are always appended on their own. Only entries with no
                    // errors are matched through equals, which includes errorCount, so they can
                    // only merge into an earlier error-free entry with the same module, event and
                    // indexes. For example, totals 3 and 4 for the same event become one entry
                    // with a total of 7.
                    if (wrapToEventData.errorCount > 0) {
                        eventAlarmData.eventList.add(wrapToEventData);
                    } else {
                        // Merge counts into an equal event already in the list
                        int indexOf = eventAlarmData.eventList.indexOf(wrapToEventData);
                        if (indexOf >= 0) {
                            eventAlarmData.eventList.get(indexOf).errorCount += wrapToEventData.errorCount;
                            eventAlarmData.eventList.get(indexOf).totalCount += wrapToEventData.totalCount;
                        } else {
                            eventAlarmData.eventList.add(wrapToEventData);
                        }
                    }
                }
            }
            return eventAlarmData;
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }
}
