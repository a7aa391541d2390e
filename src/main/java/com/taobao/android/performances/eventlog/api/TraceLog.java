/*
 * Offers static entry points for recording trace events and operations; both bodies are empty, so
 * any arguments, including nulls, are accepted and have no effect.
 */
package com.taobao.android.performances.eventlog.api;

public class TraceLog {

  public static void event(final String module, final String eventCode, final long eventTime, final String cntID,
    final String refID, final String tag, final String ext) {
  }

  public static void operation(final String module, final String type, final String eventCode,
    final String eventName, final long eventTime, final String cntID, final String refID, final String tag, final String ext) {
  }
}
