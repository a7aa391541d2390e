/*
 * A non-instantiable helper whose one method creates a new EditorModule on each call.
 */
package com.taobao.drabelor.business;

import com.taobao.taopai.business.EditorModule;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class EditorModule_Proxy {
  static {
      ReportUtil.addClassCallTime(1650162737);
  }

  private EditorModule_Proxy() {
  }

  public static EditorModule newInstance() {
    return new EditorModule();
  }
}
