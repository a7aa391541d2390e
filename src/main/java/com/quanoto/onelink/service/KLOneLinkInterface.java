package com.quanoto.onelink.service;

import android.app.Activity;

import androidx.annotation.Keep;
import androidx.core.util.Consumer;

/**
 * 提供给 OneLink 的服务
 */
@Keep
public interface KLOneLinkInterface {

    /**
     * 自动登录
     */
    void autoLogin(String name);

    /**
     * 清除共享的短连接内容
     */
    void clearSharedContent();

    /**
     * 获取主Activity类型
     */
    Class<? extends Activity> getMainActivityClass();

    /**
     * 获取共享的短连接内容
     */
    String getSharedContent();

    /**
     * 是否为H5容器
     */
    boolean isH5Container(Activity activity);

    /**
     * 判断当前Activity是否需要过滤，如果是拉起客服，则不继续后续流程
     */
    boolean isIllegalContainer(Activity activity);

    /**
     * 查询是否已登录
     */
    boolean isLogin();

    /**
     * 拉起登录界面
     */
    void login(Consumer<Boolean> consumer);

    /**
     * 设置剪贴板还原的来源App
     */
    void setClipboardReductionFromApp(String app);

}
