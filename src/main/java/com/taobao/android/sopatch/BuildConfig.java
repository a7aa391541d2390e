package com.taobao.android.sopatch;

public final class BuildConfig {
}
