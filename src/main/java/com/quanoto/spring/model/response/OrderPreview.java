/*
 * Serializable bean that holds one integer pay-way value, which is 0 until setPayWay stores
 * another.
 */
package com.quanoto.spring.model.response;

import java.io.Serializable;

public class OrderPreview
  implements Serializable
{
  private static final long serialVersionUID = -4739874665643951550L;
  private int payWay;

  public int getPayWay()
  {
    return this.payWay;
  }

  public void setPayWay(int payWay)
  {
    this.payWay = payWay;
  }
}
