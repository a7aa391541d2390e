// Stand-in for the NetEase push SDK's event (com.netease.pushservice.event.PushEvent): its type,
// whether it succeeded, the error when not, and the data it came with.
package com.netease.pushservice.event;

import org.json.JSONObject;

public class PushEvent {
    private EventType type;
    private boolean success;
    private EventError error;
    private JSONObject data;

    /** Keeps the data the event was read from. */
    public void fromJson(JSONObject json) {
        this.data = json;
    }

    public JSONObject getData() {
        return data;
    }

    public EventType getType() {
        return type;
    }

    public void setType(EventType type) {
        this.type = type;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public EventError getError() {
        return error;
    }

    public void setError(EventError error) {
        this.error = error;
    }
}
