package com.taobao.android.hresource;

public final class BuildConfig {
}
