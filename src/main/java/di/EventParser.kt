/*
 * Parses an "events" JSON object into a map from key to a list of IDMEvent objects and serves
 * lookups from that map. loadEvents() replaces the map, getEvents() reads it, and clearEvents()
 * drops it.
 */
package di

import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.taobao.android.ultron.common.model.IDMEvent
import com.taobao.android.ultron.datamodel.imp.DMEvent

class EventParser() {
    private var eventMap: Map<String, MutableList<IDMEvent>>? = null

    fun getEvents(key: String): MutableList<IDMEvent>? = eventMap?.get(key)

    private fun parseEvent(eventData: JSONObject?): IDMEvent? {
        if (eventData.isNullOrEmpty()) {
            return null
        }
        // A missing type or fields value reaches DMEvent as null.
        val eventType = eventData.getString("type")
        val fields = eventData.getJSONObject("fields")
        return DMEvent(eventType, fields, null)
    }

    /**
     * Skips empty keys, values that are not arrays, and array items that are not objects. An empty
     * array still yields an empty list under its key. Example: {"tap":[{"type":"t"},3],"x":"s"}
     * gives tap mapped to one event, and x is dropped.
     */
    private fun parseEventMap(dataSource: JSONObject?): Map<String, MutableList<IDMEvent>>? {
        if (dataSource.isNullOrEmpty()) {
            return null
        }

        val eventMap = HashMap<String, MutableList<IDMEvent>>(dataSource.size)
        for((key, value) in dataSource) {
            if (TextUtils.isEmpty(key)) {
                continue
            }

            if (value is JSONArray) {

                val eventList = ArrayList<IDMEvent>(value.size)


                for(eventData in value) {
                    if (eventData !is JSONObject) {
                        continue
                    }
                    parseEvent(eventData)?.apply {
                        eventList.add(this)
                    }
                }

                eventMap[key] = eventList
            }
        }

        return eventMap
    }

    /**
     * Null or empty input, or input without an "events" key, keeps the previous map.
     */
    fun loadEvents(eventsData: JSONObject?) {
        if (eventsData.isNullOrEmpty()) {
            return
        }
        if (eventsData.containsKey("events")) {
            eventMap = parseEventMap(eventsData.getJSONObject("events"))
        }
    }

    fun clearEvents() {
        eventMap = null
    }

}
