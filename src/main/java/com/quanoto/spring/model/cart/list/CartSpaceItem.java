/*
 * A blank spacer row for the cart list, identified only by its type TYPE_SPACE (4).
 */
package com.quanoto.spring.model.cart.list;

import java.io.Serializable;

/**
 * 空白
 */
public class CartSpaceItem extends CartItem implements Serializable {

  private static final long serialVersionUID = 4964572027078242031L;
  
  public CartSpaceItem() {
    type = TYPE_SPACE;
  }

}
