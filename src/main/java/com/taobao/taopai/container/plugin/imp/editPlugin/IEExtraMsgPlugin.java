package com.taobao.taopai.container.plugin.imp.editPlugin;

import com.taobao.taopai.container.plugin.IPlugin;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps what the modules attach to an image page ({@code PluginCompat.injectExtaMsg}): per page index,
 * key and value; the page adds them to that image's result.
 */
public class IEExtraMsgPlugin implements IPlugin {

    private final Map<Integer, Map<String, Object>> mExtaMap = new HashMap<>();

    @Override
    public String getName() {
        return "plugin_image_extra_msg";
    }

    @Override
    public void excute(Object cacheObject, PluginCallback callback) {
        Map<String, Object> data = (Map<String, Object>) cacheObject;
        Integer index = (Integer) data.get("extra_msg_index");
        Map<String, Object> page = mExtaMap.get(index);
        if (page == null) {
            page = new HashMap<>();
            mExtaMap.put(index, page);
        }
        page.put((String) data.get("extra_msg_key"), data.get("extra_msg_value"));
    }

    public Map<Integer, Map<String, Object>> getExtaMap() {
        return mExtaMap;
    }
}
