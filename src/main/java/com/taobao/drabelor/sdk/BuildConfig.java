package com.taobao.drabelor.sdk;

public final class BuildConfig {
}
