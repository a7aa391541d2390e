package com.quanoto.modules.goodsdetail;

import android.app.Activity;

import com.quanoto.modules.pay.model.GiftGoods;
import com.quanoto.modules.pay.model.GoodEntity;
import com.quanoto.modules.sku.model.SkuList;
import com.quanoto.sku.manager.BuyBuilder;
import com.quanoto.sku.manager.SkuBuyHelper;
import com.quanoto.spring.model.goods.SpringGoods;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import app.activity2.ActivityResultListener;

/**
 * The buy layer's purchase steps on the goods of a SpringGoods: adding it to the cart, and the
 * goods list and deposit id of the order for the chosen values (property name -> value id).
 */
public class BuyHelper {

    /** Adds the goods to the cart through the build's cart checkout; the listener gets its result. */
    public static void addToCart(Activity activity, long goodsId, ActivityResultListener listener) {
        SkuBuyHelper.addToCart(new BuyBuilder().setContext(activity).setGoodsId(String.valueOf(goodsId))
                .setQuantity(1).setCallback(listener));
    }

    /** The sku holding every chosen value, or null. */
    private static SkuList findSku(SpringGoods goods, Map<String, String> chosen) {
        if (goods == null || goods.getSkuList() == null) {
            return null;
        }
        Collection<String> valueIds = chosen == null ? new ArrayList<String>() : chosen.values();
        for (SkuList sku : goods.getSkuList()) {
            if (valueIds.isEmpty() || (sku.skuPropertyValueIdList != null && sku.skuPropertyValueIdList.containsAll(valueIds))) {
                return sku;
            }
        }
        return null;
    }

    /**
     * The order's one line: the chosen sku in the given count at its price, with the goods' gifts
     * (the page's own checks refuse a line without a sku). isTimeSale is the page's; the line is
     * the same for a time sale.
     */
    public static List<GoodEntity> buildGoodEntities(SpringGoods goods, Map<String, String> chosen, int count,
                                                     List<GiftGoods> gifts, boolean isTimeSale) {
        List<GoodEntity> list = new ArrayList<>();
        SkuList sku = findSku(goods, chosen);
        GoodEntity entity = new GoodEntity();
        entity.setSelected("1");
        entity.setGoodsId(String.valueOf(goods.getGoodsId()));
        entity.setSkuId(sku != null ? sku.skuId : null);
        entity.setTempBuyAmount(count);
        entity.setTempCurrentPrice(sku != null ? sku.actualCurrentPrice : goods.getCurrentPrice());
        entity.setInnerSource("DETAIL");
        entity.setGoodsActivityGiftListTemp(gifts);
        entity.setActivityIdList(goods.getActivityIdList());
        list.add(entity);
        return list;
    }

    /** The chosen sku's deposit id (a deposit pre-sale), or null. */
    public static String buildSkuIdString(SpringGoods goods, Map<String, String> chosen) {
        SkuList sku = findSku(goods, chosen);
        return sku != null && sku.depositSkuInfo != null ? String.valueOf(sku.depositSkuInfo.depositId) : null;
    }
}
