package com.quanoto.spring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.goodsdetail.model.GoodsTimeSalePromotions;
import com.quanoto.spring.model.goods.SpringGoods;
import com.quanoto.spring.ui.goodsdetail.CommentListActivity;
import com.quanoto.spring.ui.goodsdetail.StatisticsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The other version's goods pages, opened from the intents their callers build. */
@RunWith(RobolectricTestRunner.class)
public class SpringGoodsPageTest {

    @Test
    public void commentListOfSoldOutGoodsOffersArrivalNoticeAndNotSaleBeforeItStarts() {
        SpringGoods goods = new SpringGoods();
        goods.setGoodsId(4321L);
        goods.setOnlineStatus(1);
        goods.setActualStorageStatus(0);
        GoodsTimeSalePromotions sale = new GoodsTimeSalePromotions();
        sale.setCanBuy(0);
        sale.setStartTime(System.currentTimeMillis() + 3_600_000L);
        sale.setEndTime(System.currentTimeMillis() + 7_200_000L);
        goods.setTimeSalePromotions(sale);
        // the goods page's comment entry: the goods and a featured comment
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class);
        intent.putExtra("spring_goods", goods);
        intent.putExtra("comment_id", "77");
        CommentListActivity page = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("4321", StatisticsHelper.commAttributeMap.get("ID"));
        // sold out while online: no add-to-cart; the sale has not started, so buy-now says so
        assertEquals(View.GONE, page.findViewById(R.id.add_to_cart_btn).getVisibility());
        assertEquals(page.getString(R.string.pre_start_second_kill), ((Button) page.findViewById(R.id.buy_now_btn)).getText().toString());
        TextView notice = (TextView) page.findViewById(R.id.comment_no_store_tv);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals(page.getString(R.string.comment_sold_out), notice.getText().toString());

        // the fragment's close button closes the page
        page.findViewById(R.id.comment_close_btn).performClick();
        assertTrue(page.isFinishing());
    }
}
