/*
 * Shows the message field of the klToast event as a text toast and logs it at debug level under
 * the container tag. Missing fields or an empty message show nothing.
 */
package app.dynamic.event;

import android.text.TextUtils;

import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.dynamicContainer.KLBaseEventSubscriber;

import app.log.KLog;
import app.util.ToastUtils;

public final class ToastEvent extends KLBaseEventSubscriber {
    @Override
    public String getContainerType() {
        return "klToast";
    }

    @Override
    public void onHandleEvent(UltronEvent event) {
        JSONObject data = (getIDMEvent() != null ? getIDMEvent().getFields() : null);
        if (data == null) {
            return;
        }

        String message = data.getString("message");
        if (!TextUtils.isEmpty(message)) {
            KLog.debug("KLDynamicContainer", getContainerType(), message);
            ToastUtils.showTextToast(message);
        }
    }
}
