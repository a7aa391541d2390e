/*
 * Builds the display rows for one parent order holding a single sub-order paid 100 days ago. The
 * goods row must then report that it is older than ninety days.
 */
package order.logistics;

import static org.junit.Assert.assertTrue;

import com.quanoto.order.model.Gorder;
import com.quanoto.order.model.OrderItemGoods;
import com.quanoto.order.model.OrderItemList;
import com.quanoto.order.model.OrderList;

import app.ui.corner.ListItem;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderItemListBuilderTest {

    @Test
    public void goodsPaidAHundredDaysAgoAreOlderThanNinetyDays() {
        OrderList order = new OrderList();
        // paySuccessTime is in epoch milliseconds. Going back 100 days leaves a 10-day margin past
        // the 90-day line, so the few milliseconds the test takes cannot flip the result.
        order.paySuccessTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(100);
        order.orderItemList.add(new OrderItemList());
        Gorder gorder = new Gorder();
        gorder.gorderId = "g1";
        gorder.orderList.add(order);

        List<ListItem> rows = OrderItemListBuilder.buildOrderItems(RuntimeEnvironment.getApplication(), gorder, 0);

        // Header first, then the goods row.
        assertTrue(((OrderItemGoods) rows.get(1)).isOlderThanNinetyDay());
    }
}
