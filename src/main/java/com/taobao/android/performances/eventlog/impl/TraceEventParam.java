/*
 * Carries one trace event as a mutable bean that fastjson maps to and from JSON, with each field's
 * @JSONField name fixing its JSON key. Every field has a plain getter and setter without
 * validation, so fields may hold null or zero. DEFAULT_EVENT_PARAM is a shared static instance, so
 * setters called on it change it for every holder of that reference.
 */
package com.taobao.android.performances.eventlog.impl;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 事件参数
 */
@Keep
public class TraceEventParam {
  /**
   * Public and non-final, so any code can also replace this reference, not only change its fields.
   */
  public static TraceEventParam DEFAULT_EVENT_PARAM    = new TraceEventParam();

  /**
   * 模块名
   */
  @JSONField(name = "module")
  private String                module;
  /**
   * 操作类型
   */
  @JSONField(name = "type")
  private String                type;
  /**
   * 事件编码
   */
  @JSONField(name = "eventCode")
  private String                eventCode;
  /**
   * 事件名
   */
  @JSONField(name = "eventName")
  private String                eventName;
  /**
   * 事件元素
   */
  @JSONField(name = "cntID")
  private String                cntID;
  /**
   * 引用数据
   */
  @JSONField(name = "refID")
  private String                refID;
  /**
   * 标签
   */
  @JSONField(name = "tag")
  private String                tag;
  /**
   * 事件时间戳
   */
  @JSONField(name = "eventTime")
  private long                  eventTime;
  /**
   * 事件类型
   */
  @JSONField(name = "eventType")
  private int                   eventType;
  /**
   * 扩展参数
   */
  @JSONField(name = "ext")
  private String                ext;
  /**
   * 错误信息
   */
  @JSONField(name = "codeMsg")
  private String                codeMsg;

  public String getCntID() {
    return cntID;
  }

  public String getCodeMsg() {
    return codeMsg;
  }

  public String getEventCode() {
    return eventCode;
  }

  public String getEventName() {
    return eventName;
  }

  /**
   * Until set, eventTime and eventType read as 0, the Java default for primitives, while the
   * string fields read as null.
   */
  public long getEventTime() {
    return eventTime;
  }

  public int getEventType() {
    return eventType;
  }

  public String getExt() {
    return ext;
  }

  public String getModule() {
    return module;
  }

  public String getRefID() {
    return refID;
  }

  public String getTag() {
    return tag;
  }

  public String getType() {
    return type;
  }

  public void setCntID(final String cntID) {
    this.cntID = cntID;
  }

  public void setCodeMsg(final String codeMsg) {
    this.codeMsg = codeMsg;
  }

  public void setEventCode(final String eventCode) {
    this.eventCode = eventCode;
  }

  public void setEventName(final String eventName) {
    this.eventName = eventName;
  }

  /**
   * Stored as given, with no unit conversion or range check.
   */
  public void setEventTime(final long eventTime) {
    this.eventTime = eventTime;
  }

  public void setEventType(final int eventType) {
    this.eventType = eventType;
  }

  public void setExt(final String ext) {
    this.ext = ext;
  }

  public void setModule(final String module) {
    this.module = module;
  }

  public void setRefID(final String refID) {
    this.refID = refID;
  }

  public void setTag(final String tag) {
    this.tag = tag;
  }

  public void setType(final String type) {
    this.type = type;
  }

  /**
   * Returns "" for every instance, so logging this object shows no field values; read them through
   * the getters instead.
   */
  @Override
  public String toString() {
    return "";
  }

}
