/*
 * Holds one scene event as a bean whose JSON keys come from @JSONField, built through the
 * eight-argument constructor and then changeable through setters. sceneTime has no annotation,
 * getter or setter: only the constructor sets it, and no method here reads it. toString returns an
 * empty string rather than the field values.
 */
package com.taobao.android.performances.scenelog;

import com.alibaba.fastjson.annotation.JSONField;

public class SceneEventParam {

  /**
   * 场景ID
   */
  @JSONField(name = "sceneID")
  private String sceneID;
  /**
   * 页面类型
   */
  @JSONField(name = "pageType")
  private int    pageType;
  /**
   * 场景链接地址
   */
  @JSONField(name = "sceneUrl")
  private String sceneUrl;
  /**
   * 场景链接来源地址
   */
  @JSONField(name = "refUrl")
  private String refUrl;
  /**
   * 页面名
   */
  @JSONField(name = "pageName")
  private String pageName;
  /**
   * 页面事件
   */
  @JSONField(name = "pageEvent")
  private int    pageEvent;
  /**
   * 更多扩展字段
   */
  @JSONField(name = "extData")
  private String extData;
  /**
   * 场景事件发生时间
   */
  private long   sceneTime;

  /**
   * Parameter order differs from field order: sceneUrl and refUrl come before pageType, and
   * pageEvent comes before pageName, so a call reads e.g. new SceneEventParam(id, url, ref, 1, 2,
   * "home", null, 0L).
   */
  public SceneEventParam(final String sceneID, final String sceneUrl, final String refUrl, final int pageType,
    final int pageEvent, final String pageName, final String extData, final long sceneTime) {
    this.sceneID = sceneID;
    this.pageType = pageType;
    this.sceneUrl = sceneUrl;
    this.refUrl = refUrl;
    this.pageName = pageName;
    this.pageEvent = pageEvent;
    this.extData = extData;
    // The only place sceneTime is assigned.
    this.sceneTime = sceneTime;
  }

  public String getExtData() {
    return extData;
  }

  public int getPageEvent() {
    return pageEvent;
  }

  public String getPageName() {
    return pageName;
  }

  public int getPageType() {
    return pageType;
  }

  public String getRefUrl() {
    return refUrl;
  }

  public String getSceneID() {
    return sceneID;
  }

  public String getSceneUrl() {
    return sceneUrl;
  }

  public void setExtData(final String extData) {
    this.extData = extData;
  }

  public void setPageEvent(final int pageEvent) {
    this.pageEvent = pageEvent;
  }

  public void setPageName(final String pageName) {
    this.pageName = pageName;
  }

  public void setPageType(final int pageType) {
    this.pageType = pageType;
  }

  public void setRefUrl(final String refUrl) {
    this.refUrl = refUrl;
  }

  public void setSceneID(final String sceneID) {
    this.sceneID = sceneID;
  }

  public void setSceneUrl(final String sceneUrl) {
    this.sceneUrl = sceneUrl;
  }

  @Override
  public String toString() {
    // Returns "" regardless of contents.
    return "";
  }

  /**
   * Leaves every field at its Java default (null or 0) and can be called only from inside this
   * class.
   */
  private SceneEventParam() {

  }

}
