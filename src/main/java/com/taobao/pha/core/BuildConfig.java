package com.taobao.pha.core;

public final class BuildConfig {
}
