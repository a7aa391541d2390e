/*
 * A cart list row for a promotion header, extending CartItem with the promotion's type, scheme id,
 * app rule texts, link, warehouse and huanGou markers. Unlike the other row classes it has no
 * constructor that sets type, so type keeps the int default 0, which equals
 * CartItem.TYPE_ACTIVITY.
 */
package com.quanoto.spring.model.cart.list;

import java.io.Serializable;

/**
 * 活动
 */
public class CartActivityItem extends CartItem implements Serializable {
  private static final long serialVersionUID = -2065339754566298241L;

  //0 非换购，1 换购
  public static final int TYPE_HUAN_GOU = 1;
  /**
   * 活动类型
   */
  private int activityType;
  /**
   * 活动类型名称
   */
  private String activityTypeStr;
  /**
   * 优惠券活动id
   */
  private long activitySchemeId;
  /**
   * 规则描述(app用)
   */
  private String currentRuleStrForApp;
  /**
   * 下一档的规则描述(app用)
   */
  private String nextRuleStrForApp;
  /**
   * 活动主页url
   */
  private String activityShowUrlApp;
  /**
   * Null until setWareHouse is called; the class only stores and returns it.
   */
  private CartWareHouse wareHouse;
  /**
   * 是否有换购赠品
   */
  private boolean haveHuanGouGoods;
  /**
   * 换购标记 0：否，1：是
   */
  private int isHuanGou;

  public String getActivityShowUrlApp() {
    return activityShowUrlApp;
  }

  public long getActivitySchemeId() {
    return activitySchemeId;
  }
  public int getActivityType() {
    return activityType;
  }

  public String getActivityTypeStr() {
    return activityTypeStr;
  }

  public String getCurrentRuleStrForApp() {
    return currentRuleStrForApp;
  }

  /**
   * haveHuanGouGoods and isHuanGou are separate fields; setting one does not change the other.
   */
  public boolean getHaveHuanGouGoods() {
    return haveHuanGouGoods;
  }

  /**
   * Compare against TYPE_HUAN_GOU, which holds 1; the default 0 is the other value the field
   * comment lists, and the setter accepts any int.
   */
  public int getIsHuanGou() {
    return isHuanGou;
  }

  public String getNextRuleStrForApp() {
    return nextRuleStrForApp;
  }

  public CartWareHouse getWareHouse() {
    return wareHouse;
  }

  public void setActivityShowUrlApp(String activityShowUrlApp) {
    this.activityShowUrlApp = activityShowUrlApp;
  }

  public void setActivitySchemeId(long activitySchemeId) {
    this.activitySchemeId = activitySchemeId;
  }

  public void setActivityType(int activityType) {
    this.activityType = activityType;
  }

  public void setActivityTypeStr(String activityTypeStr) {
    this.activityTypeStr = activityTypeStr;
  }

  public void setCurrentRuleStrForApp(String currentRuleStrForApp) {
    this.currentRuleStrForApp = currentRuleStrForApp;
  }

  public void setHaveHuanGouGoods(boolean haveHuanGouGoods) {
    this.haveHuanGouGoods = haveHuanGouGoods;
  }

  public void setIsHuanGou(int isHuanGou) {
    this.isHuanGou = isHuanGou;
  }

  public void setNextRuleStrForApp(String nextRuleStrForApp) {
    this.nextRuleStrForApp = nextRuleStrForApp;
  }

  public void setWareHouse(CartWareHouse wareHouse) {
    this.wareHouse = wareHouse;
  }
}
