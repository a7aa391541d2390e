package com.taobao.android.openssl;

public final class BuildConfig {
}
