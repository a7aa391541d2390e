/*
 * Serializable data for the share-code popup, read by the popup activity through getters.
 * getMainPicUrl and getUrl never return empty: they substitute fixed defaults when the stored
 * value is null or empty. The popup therefore always has an image to load and a page to route to.
 */
package com.quanoto.onelink.kouling;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class CommandModel implements Serializable {
  private static final long serialVersionUID = -3931885603034221664L;
  public String koulinCode;
  public String scmInfo;
  private int state;
  private String type;
  private String url;

  private String rightBtnText;
  private String mainPicUrl;
  private String mainSubText;
  private String leftBtnText;
  private String mainText;
  private String headText;
  public int actionType;
  public JSONObject ext;
  public String utScm;
  public int popupOther;

  public String getMainPicUrl() {
    return TextUtils.isEmpty(mainPicUrl) ? "https://img.shop.example/20191016cae2dfa698544d568c0e6100e3c5a9b6.jpg" : mainPicUrl;
  }

  public String getMainSubText() {
    return mainSubText;
  }

  public String getMainText() {
    return mainText;
  }

  public String getRightBtnText() {
    return rightBtnText;
  }

  public int getState() {
    return state;
  }

  public String getType() {
    return type;
  }

  /**
   * This fallback is also what click and exposure tracking report as page_id when no url was set.
   */
  public String getUrl() {
    return TextUtils.isEmpty(url) ? "https://m.shop.example" : url;
  }

  public void setMainPicUrl(String mainPicUrl) {
    this.mainPicUrl = mainPicUrl;
  }

  public void setMainSubText(String mainSubText) {
    this.mainSubText = mainSubText;
  }

  public void setMainText(String mainText) {
    this.mainText = mainText;
  }

  public void setRightBtnText(String rightBtnText) {
    this.rightBtnText = rightBtnText;
  }

  public void setState(int state) {
    this.state = state;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setUrl(String url) {
    this.url = url;
  }
}
