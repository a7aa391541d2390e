package com.taobao.cainiao.logistic.uikit;

public final class BuildConfig {
}
