package com.taobao.android.librace;

public final class BuildConfig {
}
