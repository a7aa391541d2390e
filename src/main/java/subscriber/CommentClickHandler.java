package subscriber;

import android.text.TextUtils;

import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.dynamicContainer.KLBaseEventSubscriber;

import router.RouterInitializer;

/**
 * Opens the comment page a comment card names in its event ("url"), then calls the event's
 * "trigger" area, if any.
 */
public final class CommentClickHandler extends KLBaseEventSubscriber {

    @Override
    public String getContainerType() {
        return "klCommentClick";
    }

    @Override
    public void onHandleEvent(UltronEvent event) {
        JSONObject data = getIDMEvent() != null ? getIDMEvent().getFields() : null;
        if (data == null) {
            return;
        }
        String url = data.getString("url");
        if (event != null && !TextUtils.isEmpty(url)) {
            RouterInitializer.createRouter(event.getContext()).withPathParams(url).start();
        }
        if (data.getString("trigger") != null) {
            callNextEvent(data.getString("trigger"), null);
        }
    }
}
