/*
 * Maps a push message's body type and style to a notification handler, or to null when no handler
 * applies.
 */
package app.push.agoo;

import android.text.TextUtils;

import com.quanoto.modules.agoo.AgooTracker;
import com.quanoto.modules.agoo.model.AgooMessage;
import com.quanoto.modules.agoo.model.AgooMessageBody;

import app.push.notification.HeadsUpNotificationStyle;
import app.push.notification.SystemNotificationStyle;

import app.util.AppContextHolder;

public class NotificationHandlerFactory {

    /**
     * 普通通知
     */
    public final AgooMessageHandler createNormalHandler(String style, AgooMessage message) {
        // Only an empty or "0" style is supported; any other style yields null, so callers must
        // handle a null handler.
        if (!TextUtils.isEmpty(style) && !TextUtils.equals("0", style)) {
            return null;
        }
        return new SystemNotificationStyle();
    }

    /**
     * 浮窗通知
     */
    public final AgooMessageHandler createHeadsUpHandler(String style, AgooMessage message) {
        if (!TextUtils.isEmpty(style) && !TextUtils.equals("0", style)) {
            return null;
        }
        return new HeadsUpNotificationStyle();
    }

    /**
     * 选择一个消息处理器，决定采用哪种消息栏样式
     */
    public AgooMessageHandler selectHandler(AgooMessage agooMessage) {
        if (agooMessage == null || agooMessage.getBody() == null) {
            return null;
        }
        AgooMessageBody body = agooMessage.getBody();
        String type = body.getType();
        String style = body.getStyle();
        // An empty or "0" type means a normal notification and "1" means a heads-up one; other
        // types get null. For example, type "1" with style "2" returns null and tracks nothing.
        if (TextUtils.isEmpty(type) || TextUtils.equals("0", type)) {
            return createNormalHandler(style, agooMessage);
        } else if (TextUtils.equals("1", type)) {
            AgooMessageHandler handler = createHeadsUpHandler(style, agooMessage);
            if (handler != null) {
                // The arrival event is recorded only when a heads-up handler was actually created.
                AgooTracker.trackMessageEvent(AppContextHolder.context, "heads_up_arrived", agooMessage, null);
            }
            return handler;
        }
        return null;
    }
}
