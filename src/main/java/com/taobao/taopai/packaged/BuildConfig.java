package com.taobao.taopai.packaged;

public final class BuildConfig {
}
