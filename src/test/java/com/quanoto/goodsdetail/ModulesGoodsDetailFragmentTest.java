package com.quanoto.goodsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.quanoto.modules.goodsdetail.GoodsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The goods page of the modules package (host GoodsDetailActivity with its GoodsDetailFragment), opened from its
 * intent offline: the goods id goes into the page's tracking; without one the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ModulesGoodsDetailFragmentTest {

    private static Intent intent(String goodsId) {
        return new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class)
                .putExtra(GoodsDetailActivity.GOODS_ID, goodsId);
    }

    @Test
    public void opensWithTheGoodsIdInItsTracking() {
        GoodsDetailActivity page = Robolectric.buildActivity(GoodsDetailActivity.class, intent("12345")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(page.isFinishing());
        assertEquals("12345", page.baseDotBuilder.commAttributeMap.get("ID"));
    }

    @Test
    public void withoutGoodsIdTheHostCloses() {
        GoodsDetailActivity page = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class)).setup().get();

        assertTrue(page.isFinishing());
    }
}
