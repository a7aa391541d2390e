/*
 * Builds the JSON string handed to native listeners for the current pop request, holding the
 * config item's uuid, its pop count and the request's event. With no request it returns an empty
 * JSON object, and any exception is logged, so the caller still gets whatever fields were put
 * before the failure.
 */
package com.quanoto.klpoplayer.layer;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;
import com.alibaba.poplayer.info.popcount.PopCountManager;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.alibaba.poplayer.utils.PopLayerLog;

public abstract class KLEvneLorBaseView<InnerView,Request extends HuDongPopRequest> extends PopLayerBaseView<InnerView,Request>{
    public KLEvneLorBaseView(Context context) {
        super(context);
    }

    @Override
    public String getNativeNotifyInfo() {
        JSONObject result = new JSONObject();
        try {
            if (getPopRequest() != null) {
                BaseConfigItem rootItem = getPopRequest().getConfigItem();
                result.put("uuid", rootItem.uuid);
                // The count is stored as a string by joining it with an empty string, not as a
                // JSON number.
                result.put("PopTimes", "" + PopCountManager.instance().getPopCountsFor(rootItem.uuid, -1));
                result.put("Event", getPopRequest().getEvent().toString());
            }
        } catch (Throwable e) {
            PopLayerLog.dealException("getNativeNotifyInfo.error.", e);
        }
        return result.toJSONString();
    }

}
