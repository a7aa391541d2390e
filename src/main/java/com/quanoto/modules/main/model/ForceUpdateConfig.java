/*
 * Holds the title, text, link and version ceiling for a forced-update dialog. valid() accepts it
 * only when all three strings are non-empty and the running build is not newer than maxVer.
 */
package com.quanoto.modules.main.model;

import android.text.TextUtils;

import com.quanoto.annotation.NotProguard;

import config.AppConfig;

/**
 * 强制下载弹窗配置
 */
public class ForceUpdateConfig implements NotProguard{
    /**
     * 标题
     */
    public String title;

    /**
     * 内容
     */
    public String desc;

    /**
     * 中间内容的链接
     */
    public String link;

    /**
     * 合法的最大versionCode
     */
    public int maxVer;

    public boolean valid(){
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(desc) || TextUtils.isEmpty(link)){
            return false;
        }
        // Equal versions pass: with maxVer 120, build 120 is valid and build 121 is not. If maxVer
        // is absent it stays 0, so any positive build fails.
        if (AppConfig.versionCode > maxVer){
            return false;
        }
        return true;
    }
}
