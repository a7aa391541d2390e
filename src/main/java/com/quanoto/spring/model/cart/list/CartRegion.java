/*
 * Describes one region of the cart: its id and key, selection flags, error state, money totals,
 * payment limit and tax labels, plus three lists of plain goods, promotion groups and invalid
 * goods. Each accessor reads or writes one field with no checks. Totals such as totalAmount and
 * orderPayAmount are stored as received and are not recomputed from the lists, and a list that was
 * never set stays null.
 */
package com.quanoto.spring.model.cart.list;

import java.io.Serializable;
import java.util.List;

public class CartRegion implements Serializable {

  /**
   * Fixed stream version id for serialized regions.
   */
  private static final long serialVersionUID = 3780761471103977146L;

  /**
   * 站点id
   */
  private String cartRegionId;
  
  /**
   * 站点名称
   */
  private String regionKey;
  
  /**
   * 是否可全选
   */
  private int selectableApp;
  /**
   * 选中 1选中,0未选中
   */
  private int selected;
  
  /**
   * 错误类型
   */
  private int errType;
  
  /**
   * 站点错误信息提示
   */
  private String errMsg;
  /**
   * 商品总金额
   */
  private float totalAmount;
  
  /**
   * 满折满减活动优惠金额
   */
  private float activityDiscountAmount;
  
  /**
   * 此站点应付总金额
   */
  private float orderPayAmount;
  
  /**
   * 总关税
   */
  private float totalTaxAmount;
  
  /**
   * 支付限额
   */
  private float payAmountLimit;
  /**
   * 税费
   */
  private float totalTaxShowAmount;
  
  /**
   * 实际支付金额
   */
  private float realPayAmount;
  /**
   * 税费标签描述
   */
  private String taxLabelApp;
  /**
   * 商品来源
   */
  private String goodsSource;
  /**
   * 支付限额信息
   */
  private String payAmountLimitInfoApp;

  /**
   * 购物车有效商品列表
   */
  private List<CartGoods> cartGoodsList;

  /**
   * 活动商品列表
   */
  private List<CartActivityGoods> cartActivityGoodsList;

  /**
   * Goods of this region that are kept apart from cartGoodsList; null until setInvalidGoodsList is
   * called.
   */
  private List<CartGoods> invalidGoodsList ;

  /**
   * 仓库图标
   */
  private String warehouseIcon;

  /**
   * Stored and returned unchanged; nothing here builds or checks the link.
   */
  private String linkUrl;
  
  /**
   * Held as an int, while cartRegionId is a String; the two are unrelated fields.
   */
  private int logisticsId; // 物流id

  /**
   * Raw int with no named values here; CartGoods also carries its own taxType per line.
   */
  private int taxType;//税费展示模式
  
  /**
   * Region-level value; each CartGoods and the CartCalculationItem row hold their own importType,
   * which this class does not copy in or out.
   */
  private int importType; // 商品类型

  public float getActivityDiscountAmount() {
    return activityDiscountAmount;
  }

  /**
   * Returns the live list of promotion groups; each CartActivityGoods holds its own goods list,
   * separate from cartGoodsList here.
   */
  public List<CartActivityGoods> getCartActivityGoodsList() {
    return cartActivityGoodsList;
  }

  public List<CartGoods> getCartGoodsList() {
    return cartGoodsList;
  }

  public String getCartRegionId() {
    return cartRegionId;
  }

  public String getErrMsg() {
    return errMsg;
  }

  public int getErrType() {
    return errType;
  }

  public String getGoodsSource() {
    return goodsSource;
  }

  public int getImportType() {
    return importType;
  }

  public List<CartGoods> getInvalidGoodsList() {
    return invalidGoodsList;
  }

  public String getLinkUrl() {
    return linkUrl;
  }

  public int getLogisticsId() {
    return logisticsId;
  }

  public float getOrderPayAmount() {
    return orderPayAmount;
  }

  /**
   * payAmountLimit is a number while payAmountLimitInfoApp is text; neither is compared with
   * orderPayAmount here.
   */
  public float getPayAmountLimit() {
    return payAmountLimit;
  }

