/*
 * Checks that a row of recommended goods cards holds each goods item once after it is bound or
 * refreshed twice, counting two cards plus one trailing tile. One test binds a
 * RecommendRankItemView twice and drains the main looper after each notifyData call. The other
 * test refreshes a RecommendRankItemView424 twice and polls until replacement cards appear.
 */
package com.quanoto.goodsdetail.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.quanoto.goodsdetail.model.RecommendSingleGoods;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail page's rows of recommended goods cards, built again when a row is bound a second
 * time.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendRankItemViewTest {

    /**
     * A new activity is built by setUp before every test, and each row under test is created in
     * it.
     */
    private BaseActivity page;

    @Before
    public void setUp() {
        page = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    /**
     * Gives each item goodsId 100 + its index and title "Goods " + index, so two items get
     * 100/"Goods 0" and 101/"Goods 1". It then appends them in order to the given list and returns
     * that same list, which lets the call sites build and pass the list in one expression.
     */
    private static <T extends ListSingleGoods> List<T> goods(List<T> list, T... items) {
        for (int i = 0; i < items.length; i++) {
            items[i].setGoodsId(100 + i);
            items[i].setTitle("Goods " + i);
            list.add(items[i]);
        }
        return list;
    }

    @Test
    public void rankRowBoundTwiceShowsEachGoodsOnce() {
        RecommendRankItemView row = new RecommendRankItemView(page);
        List<ListSingleGoods> goods = goods(new ArrayList<>(), new ListSingleGoods(), new ListSingleGoods());

        row.setData(1, goods, "https://x/rank", "tab", 2);
        row.notifyData();
        // Runs whatever notifyData left queued on the main looper, so the first binding has
        // finished before the same list is bound again.
        shadowOf(Looper.getMainLooper()).idle();
        row.setData(1, goods, "https://x/rank", "tab", 2);
        row.notifyData();
        shadowOf(Looper.getMainLooper()).idle();

        // two cards and the see-more tile
        assertEquals(3, row.getChildCount());
    }

    /** Waits until the row holds cards other than {@code old}; they are made on the pool. */
    private static void awaitNewCards(RecommendRankItemView424 row, View old) throws InterruptedException {
        // Polls at most 100 times, 20 ms apart, which is about two seconds, and idles the main
        // looper each time so posted work can land. It stops once the row has a child and that
        // first child is not old. With old null, any first child ends the wait. It returns quietly
        // on timeout, so a slow pool shows up only as a failed count assertion.
        for (int i = 0; i < 100 && (row.getChildCount() == 0 || row.getChildAt(0) == old); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void rankRow424RefreshedShowsEachGoodsOnce() throws Exception {
        RecommendRankItemView424 row = new RecommendRankItemView424(page);
        List<RecommendSingleGoods> goods = goods(new ArrayList<>(), new RecommendSingleGoods(),
                new RecommendSingleGoods());
        row.setData(1, goods, "https://x/rank", "tab", 2);

        row.notifyData(0);
        awaitNewCards(row, null);
        row.notifyData(1);
        // getChildAt(0) is evaluated before the call, so the wait ends only once the first card
        // from refresh 0 has been replaced.
        awaitNewCards(row, row.getChildAt(0));

        // two cards and the more tile
        assertEquals(3, row.getChildCount());
    }
}
