/*
 * Feeds hand-built cart answers through CartDataBuilder.applyCartData and checks what the
 * CartViewModel holds afterwards: pay amount, selected count, row list, cart and alert title. The
 * answer helper fixes the total count at three, so each test varies only the pay amount, the
 * selected count and the alert. Type 1 is the full load, and type 3 is a later call whose answer
 * must leave the page's amounts and rows untouched. One test also checks how CartGoodsHelper
 * titles goods of app type 1.
 */
package com.quanoto.modules.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.TextView;

import app.cart.CartGoodsHelper;

import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.cart.model.Cart;
import com.quanoto.modules.cart.model.CartGoods;
import com.quanoto.modules.cart.model.CartViewModel;
import com.quanoto.modules.cart.model.CartWrapperData;
import com.quanoto.modules.cart.model.CheckAlert;
import com.quanoto.modules.cart.model.GoodsLabel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** How a cart answer becomes the page's amounts and rows (CartViewModel.onCartLoaded -> applyWrapperData). */
@RunWith(RobolectricTestRunner.class)
public class CartDataBuilderTest {

    @Before
    public void setUp() {
        // AppInitializer.init runs before every test, so each test starts from the same app setup.
        AppInitializer.init();
    }

    /**
     * Builds a CartWrapperData whose Cart carries the given pay amount and selected count, with
     * the all-count fixed at 3, plus the given alert, which may be null.
     */
    private static CartWrapperData answer(float payAmount, int selected, CheckAlert alert) {
        Cart cart = new Cart();
        cart.setOrderPayAmount(payAmount);
        cart.setSelectedCount(selected);
        cart.setAllCount(3);
        CartWrapperData data = new CartWrapperData();
        data.setCart(cart);
        data.setAlert(alert);
        return data;
    }

    @Test
    public void fullRefreshTakesAmountsAndStartsWithHeader() {
        CartViewModel model = new CartViewModel();

        CartDataBuilder.applyCartData(model, 1, answer(199.5f, 2, new CheckAlert("知道了", "库存不足")));

        assertEquals(199.5f, model.getOrderPayAmount(), 0f);
        assertEquals(2, model.getSelectedCount());
        // The header item must be the very object at row 0, not an equal copy, hence assertSame.
        assertSame(model.getHeaderItem(), model.getCartItems().get(0));
        // a full refresh clears any earlier checkout alert
        assertEquals("", model.getAlertTitle());
    }

    @Test
    public void checkoutCheckOnlyTakesTheAlertAndKeepsThePage() {
        CartViewModel model = new CartViewModel();
        CartDataBuilder.applyCartData(model, 1, answer(199.5f, 2, null));
        int rows = model.getCartItems().size();

        // This answer carries a zero amount and zero selected, so if type 3 took them the checks
        // below would see 0 instead of 199.5 and 2.
        CartDataBuilder.applyCartData(model, 3, answer(0f, 0, new CheckAlert("知道了", "库存不足")));

        assertEquals("库存不足", model.getAlertTitle());
        assertEquals(199.5f, model.getOrderPayAmount(), 0f);
        assertEquals(2, model.getSelectedCount());
        // The row count taken before the type 3 call must be unchanged, so that call neither
        // rebuilds nor appends rows.
        assertEquals(rows, model.getCartItems().size());
    }

    @Test
    public void addOnGoodsTitleShowsComboLabelAndNameWithoutLabels() {
        // type 1 (加价购) goods get no label text, whatever labels the server sends
        CartGoods goods = new CartGoods();
        goods.setGoodsTypeApp(1);
        goods.setCombinedLabelApp("X");
        goods.setGoodsLabelListForApp(Collections.singletonList(new GoodsLabel("满199减20", 1)));
        goods.setGoodsName("n");
        TextView title = new TextView(RuntimeEnvironment.getApplication());

        CartGoodsHelper.setGoodsTitle(RuntimeEnvironment.getApplication(), title, goods);

        // The expected text is a leading space, the combo label X, another space and the name; the
        // 满199减20 label text does not appear.
        assertEquals(" X n", title.getText().toString());
    }

    @Test
    public void regionWithoutRowsStillBuildsThePage() {
        // a region with no postage text, no goods and no activity goods
        com.quanoto.modules.cart.model.CartRegion region = new com.quanoto.modules.cart.model.CartRegion();
        region.setGoodsSource("");
        CartWrapperData data = answer(50f, 0, null);
        // The region list is a new mutable ArrayList holding the one region.
        data.getCart().setCartRegionList(new java.util.ArrayList<>(Collections.singletonList(region)));
        CartViewModel model = new CartViewModel();

        CartDataBuilder.applyCartData(model, 1, data);

        // Two rows in all: the header at index 0 and one CartWareHouse row at index 1 for the
        // single region, with nothing added for its empty contents.
        assertEquals(2, model.getCartItems().size());
        org.junit.Assert.assertTrue(model.getCartItems().get(1) instanceof com.quanoto.modules.cart.model.CartWareHouse);
        // The model must keep the same Cart object the answer carried.
        assertSame(data.getCart(), model.getCart());
    }
}
