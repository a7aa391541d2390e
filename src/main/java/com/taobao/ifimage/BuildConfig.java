package com.taobao.ifimage;

public final class BuildConfig {
}
