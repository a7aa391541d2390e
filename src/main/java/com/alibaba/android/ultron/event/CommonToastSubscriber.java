/*
 * Shows a short toast with the event's message field, using the event's context. Missing fields or
 * an empty message show nothing. Any exception thrown while building or showing the toast is
 * logged and not rethrown.
 */
package com.alibaba.android.ultron.event;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.utils.UnifyLog;

/**
 * 通用显示Toast事件处理
 */
public class CommonToastSubscriber extends UltronBaseSubscriber {

    @Override
    public void onHandleEvent(final UltronEvent event) {
        try {
            JSONObject eventFields = getIDMEvent().getFields();
            if (eventFields == null) {
                return;
            }
            String message = eventFields.getString("message");
            if (TextUtils.isEmpty(message)) {
                return;
            }
            Toast.makeText(event.getContext(), message, Toast.LENGTH_SHORT).show();
        }catch (Throwable e){
            UnifyLog.e("ToastSubscriber",e.toString());
        }

    }

}
