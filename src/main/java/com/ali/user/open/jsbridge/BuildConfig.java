package com.ali.user.open.jsbridge;

public final class BuildConfig {
}
