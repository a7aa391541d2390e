/*
 * Shows the instance's loading indicator with the event's message field; a missing fields object
 * skips it, and a missing message is passed on as null. Any exception is logged and not rethrown.
 */
package com.alibaba.android.ultron.event;

import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.utils.UnifyLog;

/**
 * 通用显示Loading事件处理
 */
public class CommonShowLoadingSubscriber extends UltronBaseSubscriber {

    @Override
    public void onHandleEvent(final UltronEvent event) {
        try {
            JSONObject eventFields = getIDMEvent().getFields();
            if (eventFields == null) {
                return;
            }
            String message = eventFields.getString("message");
            event.getUltronInstance().showLoading(message);
        }catch (Throwable e){
            UnifyLog.e("CommonLoadingSubscriber",e.toString());
        }

    }

}
