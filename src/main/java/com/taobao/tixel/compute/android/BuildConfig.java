package com.taobao.tixel.compute.android;

public final class BuildConfig {
}
