package com.taobao.tixel.graphics.android;

public final class BuildConfig {
}
