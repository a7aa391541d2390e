/*
 * Holds settings for one registered Flutter page, read by FlutterInterceptor: needLogin feeds the
 * request flag and url drives matchPageByUrl. urlMayReg stays null until initUrlMayReg caches
 * whether url is a regex.
 */
package com.quanoto.bridge_plugin.router;

import java.io.Serializable;

public class KlPageAttribute implements Serializable {
    public boolean showLayer = false;//是否展示浮层
    public boolean isDarkTheme = false;//是否设置白色标题栏颜色
    public boolean physicsBackEnable = true;//是否支持物理返回按钮
    public boolean adjustResize = false;//IOS 标题栏文字颜色 安卓 解决键盘问题
    public boolean needLogin = true;//全页面生效
    public String url;
    public String utPageName;
    public Boolean urlMayReg;
}
