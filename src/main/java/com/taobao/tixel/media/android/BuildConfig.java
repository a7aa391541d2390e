package com.taobao.tixel.media.android;

public final class BuildConfig {
}
