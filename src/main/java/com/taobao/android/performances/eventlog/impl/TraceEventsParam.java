/*
 * Wraps a list of TraceEventParam under the JSON key "data" for fastjson; the getter hands back
 * the stored list reference itself, and data stays null until setData is called.
 */
package com.taobao.android.performances.eventlog.impl;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 事件 参数
 */
@Keep
public class TraceEventsParam {
  /**
   * 事件数组
   */
  @JSONField(name = "data")
  private List<TraceEventParam> data;

  public List<TraceEventParam> getData() {
    return data;
  }
  public void setData(final List<TraceEventParam> data) {
    this.data = data;
  }
}
