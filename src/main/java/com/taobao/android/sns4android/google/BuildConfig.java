package com.taobao.android.sns4android.google;

public final class BuildConfig {
}
