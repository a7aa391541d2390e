package app.event.dispatch;

import com.quanoto.modules.brick.event.IEventData;

/**
 * 事件处理接口
 */
public interface EventHandler {
    /**
     * 判断是否为该事件的处理目标
     */
    boolean isEventTarget(int eventId, IEventData eventData);

    /**
     * 处理事件的接口，返回是否处理了目标事件
     */
    boolean onEvent(int eventId, IEventData eventData);
}
