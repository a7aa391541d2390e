package com.taobao.android.performances;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
