package com.taobao.artc.lib;

public final class BuildConfig {

}
