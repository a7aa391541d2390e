// Stand-in for the PopLayer SDK's config-driven pop request (com.alibaba.poplayer.trigger.HuDongPopRequest):
// a PopRequest with its config item and trigger event.
package com.alibaba.poplayer.trigger;

import android.app.Activity;

import com.alibaba.poplayer.layermanager.PopRequest;

import java.util.Map;

public class HuDongPopRequest extends PopRequest {

    private final BaseConfigItem configItem;
    private final Event event;
    private Map<String, Object> popCheckResponse;
    private Map<String, Object> crowdPopCheckResponse;

    public HuDongPopRequest(Activity attachActivity, BaseConfigItem configItem, Event event) {
        super(attachActivity);
        this.configItem = configItem;
        this.event = event;
    }

    /** The uuid of the request's config, or "" when there is none. */
    public static String getUUID(PopRequest request) {
        if (request instanceof HuDongPopRequest) {
            BaseConfigItem item = ((HuDongPopRequest) request).getConfigItem();
            if (item != null && item.uuid != null) {
                return item.uuid;
            }
        }
        return "";
    }

    public BaseConfigItem getConfigItem() {
        return configItem;
    }

    public Event getEvent() {
        return event;
    }

    /** What the app's pre-pop check answered, or null when none ran. */
    public Map<String, Object> getPopCheckResponse() {
        return popCheckResponse;
    }

    public void setPopCheckResponse(Map<String, Object> response) {
        this.popCheckResponse = response;
    }

    /** What the app's crowd check answered, or null when none ran. */
    public Map<String, Object> getCrowdPopCheckResponse() {
        return crowdPopCheckResponse;
    }

    public void setCrowdPopCheckResponse(Map<String, Object> response) {
        this.crowdPopCheckResponse = response;
    }
}
