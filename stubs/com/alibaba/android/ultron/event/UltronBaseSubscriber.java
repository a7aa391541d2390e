// Stand-in for the base event subscriber of the Ultron dynamic-page engine SDK
// (com.alibaba.android.ultron). Written for the SDK files of the tree that it works with (it needs
// them). It keeps the event being handled, its instance, context and component for the subclass, and
// re-dispatches the "next" events of a request.
package com.alibaba.android.ultron.event;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.ultron.event.base.ISubscriber;
import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.android.ultron.event.base.UltronEventHandler;
import com.alibaba.android.ultron.vfw.instance.IUltronInstance;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;
import com.taobao.android.ultron.datamodel.imp.DMEvent;

import mtopsdk.mtop.domain.MtopResponse;

public abstract class UltronBaseSubscriber implements ISubscriber {

    /** Extra-data key under which a follow-up event carries the result of the event before it. */
    public static final String KEY_LAST_EVENT_DATA = "lastEventData";
    public static final String KEY_MTOP_RESPONSE = "mtopResponse";
    public static final String KEY_RETURN_DATA = "returnData";

    protected UltronEvent mEvent;
    protected IUltronInstance mInstance;
    protected Context mContext;
    protected IDMComponent mComponent;

    @Override
    public final void handleEvent(UltronEvent event) {
        if (event == null) {
            return;
        }
        mEvent = event;
        mInstance = event.getUltronInstance();
        mContext = event.getContext();
        if (mContext == null && mInstance != null) {
            mContext = mInstance.getContext();
        }
        mComponent = event.getComponent();
        onHandleEvent(event);
    }

    protected abstract void onHandleEvent(UltronEvent event);

    /**
     * The server event this subscriber was dispatched for. An event dispatched without one (a
     * trigger area sent directly) gets an empty event of its type, whose fields are null.
     */
    public IDMEvent getIDMEvent() {
        Object params = mEvent == null ? null : mEvent.getEventParams();
        if (params instanceof IDMEvent) {
            return (IDMEvent) params;
        }
        return new DMEvent(mEvent == null ? null : mEvent.getEventType(), null, null);
    }

    public Object getExtraData(String key) {
        return mEvent == null ? null : mEvent.getExtraData(key);
    }

    /** The result handed on by the event that dispatched this one (see handleNextEvent). */
    public Object getLastEventData() {
        return getExtraData(KEY_LAST_EVENT_DATA);
    }

    /**
     * Dispatches each {"type", "fields"} entry of nextEvents in order, bound to this subscriber's
     * component, carrying data as the last event data. When responseKey is set, data is also put
     * under that key. Entries without a type are skipped.
     */
    protected void handleNextEvent(JSONArray nextEvents, Object data, String responseKey,
                                   JSONObject returnData, MtopResponse response) {
        if (nextEvents == null || nextEvents.isEmpty() || mInstance == null) {
            return;
        }
        UltronEventHandler eventHandler = mInstance.getEventHandler();
        if (eventHandler == null) {
            return;
        }
        for (int i = 0; i < nextEvents.size(); i++) {
            Object item = nextEvents.get(i);
            if (!(item instanceof JSONObject)) {
                continue;
            }
            JSONObject next = (JSONObject) item;
            String type = next.getString("type");
            if (TextUtils.isEmpty(type)) {
                continue;
            }
            UltronEvent ultronEvent = eventHandler.buildUltronEvent()
                    .setEventType(type)
                    .setComponent(mComponent)
                    .setEventParams(new DMEvent(type, next.getJSONObject("fields"), null))
                    .setExtraData(KEY_LAST_EVENT_DATA, data)
                    .setExtraData(KEY_RETURN_DATA, returnData)
                    .setExtraData(KEY_MTOP_RESPONSE, response);
            if (!TextUtils.isEmpty(responseKey)) {
                ultronEvent.setExtraData(responseKey, data);
            }
            eventHandler.dispatchEvent(ultronEvent);
        }
    }
}
