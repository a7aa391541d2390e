/*
 * Holds one page's patch settings as parsed from config JSON: the version window it applies to,
 * rollback and login flags, the patch md5 and download URL, and a local fileUrl.
 * DynamicConfigManager fills in fileUrl once the patch is on disk. The fields are package-private
 * and read directly by DynamicConfigManager, while the public setters let fastjson bind parsed
 * JSON.
 */
package com.quanoto.dynamic.config;

import java.io.Serializable;
import java.util.Map;

/**
 * 单个页面的配置
 * 包含了页面的基本信息（如最低版本、页面名称等）和下载链接等信息
 */
public class DynamicPageModel implements Serializable {
    /**
     * Extra key-value parameters, which toString leaves out.
     */
    private Map<String, String> params;

    /**
     * 最低版本
     */
    String appVerMin;

    /**
     * 最高版本
     */
    String appVerMax;

    /**
     * 是否回滚
     */
    boolean rollback;

    /**
     * Returned by both hasBackup and isBackup, which give the same value.
     */
    boolean backup;

    /**
     * 源版本
     */
    String sourceVer;

    /**
     * 业务名
     */
    String bizName;

    /**
     * 页面名
     */
    String pageName;

    /**
     * UT端的页面名
     */
    String utPageName;

    /**
     * 页面路由
     */
    String pageUrl;

    /**
     * 页面需要登录态
     */
    boolean needLogin;

    /***
     * md5值
     */
    String md5;

    /**
     * 下载链接
     */
    String downloadUrl;

    /**
     * 文件本地路径
     */
    String fileUrl;

    /**
     * 扩展字段
     */
    Map<String, String> extra;

    /**
     * An empty maximum means the version range has no upper bound.
     */
    public String getAppVerMax() {
        return appVerMax;
    }

    /**
     * An empty minimum makes the page inactive, since isInVersionRange rejects it.
     */
    public String getAppVerMin() {
        return appVerMin;
    }

    public String getBizName() {
        return bizName;
    }

    /**
     * Used only when no unpacked folder for this md5 exists yet.
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    /**
     * Null until the manager points it at the unpacked folder or at a saved download path.
     */
    public String getFileUrl() {
        return fileUrl;
    }

    /**
     * Also names the patch folder flutter_patch/<md5> and is the value stored in the page's
     * patchPathMap entry.
     */
    public String getMd5() {
        return md5;
    }

    /**
     * Matched against whitelist entries; everything else in the manager is keyed by utPageName.
     */
    public String getPageName() {
        return pageName;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getSourceVer() {
        return sourceVer;
    }

    /**
     * The key of this page in pageModels, patchPathMap and rollbackPages.
     */
    public String getUtPageName() {
        return utPageName;
    }

    public boolean hasBackup() {
        return backup;
    }

    public boolean isBackup() {
        return backup;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    /**
     * When true, the manager takes this page's model from the bundled asset config instead of the
     * remote one.
     */
    public boolean isRollback() {
        return rollback;
    }

    public void setAppVerMax(String appVerMax) {
        this.appVerMax = appVerMax;
    }

    public void setAppVerMin(String appVerMin) {
        this.appVerMin = appVerMin;
    }

    public void setBackup(boolean backup) {
        this.backup = backup;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setRollback(boolean rollback) {
        this.rollback = rollback;
    }

    public void setSourceVer(String sourceVer) {
        this.sourceVer = sourceVer;
    }

    public void setUtPageName(String utPageName) {
        this.utPageName = utPageName;
    }

    /**
     * Reported for each page in the aionConfigs event; params and needLogin are not included.
     */
    @Override
    public String toString() {
        return "DynamicPageModel{" +
                "appVerMin='" + appVerMin + '\'' +
                ", appVerMax='" + appVerMax + '\'' +
                ", rollback=" + rollback +
                ", backup=" + backup +
                ", sourceVer='" + sourceVer + '\'' +
                ", bizName='" + bizName + '\'' +
                ", pageName='" + pageName + '\'' +
                ", utPageName='" + utPageName + '\'' +
                ", pageUrl='" + pageUrl + '\'' +
                ", md5='" + md5 + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", extra=" + extra +
                '}';
    }
}