  public String getPayAmountLimitInfoApp() {
    return payAmountLimitInfoApp;
  }

  /**
   * realPayAmount is stored apart from orderPayAmount and totalAmount, with no relation enforced
   * between them.
   */
  public float getRealPayAmount() {
    return realPayAmount;
  }

  public String getRegionKey() {
    return regionKey;
  }

  /**
   * selectableApp and selected are independent; a region may be marked selected while
   * selectableApp is 0, since nothing links them.
   */
  public int getSelectableApp() {
    return selectableApp;
  }

  /**
   * Region selected flag; setting it does not change the selected value of any CartGoods in the
   * lists.
   */
  public int getSelected() {
    return selected;
  }

  public String getTaxLabelApp() {
    return taxLabelApp;
  }

  public int getTaxType() {
    return taxType;
  }

  public float getTotalAmount() {
    return totalAmount;
  }

  public float getTotalTaxAmount() {
    return totalTaxAmount;
  }

  /**
   * totalTaxAmount and totalTaxShowAmount are two stored tax figures; neither is derived from the
   * other.
   */
  public float getTotalTaxShowAmount() {
    return totalTaxShowAmount;
  }

  public String getWarehouseIcon() {
    return warehouseIcon;
  }

  public void setActivityDiscountAmount(float activityDiscountAmount) {
    this.activityDiscountAmount = activityDiscountAmount;
  }

  public void setCartActivityGoodsList(List<CartActivityGoods> cartActivityGoodsList) {
    this.cartActivityGoodsList = cartActivityGoodsList;
  }

  public void setCartGoodsList(List<CartGoods> cartGoodsList) {
    this.cartGoodsList = cartGoodsList;
  }

  public void setCartRegionId(String cartRegionId) {
    this.cartRegionId = cartRegionId;
  }

  public void setErrMsg(String errMsg) {
    this.errMsg = errMsg;
  }

  public void setErrType(int errType) {
    this.errType = errType;
  }

  public void setGoodsSource(String goodsSource) {
    this.goodsSource = goodsSource;
  }

  public void setImportType(int importType) {
    this.importType = importType;
  }

  public void setInvalidGoodsList(List<CartGoods> invalidGoodsList) {
    this.invalidGoodsList = invalidGoodsList;
  }

  public void setLinkUrl(String linkUrl) {
    this.linkUrl = linkUrl;
  }

  public void setLogisticsId(int logisticsId) {
    this.logisticsId = logisticsId;
  }

  public void setOrderPayAmount(float orderPayAmount) {
    this.orderPayAmount = orderPayAmount;
  }

  public void setPayAmountLimit(float payAmountLimit) {
    this.payAmountLimit = payAmountLimit;
  }

  public void setPayAmountLimitInfoApp(String payAmountLimitInfoApp) {
    this.payAmountLimitInfoApp = payAmountLimitInfoApp;
  }

  public void setRealPayAmount(float realPayAmount) {
    this.realPayAmount = realPayAmount;
  }

  public void setRegionKey(String regionKey) {
    this.regionKey = regionKey;
  }

  public void setSelectableApp(int selectableApp) {
    this.selectableApp = selectableApp;
  }

  public void setSelected(int selected) {
    this.selected = selected;
  }

  public void setTaxLabelApp(String taxLabelApp) {
    this.taxLabelApp = taxLabelApp;
  }

  public void setTaxType(int taxType) {
    this.taxType = taxType;
  }

  public void setTotalAmount(float totalAmount) {
    this.totalAmount = totalAmount;
  }

  public void setTotalTaxAmount(float totalTaxAmount) {
    this.totalTaxAmount = totalTaxAmount;
  }

  public void setTotalTaxShowAmount(float totalTaxShowAmount) {
    this.totalTaxShowAmount = totalTaxShowAmount;
  }

  public void setWarehouseIcon(String warehouseIcon) {
    this.warehouseIcon = warehouseIcon;
  }

}
