/*
 * Builds OrderEvent objects and posts them on the default EventBus, either with only an operation
 * type or filled from a Gorder or a ButtonParamsModel. The Gorder helpers chain into
 * postGorderFull, which defaults the status to null and postInAdapter to -1.
 */
package app.order;

import com.quanoto.modules.event.OrderEvent;
import com.quanoto.modules.order.model.StatusStatic;
import com.quanoto.order.model.Gorder;
import com.quanoto.ultron.order.model.ButtonParamsModel;

import de.greenrobot.event.EventBus;

public class OrderEventPoster {
    public static void postOptType(int optType) {
        OrderEvent event = new OrderEvent();
        event.setOptType(optType);
        EventBus.getDefault().post(event);
    }

    public static void postGorder(int optType, Gorder order) {
        postGorderWithStatus(optType, order, null);
    }

    public static void postGorderWithStatus(int optType, Gorder order, StatusStatic statusStatic) {
        postGorderFull(optType, order, statusStatic, -1);
    }

    /**
     * The order and its first order-list entry must be non-null, because both ids are read from
     * them directly.
     */
    public static void postGorderFull(int optType, Gorder order, StatusStatic statusStatic, int postInAdapter) {
        OrderEvent event = new OrderEvent();
        event.setOptType(optType);
        event.setgOrderId(order.gorderId);
        event.setOrderId(order.getOrderListFirst().getOrderId());
        event.setMergedStatus(order.gorderMerged);
        event.setStatusStatic(statusStatic);
        event.setPostInAdapter(postInAdapter);
        EventBus.getDefault().post(event);
    }

    /**
     * Mirrors postGorderFull, but takes the ids and the merged status from the button model's
     * getters.
     */
    public static void postButtonParams(int optType, ButtonParamsModel model, StatusStatic statusStatic, int postInAdapter) {
        OrderEvent event = new OrderEvent();
        event.setOptType(optType);
        event.setgOrderId(model.getGorderId());
        event.setOrderId(model.getOrderId());
        event.setMergedStatus(model.getGorderMerged());
        event.setStatusStatic(statusStatic);
        event.setPostInAdapter(postInAdapter);
        EventBus.getDefault().post(event);
    }
}
