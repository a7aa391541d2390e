/*
 * A marker row for the invalid-goods delete entry, identified only by its type
 * TYPE_INVALID_GOODS_DELETE (7).
 */
package com.quanoto.spring.model.cart.list;

import java.io.Serializable;

/**
 * 失效商品删除
 */
public class CartInvalidGoodsDeleteItem extends CartItem implements Serializable {

  private static final long serialVersionUID = 1597713086211991049L;
  
  public CartInvalidGoodsDeleteItem() {
    type = TYPE_INVALID_GOODS_DELETE;
  }

}
