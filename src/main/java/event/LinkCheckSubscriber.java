package event;

import android.text.TextUtils;

import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.dynamicContainer.KLBaseEventSubscriber;

/**
 * Checks the event's "link": a non-empty one calls the "valid" area, an empty one the "invalid"
 * area, each with the link as "link".
 */
public final class LinkCheckSubscriber extends KLBaseEventSubscriber {

    @Override
    public String getContainerType() {
        return "klLinkCheck";
    }

    @Override
    public void onHandleEvent(UltronEvent event) {
        JSONObject data = getIDMEvent() != null ? getIDMEvent().getFields() : null;
        if (data == null) {
            return;
        }
        String link = data.getString("link");
        JSONObject params = new JSONObject();
        params.put("link", link);
        callNextEvent(TextUtils.isEmpty(link) ? "invalid" : "valid", params);
    }
}
