/*
 * Replays server-sent events: it reads the eventList array from the data left by the previous
 * event and dispatches one new event per entry, in array order. newEvent builds each event from
 * the entry's type and fields objects.
 */
package com.alibaba.android.ultron.event;

import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMEvent;
import com.taobao.android.ultron.common.utils.UnifyLog;
import com.taobao.android.ultron.datamodel.imp.DMEvent;

public class CommonServerEventSubscriber extends UltronBaseSubscriber {

    private UltronEvent newEvent(JSONObject childEvent){
        UltronEvent rstEvent=mInstance.getEventHandler().buildUltronEvent();
        String eventType=childEvent.getString("type");
        rstEvent.setEventType(eventType);
        // The DMEvent takes the entry's fields object, which is null when the entry has no fields.
        IDMEvent idmEvent=new DMEvent(eventType,childEvent.getJSONObject("fields"),null);
        rstEvent.setEventParams(idmEvent);
        return rstEvent;
    }

    @Override
    public void onHandleEvent(UltronEvent event) {
        // A failure on any entry, such as a null element, stops the loop; entries already
        // dispatched stay dispatched, and the error is only logged.
        try {
            Object lastEventData = getLastEventData();
            // Last-event data of any other type, including null, is ignored.
            if(lastEventData instanceof JSONObject){
                JSONArray eventList = ((JSONObject) lastEventData).getJSONArray("eventList");
                if(eventList!=null){
                    for(int i=0;i<eventList.size();++i){
                        JSONObject childEvent=eventList.getJSONObject(i);
                        UltronEvent ultronEvent=newEvent(childEvent);
                        mInstance.getEventHandler().dispatchEvent(ultronEvent);
                    }
                }
            }
        }catch (Throwable e){
            UnifyLog.e("CommonServerEventSubscriber",e.toString());
        }
    }
}
