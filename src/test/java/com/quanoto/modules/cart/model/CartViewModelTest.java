package com.quanoto.modules.cart.model;

import static org.junit.Assert.assertEquals;

import com.quanoto.modules.pay.model.GoodEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Which cart rows go to checkout (CartUltronFragment hands getSelectedGoodsEntities to the order page). */
@RunWith(RobolectricTestRunner.class)
public class CartViewModelTest {

    private static CartGoodsItem row(String sku, int selected, int errType) {
        CartGoods goods = new CartGoods();
        goods.setGoodsId(100L);
        goods.setSkuId(sku);
        goods.setSelected(selected);
        goods.setErrType(errType);
        CartGoodsItem item = new CartGoodsItem();
        item.setGoods(goods);
        return item;
    }

    @Test
    public void onlySelectedAvailableGoodsGoToCheckout() {
        List<CartItem> items = new ArrayList<>();
        items.add(row("a", 1, 0));    // selected, on sale
        items.add(row("b", 0, 0));    // not selected
        items.add(row("c", 1, 3));    // selected but unavailable
        items.add(row("d", 1, 16));   // selected, errType that still counts as available
        items.add(new CartInvalidTitleItem());

        List<GoodEntity> entities = new CartViewModel().getSelectedGoodsEntities(items);

        assertEquals(2, entities.size());
        assertEquals("a", entities.get(0).getSkuId());
        assertEquals("d", entities.get(1).getSkuId());
    }
}
