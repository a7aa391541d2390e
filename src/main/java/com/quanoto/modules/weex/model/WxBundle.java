/*
 * Holds the metadata for one bundle as a serializable, mutable object: identifiers, a version
 * number, asset, download and local locations, an MD5 string, a load type and a lowest supported
 * version. Each field has a plain getter and setter with no checks, so values, including null, are
 * stored exactly as given. The no-arg constructor leaves strings null and numbers 0 until setters
 * fill them. toString prints a subset of the fields for logging.
 */
package com.quanoto.modules.weex.model;

import com.quanoto.annotation.NotProguard;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class WxBundle implements Serializable, NotProguard {
    /**
     * A fixed value keeps already-serialized instances readable after edits to the class that
     * would change the computed default id.
     */
    private static final long serialVersionUID = 6135838485304362869L;
    private String belongAppVersion;
    private String bundleId;
    private long bundleVersion;
    private String fileAssetsDir;
    private String fileDownLoadUrl;
    private String fileLocalDir;
    private String MD5Verify;
    private int loadType;
    private int lowestSupportVersion;


    private String bundleModule;

    static {
        ReportUtil.addClassCallTime(1733170624);
        ReportUtil.addClassCallTime(-2024340230);
    }

    public WxBundle() {
    }

    public String getBelongAppVersion() {
        return this.belongAppVersion;
    }

    public String getBundleId() {
        return this.bundleId;
    }

    public String getBundleModule() {
        return bundleModule;
    }

    public long getBundleVersion() {
        return this.bundleVersion;
    }

    public String getFileAssetsDir() {
        return this.fileAssetsDir;
    }

    public String getFileDownLoadUrl() {
        return this.fileDownLoadUrl;
    }

    public String getFileLocalDir() {
        return this.fileLocalDir;
    }

    public int getLoadType() {
        return this.loadType;
    }

    public int getLowestSupportVersion() {
        return this.lowestSupportVersion;
    }

    public String getMD5Verify() {
        return this.MD5Verify;
    }

    public void setBelongAppVersion(String belongAppVersion) {
        this.belongAppVersion = belongAppVersion;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public void setBundleModule(String bundleModule) {
        this.bundleModule = bundleModule;
    }

    public void setBundleVersion(long bundleVersion) {
        this.bundleVersion = bundleVersion;
    }

    public void setFileAssetsDir(String fileAssetsDir) {
        this.fileAssetsDir = fileAssetsDir;
    }

    public void setFileDownLoadUrl(String fileDownLoadUrl) {
        this.fileDownLoadUrl = fileDownLoadUrl;
    }

    public void setFileLocalDir(String fileLocalDir) {
        this.fileLocalDir = fileLocalDir;
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    public void setLowestSupportVersion(int lowestSupportVersion) {
        this.lowestSupportVersion = lowestSupportVersion;
    }

    public void setMD5Verify(String md5Verify) {
        this.MD5Verify = md5Verify;
    }

    @Override
    public String toString() {
        // Leaves out belongAppVersion, the directories, MD5Verify and bundleModule, and prints
        // unset strings as "null"; for example bundleId "a" with bundleVersion 3 and nothing else
        // set gives
        // "bundleId:a--bundleVersion:3--fileDownLoadUrl:null--loadType:0--lowestSupportVersion:0".
        return "bundleId:" + this.bundleId + "--bundleVersion:" + this.bundleVersion + "--fileDownLoadUrl:" + this.fileDownLoadUrl + "--loadType:" + this.loadType + "--lowestSupportVersion:" + this.lowestSupportVersion;
    }
}
