/*
 * A cart list row that carries a payment summary: error state, import type, tax figures and their
 * display flags, the amount payable, payment-limit text, activity discount and a warehouse. The
 * constructor tags the inherited type as TYPE_CALCULATION so list code can tell this row apart
 * through getType(). Every other member is plain field access.
 */
package com.quanoto.spring.model.cart.list;

import java.io.Serializable;

/**
 * 付款
 */
public class CartCalculationItem extends CartItem implements Serializable {

  /**
   * Holds 0, the same value as CartGoods.TARIFF_NO_SHOW; the other tariff states are named only in
   * CartGoods.
   */
  public static final int TARIFF_NO_SHOW = 0;    // 不显示进口税款信息

  private static final long serialVersionUID = -7840749361849733247L;
  
  /**
   * 错误类型
   */
  private int errType;
  
  /**
   * 错误提示
   */
  private String errMsg;
  
  /**
   * 商品类型
   */
  private int importType;

  /**
   * 是否显示超限红色信息
   */
  private boolean showOverMoneyRedHint;

  /**
   * 是否显示进口税款信息(0:不显示）
   */
  private int tariffState;

  /**
   * 是否显示关税红色信息
   */
  private boolean showTariffRedHint;
  
  /**
   * 关税
   */
  private float tariff;
  
  /**
   * 总税费
   */
  private float totalTaxShowAmount;
  
  /**
   * 订单应付总金额
   */
  private float orderPayAmount;
  
  
  /**
   * 关于税的描述文案
   */
  private String taxLabelApp;
  
  /**
   * 支付限额信息
   */
  private String payAmountLimitInfoApp;
  
  /**
   * 满折满减优惠金额
   */
  private float activityDiscountAmount;


  private CartWareHouse wareHouse;


  /**
   * Java deserialization does not run this constructor, but type is a serialized field of
   * CartItem, so a restored object keeps the type it was written with.
   */
  public CartCalculationItem() {
    type = TYPE_CALCULATION;
  }


  public float getActivityDiscountAmount() {
    return activityDiscountAmount;
  }


  public String getErrMsg() {
    return errMsg;
  }

  public int getErrType() {
    return errType;
  }

  public int getImportType() {
    return importType;
  }

  public float getOrderPayAmount() {
    return orderPayAmount;
  }

  public String getPayAmountLimitInfoApp() {
    return payAmountLimitInfoApp;
  }

  /**
   * showOverMoneyRedHint and showTariffRedHint are stored flags; nothing here sets them from
   * tariff, orderPayAmount or any limit.
   */
  public boolean getShowOverMoneyRedHint() {
    return showOverMoneyRedHint;
  }

  public boolean getShowTariffRedHint() {
    return showTariffRedHint;
  }

  /**
   * tariff and totalTaxShowAmount are separate floats; neither is derived from the other here.
   */
  public float getTariff() {
    return tariff;
  }

  /**
   * Returns the raw state; only 0 has a named constant in this class, and setTariffState accepts
   * any int.
   */
  public int getTariffState() {
    return tariffState;
  }

  public String getTaxLabelApp() {
    return taxLabelApp;
  }

  public float getTotalTaxShowAmount() {
    return totalTaxShowAmount;
  }

  /**
   * Null until setWareHouse is called.
   */
  public CartWareHouse getWareHouse() {
    return wareHouse;
  }

  public void setActivityDiscountAmount(float activityDiscountAmount) {
    this.activityDiscountAmount = activityDiscountAmount;
  }

  public void setErrMsg(String errMsg) {
    this.errMsg = errMsg;
  }

  public void setErrType(int errType) {
    this.errType = errType;
  }

  public void setImportType(int importType) {
    this.importType = importType;
  }

  public void setOrderPayAmount(float orderPayAmount) {
    this.orderPayAmount = orderPayAmount;
  }

  public void setPayAmountLimitInfoApp(String payAmountLimitInfoApp) {
    this.payAmountLimitInfoApp = payAmountLimitInfoApp;
  }

  public void setShowOverMoneyRedHint(boolean showOverMoneyRedHint) {
    this.showOverMoneyRedHint = showOverMoneyRedHint;
  }

  public void setShowTariffRedHint(boolean showTariffRedHint) {
    this.showTariffRedHint = showTariffRedHint;
  }

  public void setTariff(float tariff) {
    this.tariff = tariff;
  }

  public void setTariffState(int tariffState) {
    this.tariffState = tariffState;
  }

  public void setTaxLabelApp(String taxLabelApp) {
    this.taxLabelApp = taxLabelApp;
  }

  public void setTotalTaxShowAmount(float totalTaxShowAmount) {
    this.totalTaxShowAmount = totalTaxShowAmount;
  }

  public void setWareHouse(CartWareHouse wareHouse) {
    this.wareHouse = wareHouse;
  }
}
