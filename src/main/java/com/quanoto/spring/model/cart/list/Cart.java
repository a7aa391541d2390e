/*
 * Holds one whole shopping-cart response as a serializable bean: item counts, money totals, an
 * error type and app message, selection flags, the cart's CartRegion list and a separate list of
 * invalid CartGoods. No method computes or checks anything; each getter returns its field and each
 * setter overwrites it. Counts such as allCount, validNum and invalidNum agree with the lists only
 * if whoever fills the bean sets them together. Unset ints and floats read as 0, and unset strings
 * and lists read as null.
 */
package com.quanoto.spring.model.cart.list;

import java.io.Serializable;
import java.util.List;

public class Cart implements Serializable {
  
  /**
   * Fixed stream version id; objects serialized under a different id fail to deserialize.
   */
  private static final long serialVersionUID = 4249348952180433822L;

  /**
   * 错误类型
   */
  private int errType;
  
  /**
   * App错误提示
   */
  private String errMsgApp;
  
  /**
   * 控制显示界面层数
   */
  private int showLayer;
  
  /**
   * 购物车总件数
   */
  private int allCount;
  /**
   * 失效商品件数
   */
  private int invalidNum;
  /**
   * 有效商品数量
   */
  private int validNum;
  /**
   * 总价
   */
  private float totalAmount;
  /**
   * 海关税
   */
  private float totalTaxAmount;
  /**
   * 订单应付金额
   */
  private float orderPayAmount;
  /**
   * 实际支付金额
   */
  private float realPayAmount;
  
  /**
   * 支付结算描述
   */
  private String settlementDesc;
  
  /**
   * 可选中状态 1可选中 0不可选中
   */
  private int selectableApp;
  /**
   * 选中状态
    */
  private int selected;
  /**
   * 已勾选商品件数
   */
  private int selectedCount;
  
  /**
   * 购物车商品集合
   */
  private List<CartRegion> cartRegionList;
  /**
   * 失效的商品
   */
  private List<CartGoods> invalidGoodsList;
  public int getAllCount() {
    return allCount;
  }
  /**
   * Returns the stored list itself, not a copy, so changes a caller makes to it change this cart;
   * null until setCartRegionList is called.
   */
  public List<CartRegion> getCartRegionList() {
    return cartRegionList;
  }
  public String getErrMsgApp() {
    return errMsgApp;
  }
  public int getErrType() {
    return errType;
  }
  public List<CartGoods> getInvalidGoodsList() {
    return invalidGoodsList;
  }
  public int getInvalidNum() {
    return invalidNum;
  }
  /**
   * orderPayAmount, realPayAmount, totalAmount and totalTaxAmount are independent floats; none is
   * derived from another or from the region list here.
   */
  public float getOrderPayAmount() {
    return orderPayAmount;
  }
  public float getRealPayAmount() {
    return realPayAmount;
  }
  public int getSelectableApp() {
    return selectableApp;
  }
  public int getSelected() {
    return selected;
  }
  public int getSelectedCount() {
    return selectedCount;
  }
  public String getSettlementDesc() {
    return settlementDesc;
  }
  public int getShowLayer() {
    return showLayer;
  }
  public float getTotalAmount() {
    return totalAmount;
  }
  public float getTotalTaxAmount() {
    return totalTaxAmount;
  }
  public int getValidNum() {
    return validNum;
  }
  public void setAllCount(int allCount) {
    this.allCount = allCount;
  }
  /**
   * Keeps the caller's list by reference, with no copy and no null check.
   */
  public void setCartRegionList(List<CartRegion> cartRegionList) {
    this.cartRegionList = cartRegionList;
  }
  public void setErrMsgApp(String errMsgApp) {
    this.errMsgApp = errMsgApp;
  }
  public void setErrType(int errType) {
    this.errType = errType;
  }
  public void setInvalidGoodsList(List<CartGoods> invalidGoodsList) {
    this.invalidGoodsList = invalidGoodsList;
  }
  public void setInvalidNum(int invalidNum) {
    this.invalidNum = invalidNum;
  }
  public void setOrderPayAmount(float orderPayAmount) {
    this.orderPayAmount = orderPayAmount;
  }
  public void setRealPayAmount(float realPayAmount) {
    this.realPayAmount = realPayAmount;
  }
  public void setSelectableApp(int selectableApp) {
    this.selectableApp = selectableApp;
  }
  /**
   * 设置选中状态
   * @param selected
   */
  public void setSelected(int selected) {
    // Changes only this flag; the selected values of the regions and goods in cartRegionList stay
    // as they were.
    this.selected = selected;
  }
  public void setSelectedCount(int selectedCount) {
    this.selectedCount = selectedCount;
  }
  public void setSettlementDesc(String settlementDesc) {
    this.settlementDesc = settlementDesc;
  }
  public void setShowLayer(int showLayer) {
    this.showLayer = showLayer;
  }
  public void setTotalAmount(float totalAmount) {
    this.totalAmount = totalAmount;
  }
  public void setTotalTaxAmount(float totalTaxAmount) {
    this.totalTaxAmount = totalTaxAmount;
  }

  public void setValidNum(int validNum) {
    this.validNum = validNum;
  }

}
