/*
 * Shows a footer for a group of cart goods. Tapping its button opens the similar-goods page for
 * the group's most expensive item. setData only attaches the click listener; the price comparison
 * runs at tap time against the item's current goods list.
 */
package com.quanoto.modules.cart.widget.combofoot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.quanoto.R;
import com.quanoto.modules.cart.model.CartFindSimilarItem;
import com.quanoto.modules.cart.model.CartGoodsItem;

import router.RouterInitializer;

import java.util.List;

public class ComboFooterView extends FrameLayout {

    public ComboFooterView(Context context) {
        super(context);
        initView();
    }

    public ComboFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ComboFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ComboFooterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public void initView() {
        View.inflate(getContext(), R.layout.c7, this);
    }


    /**
     * Reads the list on each tap, so changes to the item after binding are seen. A null or empty
     * list makes the tap do nothing. Each entry must have goods, because getGoods is called
     * without a check.
     */
    public void setData(final CartFindSimilarItem findSimilarItem) {
        findViewById(R.id.bt8).setOnClickListener(v ->{
                List<CartGoodsItem> items = findSimilarItem.getCartGoodsItems();
        if(items != null && !items.isEmpty()){
            float maxPrice = items.get(0).getGoods().getMarketPrice();
            long goodsId = items.get(0).getGoods().getGoodsId();
            for(CartGoodsItem item: items){
                // A strict comparison keeps the first item at the top price. With market prices
                // 10, 25 and 25, the second item's id is sent.
                if(item.getGoods().getMarketPrice() > maxPrice){
                    maxPrice = item.getGoods().getMarketPrice();
                    goodsId = item.getGoods().getGoodsId();
                }
            }
            // The id is passed as a string extra named goods_id.
            RouterInitializer.createRouter(getContext()).page("similarGoodsPage").putExtra("goods_id",String.valueOf(goodsId)).start();
        }
        }
        );
    }
}
