package com.alibaba.kl_graphics;

public final class BuildConfig {
}
