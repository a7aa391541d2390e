package com.quanoto.modules.goodsdetail;

import android.util.Pair;

import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.goodsdetail.model.SplitWarehouseStoreView;
import com.quanoto.sku.datamodel.SkuDataModel;

/**
 * The bottom buy bar's state of a goods, in the order the buy bar checks it: not for sale (-6 with
 * the item), offline (-1), no delivery to the region (store status 2: -4 for deposit goods, else -5
 * with the store view), sold out (store status 0 or 3: -2 with the sold-out text for deposit goods,
 * else -3); otherwise the sale status the page gives.
 */
public class GoodsStatusResolver {

    private static final GoodsStatusResolver INSTANCE = new GoodsStatusResolver();

    public static GoodsStatusResolver getInstance() {
        return INSTANCE;
    }

    public Pair<Integer, Object> resolve(GoodsDetail goods, SkuDataModel skuDataModel, int status) {
        if (goods == null) {
            return new Pair<Integer, Object>(status, null);
        }
        if (goods.getNot4SaleGoodsItem() != null && goods.getNot4SaleGoodsItem().getIsNot4SaleGoods() == 1) {
            return new Pair<Integer, Object>(-6, goods.getNot4SaleGoodsItem());
        }
        if (goods.getOnlineStatus() != 1) {
            return new Pair<Integer, Object>(-1, null);
        }
        boolean deposit = goods.getDepositPreSale() != null;
        SplitWarehouseStoreView storeView = goods.getSplitWarehouseStoreView();
        if (storeView != null) {
            int storeStatus = storeView.getStoreStatus();
            if (storeStatus == 2) {
                return deposit ? new Pair<Integer, Object>(-4, null) : new Pair<Integer, Object>(-5, storeView);
            }
            if (storeStatus == 0 || storeStatus == 3) {
                if (deposit) {
                    String text = goods.getGoodsMessage() != null ? goods.getGoodsMessage().getSoldOutMessage() : null;
                    return new Pair<Integer, Object>(-2, text != null ? text : "");
                }
                return new Pair<Integer, Object>(-3, null);
            }
        }
        return new Pair<Integer, Object>(status, null);
    }
}
