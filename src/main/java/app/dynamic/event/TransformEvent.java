/*
 * Turns the klTransform event's fields into a new payload and fires the event named by trigger
 * with it. TransformHelper resolves the map field against all the fields. When passAllData is
 * true, the remaining fields, minus the three control keys, are merged into that result.
 */
package app.dynamic.event;

import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.dynamicContainer.KLBaseEventSubscriber;
import com.quanoto.modules.dynamicContainer.TransformHelper;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;

/**
 * 渲染数据转换事件
 */
public final class TransformEvent extends KLBaseEventSubscriber {

    @Override
    public String getContainerType() {
        return "klTransform";
    }

    @Override
    public void onHandleEvent(UltronEvent event) {
        JSONObject data = (getIDMEvent() != null ? getIDMEvent().getFields() : null);
        if (data == null) {
            return;
        }

        String trigger = data.getString("trigger");
        // Without a trigger there is no event to call, so nothing is built.
        if(trigger == null) {
            return;
        }

        JSONObject mapData = data.getJSONObject("map");
        Boolean passAllData = data.getBoolean("passAllData");
        // A missing passAllData counts as false; unboxing the null Boolean in the if below would
        // otherwise throw.
        if (passAllData == null) {
            passAllData = false;
        }

        // 如果passAllData为true，需要拦截排除trigger、map、passAllData字段再透传
        Iterable list = (Iterable) SetsKt.setOf(new String[]{"trigger", "map", "passAllData"});
        // Kotlin's minus returns a new map without the three control keys, so data itself keeps
        // them when it is passed to resolveTemplateMap.
        Map filteredData = MapsKt.minus(data, list);

        TransformHelper.Companion helper = TransformHelper.Companion;

        Map<String, Object> resultMap = helper.resolveTemplateMap(mapData, data);

        // 合并Map
        if (passAllData) {
            Map filteredDataMap = MapsKt.toMutableMap(filteredData);
            callNextEvent(trigger, helper.mergeMaps(resultMap, filteredDataMap));
            return;
        }

        callNextEvent(trigger, resultMap);
    }
}
