/*
 * A goods row of the cart list that wraps one CartGoods and its warehouse, and keeps selection in
 * the wrapped goods.
 */
package com.quanoto.spring.model.cart.list;

import java.io.Serializable;

/**
 * 商品
 */
public class CartGoodsItem extends CartItem implements Serializable {

  private static final long serialVersionUID = 2343563981970794995L;

  private CartGoods goods;

  private CartWareHouse wareHouse;
  
  public CartGoodsItem() {
    type = TYPE_GOODS;
  }
  
  public CartGoods getGoods() {
    return goods;
  }
  
  @Override
  public int getSelected() {
    // Requires setGoods first: selection lives in the wrapped CartGoods, and a null goods makes
    // this call throw NullPointerException.
    return goods.getSelected();
  }
  
  public CartWareHouse getWareHouse() {
    return wareHouse;
  }

  public void setGoods(CartGoods goods) {
    this.goods = goods;
  }
  
  @Override
  public void setSelected(int selected) {
    goods.setSelected(selected);
  }

  public void setWareHouse(CartWareHouse wareHouse) {
    this.wareHouse = wareHouse;
  }
}
