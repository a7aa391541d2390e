// Stand-in for the NetEase push SDK's receiver (com.netease.pushservice.receiver.PushReceiver): the
// service's broadcasts for one request (its message id as topic) or one service event (its name as
// action) reach the listener as an event.
package com.netease.pushservice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.pushservice.core.MessageType;
import com.netease.pushservice.event.EventListener;
import com.netease.pushservice.event.EventType;
import com.netease.pushservice.event.PushEvent;
import com.netease.pushservice.message.MessageHelper;

public class PushReceiver extends BroadcastReceiver {
    private EventListener listener;
    private String topic;
    private String action;

    public void setListener(EventListener listener) {
        this.listener = listener;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) {
            return;
        }
        PushEvent event = null;
        if (action != null && action.equals(intent.getStringExtra("event"))) {
            event = new PushEvent();
            event.setType(EventType.valueOf(action));
            event.setSuccess(true);
        } else if (topic != null && topic.equals(intent.getStringExtra("topic"))) {
            String type = intent.getStringExtra("type");
            event = type == null ? null : MessageHelper.transformEvent(MessageType.valueOf(type), intent.getStringExtra("message"));
        }
        if (event != null) {
            listener.onEvent(event);
        }
    }
}
