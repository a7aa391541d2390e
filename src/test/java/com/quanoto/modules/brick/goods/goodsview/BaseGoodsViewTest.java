/*
 * Checks two BaseGoodsView setters on cells that lack part of the usual layout. setAttrs is called
 * on a cell that has only an attribute row and no title, and setBlackCardPrice on a two-per-row
 * cell. Each test builds the cell on a real activity, gives it goods through setData and then
 * calls the setter.
 */
package com.quanoto.modules.brick.goods.goodsview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The shared setters of the goods cells. */
@RunWith(RobolectricTestRunner.class)
public class BaseGoodsViewTest {

    @Test
    public void cellWithoutATitleHidesItsAttributesWhenTheGoodsHasNone() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A cell whose layout has the attribute row but no title, as the class allows.
        BaseGoodsView cell = new BaseGoodsView(host) {
            @Override
            protected void onInitView(Context context) {
                mAttrFlowLayout = new FlowLayout(context);
                addView(mAttrFlowLayout);
            }
        };
        ListSingleGoods goods = new ListSingleGoods();
        // The goods has an empty attribute list, and the test expects setAttrs to hide the row for
        // it.
        goods.setAttributeList(new ArrayList<>());
        cell.setData(goods, BaseGoodsView.ONE_ROW_TWO_GOODS);

        cell.setAttrs();
        assertEquals(View.GONE, cell.mAttrFlowLayout.getVisibility());
    }

    @Test
    public void twoPerRowCellWithoutAMemberPriceRowTakesTheMemberPriceCall() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GoodsViewTwo cell = new GoodsViewTwo(host);
        ListSingleGoods goods = new ListSingleGoods();
        goods.setTitle("tea");
        cell.setData(goods);

        // The two-per-row cell has no member-price row; after the call the title still shows the
        // text set from the goods.
        cell.setBlackCardPrice();
        assertEquals("tea", cell.mTitleTv.getText().toString().trim());
    }
}
