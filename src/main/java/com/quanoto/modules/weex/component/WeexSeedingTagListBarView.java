/*
 * Bridges a native tag bar into Weex. JavaScript sets the "model" prop, whose "data" string is
 * parsed into a Tag list and handed to the host view. Script can call saveTagListToHistory to
 * store the host view's tag data. When the tag selection page returns, the returned tags are sent
 * back to script as JSON in a "dataChange" event; the host view is not updated here.
 */
package com.quanoto.modules.weex.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.base.util.LogUtils;
import com.quanoto.modules.seeding.idea.tag.item.Tag;
import com.quanoto.modules.seeding.search.keyword.SearchHistoryManager;
import com.quanoto.modules.seeding.tab.widget.SeedingTagListBarView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.annotation.JSMethod;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXComponentProp;
import org.apache.weex.ui.component.WXVContainer;

public class WeexSeedingTagListBarView extends WXComponent<SeedingTagListBarView> {
    /**
     * Used both to check whether script bound this event and as the name of the event fired, so
     * the two cannot drift apart.
     */
    private static final String FIRE_DATA_CHANGED = "dataChange";

    static {
        ReportUtil.addClassCallTime(2123827847);
    }

    public WeexSeedingTagListBarView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected SeedingTagListBarView initComponentHostView(Context context) {
        SeedingTagListBarView view = new SeedingTagListBarView(context);
        return view;
    }

    @WXComponentProp(name = "model")
    public void setModel(JSONObject obj) {
        List<Tag> tagList;
        try {
            String data = obj.getString("data");
            tagList = JsonUtils.parseArray(data, Tag.class);
        } catch (Throwable t) {
            LogUtils.logException(t);
            tagList = new ArrayList<>();
        }

        getHostView().setData(tagList);
    }

    @JSMethod
    public void saveTagListToHistory() {
        // Reads the host view's field directly, so it saves whatever tag data the view holds at
        // call time.
        SearchHistoryManager.saveTagHistory(getHostView().mTagData);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9001: request code of the tag selection page
        if (requestCode == 9001 && resultCode == Activity.RESULT_OK && data != null) {
            try {
                // The cast is unchecked; a wrong extra type that throws here is only logged, and
                // no event fires.
                List<Tag> fromData = (List<Tag>) data.getSerializableExtra("tagList");
                notifyDataChange(fromData);
            } catch (Throwable t) {
                LogUtils.logException(t);
            }
        }
    }

    private void notifyDataChange(List<Tag> fromData) {
        // The payload is built only when script listens for the event.
        if (getEvents().contains(FIRE_DATA_CHANGED)) {
            Map<String, Object> params = new HashMap<>();
            // If serialization throws, the event still fires with an empty JSON array.
            String text = "[]";
            try {
                text = JsonUtils.toJSONString(fromData);
            } catch (Throwable t) {
                LogUtils.logException(t);
            }
            params.put("data", text);
            fireEvent(FIRE_DATA_CHANGED, params);
        }
    }
}
