/*
 * Receives order handling requests with a status and model, plus typed events carrying an
 * argument.
 */
package app.order;

import com.quanoto.modules.order.model.StatusStatic;
import com.quanoto.order.model.OrderHandlerModel;

public interface OrderActionListener {

    void onHandle(StatusStatic statusStatic, OrderHandlerModel model);

    void onEvent(int event, String eventType, Object arg);
}
