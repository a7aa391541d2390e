/*
 * Detects one device family by matching the reported brand exactly and the model against three
 * fixed model codes that the static initializer fills in.
 */
package com.taobao.drabelor.util;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PhoneUtils {

  private final static List<String> sMate30ModelList = new ArrayList<>();

  static {
    sMate30ModelList.add("TAS-AL00");
    sMate30ModelList.add("TAS-TL00");
    sMate30ModelList.add("TAS-AN00");
  }

  public static boolean isHuaWeiMate30() {
    // Both checks must pass; calling equals on the literal also copes with a null brand.
    return "HUAWEI".equals(Build.getBRAND()) && sMate30ModelList.contains(Build.getMODEL());
  }

}
