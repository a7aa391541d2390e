/*
 * Serializable holder of cart request data: a list of Entity entries, each with goodsId, skuId,
 * innerSource, isHuanGou, a selected flag and tempBuyAmount, plus two request-wide int flags,
 * fetchAllGoods and reverseSelect. Every field is stored as given, with no validation.
 */
package com.quanoto.spring.model.cart;

import java.io.Serializable;
import java.util.List;

public class CartRequestEntity implements Serializable{
    private static final long serialVersionUID = -5847086325464210219L;
    /**
     * Static nested class, so entries can be built on their own without a CartRequestEntity
     * instance, and they carry their own serialVersionUID.
     */
    public static class Entity implements Serializable{
		private static final long serialVersionUID = 831812721046861154L;
		private String goodsId;
		private String innerSource;
		private int isHuanGou;
		private int selected;
		private String skuId;
		/**
		 * A long with no range or sign check, so zero or negative amounts pass through unchanged.
		 */
		private long tempBuyAmount;
		
		public String getGoodsId() {
			return goodsId;
		}
		public String getInnerSource() {
			return innerSource;
		}
		public int getIsHuanGou() {
			return isHuanGou;
		}
		public String getSkuId() {
			return skuId;
		}
		public long getTempBuyAmount() {
			return tempBuyAmount;
		}
		/**
		 * Returns the int field despite the is prefix, so callers compare it to a number rather
		 * than test a boolean.
		 */
		public int isSelected() {
			return selected;
		}
		public void setGoodsId(String goodsId) {
			this.goodsId = goodsId;
		}
		public void setInnerSource(String innerSource) {
			this.innerSource = innerSource;
		}
		public void setIsHuanGou(int isHuanGou) {
			this.isHuanGou = isHuanGou;
		}
		public void setSelected(int selected) {
			this.selected = selected;
		}
		public void setSkuId(String skuId) {
			this.skuId = skuId;
		}
		public void setTempBuyAmount(long tempBuyAmount) {
			this.tempBuyAmount = tempBuyAmount;
		}
    }
    
    /**
     * Null until setGoods is called; the setter keeps the caller's list reference, not a copy.
     */
    private List<Entity> goods;
    private int fetchAllGoods;
    private int reverseSelect;
    
    public int getFetchAllGoods() {
        return fetchAllGoods;
    }
    public List<Entity> getGoods() {
        return goods;
    }
    public int getReverseSelect() {
        return reverseSelect;
    }
    public void setFetchAllGoods(int fetchAllGoods) {
        this.fetchAllGoods = fetchAllGoods;
    }
    public void setGoods(List<Entity> goods) {
        this.goods = goods;
    }
    public void setReverseSelect(int reverseSelect) {
        this.reverseSelect = reverseSelect;
    }
}
