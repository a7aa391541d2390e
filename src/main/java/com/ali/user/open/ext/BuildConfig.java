package com.ali.user.open.ext;

public final class BuildConfig {
}
