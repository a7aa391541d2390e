package com.taobao.android.dm.insight;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
