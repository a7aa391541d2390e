/*
 * Exception tagged with a node name, node id and error source, all of which appear in its message
 * and in its packed code.
 */
package com.taobao.drabelor.mediafw;

import java.util.Locale;

public final class MediaPipelineException extends Exception {
  public int nodeId;

  public String nodeName;

  public int source;

  @Override
  public String getMessage() {
    String prefix = String.format(Locale.ROOT, "[name=%s id=%d source=%d] ", this.nodeName, this.nodeId, this.source);
    String suffix = super.getMessage();
    return suffix != null ? prefix + suffix : prefix;
  }

  public MediaPipelineException(Throwable ex) {
    super(ex);
  }

  /**
   * Example: source 2 and nodeId 5 give 0x80020005; the top bit is always set.
   */
  public int getCode() {
    return 0x80000000
      | (this.source << 16)
      | (this.nodeId & 0xFFFF);
  }
}
