/*
 * A java.lang.reflect.Proxy stands in for OrderListView and records the name of every method
 * called on it. The presenter is attached, switched to tab 3 and sent an OrderEvent of type 9. The
 * test expects refreshAfterSuccFragment among the recorded calls, with no count data loaded first.
 */
package orderlist;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quanoto.modules.event.OrderEvent;

import app.order.view.OrderListView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderListPresenterTest {

    @Test
    public void commentTabRefreshesOnACommentEventBeforeAnyCountsArrived() {
        final List<String> calls = new ArrayList<>();
        OrderListView view = (OrderListView) Proxy.newProxyInstance(OrderListView.class.getClassLoader(),
                new Class<?>[]{OrderListView.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    // A proxy that returns null for a primitive return type throws
                    // NullPointerException, so boolean methods get FALSE. Every other method gets
                    // null.
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        OrderListPresenter presenter = new OrderListPresenter();
        presenter.attachView(view);
        try {
            presenter.switchTab(3);
            OrderEvent commented = new OrderEvent();
            commented.setOptType(9);

            presenter.onEventMainThread(commented);

            assertTrue(calls.contains("refreshAfterSuccFragment"));
        } finally {
            presenter.unregisterBus();
        }
    }
}
