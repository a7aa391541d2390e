/*
 * Exposes an instance event method taking ten trace fields; its body is empty, so a call records
 * nothing.
 */
package com.taobao.android.performances.eventlog.impl;

/**
 * 事件日志录制
 */
public class TraceLogger {

  public void event(final String module, final String type, final String eventCode, final String eventName,
    final long eventTime, final String cntID, final String refID, final String tag, final int eventType,
    final String ext) {
  }
}
