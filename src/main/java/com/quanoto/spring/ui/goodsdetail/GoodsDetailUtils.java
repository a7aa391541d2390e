/*
 * Static helpers for the goods detail screen: they turn a SKU selection into cart items, add those
 * items through CartManager, and open the share popup. buildCartItems matches the selected
 * property value ids against the goods' SKU list to pick one SKU with its price and stock, and
 * addToCart passes each built item on.
 */
package com.quanoto.spring.ui.goodsdetail;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import app.image2.ImageLoaderManager;
import com.quanoto.meta.cart.CartGoodsItem;
import com.quanoto.share.ShareData;
import com.quanoto.share.SharePopWindow;
import com.quanoto.modules.sku.model.SkuList;
import com.quanoto.spring.model.goods.SpringGoods;
import com.quanoto.spring.service.CartManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoodsDetailUtils {


	/**
	 * Returns a one-item list whose SKU is the one whose property value ids equal the selection as
	 * sets. Both containsAll checks are needed so a SKU with extra or fewer values does not match,
	 * while order does not matter: the selection {L, red} matches [red, L].
	 */
	public static List<CartGoodsItem> buildCartItems(SpringGoods goods, Map<String, String> selectedValues, int quantity){

		List<CartGoodsItem> shoppingBagItems = new ArrayList<CartGoodsItem>();

		// Insert result of sku value selector
		String goodId = "" + goods.getGoodsId();
		List<SkuList> skus = goods.getSkuList();

		List<String> selectedItems = new ArrayList<String>();
		for (Object value : selectedValues.values()) {
			selectedItems.add((String)value);
		}

		String skuId = null;
		float currentPrice = 0;
        int currentStoreCount = 0;
		for (SkuList skuValue : skus) {
			if (skuValue.skuPropertyValueIdList.containsAll(selectedItems)
					&& selectedItems.containsAll(skuValue.skuPropertyValueIdList)) {
                skuId = skuValue.skuId;
                currentPrice = skuValue.actualCurrentPrice;
                currentStoreCount = skuValue.actualStore;
                break;
			}
		}

		// With no match, the first SKU's id is used but price and stock stay 0; the goods must
		// have at least one SKU.
		if (skuId == null || skuId.equals("")){
			skuId = skus.get(0).skuId;
		}

		// insert into shoppingBag
		CartGoodsItem shoppingBagItem = new CartGoodsItem();
		shoppingBagItem.setGoodsId(goodId);
		shoppingBagItem.setGoodsSkuId(skuId);
		shoppingBagItem.setGoodsBuyAmount(quantity);
		shoppingBagItem.setGoodsInnerSource("DETAIL");
		shoppingBagItem.setGoodsGuidePrice(currentPrice);
        shoppingBagItem.setGoodsStoreCount(currentStoreCount);

		shoppingBagItems.add(shoppingBagItem);

		return shoppingBagItems;
	}

	/**
	 * Null goods does nothing, and any exception while building or showing the popup is printed
	 * and swallowed. The share link and goods id come from id, not from goods.
	 */
	public static void shareGoods(Context context, SpringGoods goods, String id, View layout) {
        if (goods != null) {
            try {
                SharePopWindow popWindow = null;
				ShareData shareData = new ShareData();
				shareData.imageUrl=ImageLoaderManager.buildImageUrl(goods.getImgUrl(), 70, 70, false, 85);
				shareData.title=goods.getTitle();
				shareData.description=goods.getTitle() + " 围观猛戳这里:";
				shareData.url="http://www.shop.example/product/" + id + ".html";
				shareData.goodsId = id;
				popWindow = new SharePopWindow(context,shareData,false,false);
				popWindow.showAtLocation(layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	public static void addToCart(Context context, List<CartGoodsItem> cartGoodsItems) {
		CartManager cartManager = new CartManager();
		// Null or empty input does nothing; each item is sent in a separate CartManager.addToCart
		// call with a null third argument.
		if (cartGoodsItems == null || cartGoodsItems.size() == 0) {
			return;
		}
		for (CartGoodsItem cartGoodsItem : cartGoodsItems) {
			cartManager.addToCart(context, cartGoodsItem, null);
		}
	}
}
