/*
 * Takes the copied text from the fields of getIDMEvent(), not from the UltronEvent itself. The
 * event only supplies the context, and the toast confirms the copy.
 */
package subscriber;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.dynamicContainer.KLBaseEventSubscriber;

import app.util.AppContextHolder;
import app.util.ViewUtils3;
import app.util.ToastUtils;

/**
 * Copies the event's "content" to the clipboard and says so in a toast; an empty content copies
 * nothing.
 */
public final class CopyEventSubscriber extends KLBaseEventSubscriber {

    @Override
    public String getContainerType() {
        return "klCopy";
    }

    @Override
    public void onHandleEvent(UltronEvent event) {
        JSONObject data = getIDMEvent() != null ? getIDMEvent().getFields() : null;
        // With no fields or no content, it returns quietly, without copying or showing a toast.
        if (data == null) {
            return;
        }
        String content = data.getString("content");
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Falls back to the application context when the event or its context is null, so the copy
        // still works without a screen context.
        Context context = event != null && event.getContext() != null ? event.getContext() : AppContextHolder.getAppContext();
        ViewUtils3.copyToClipboard(content, context);
        ToastUtils.showTextToast("复制成功");
    }
}
