/*
 * Maps a page url, the primary key, to a bundle path plus the version, verification and exclusion
 * settings stored with it, as a database row. queryByURLKEY reads one row by url. queryAll reads
 * every row but returns only those whose cacheUpdateTime lies within the last fourteen days.
 * equals treats two items with the same toString text as equal.
 */
package com.quanoto.modules.weex.model;

import com.quanoto.annotation.NotProguard;
import com.valviren.oosqlite.OOColumn;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.log2.ErrorReporter;
import app.db.orm.ColumnIndex;
import app.db.orm.ColumnVersion;
import app.db.orm.DbObject;
import app.db.orm.PrimaryKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WxUrlMapItem extends DbObject implements  NotProguard,Serializable{
    private static final long serialVersionUID = 6125838485304362869L;
    @PrimaryKey
    @ColumnIndex(0)
    private String url;
    @ColumnIndex(1)
    private String bundlePath;
    private String minSuppVer;
    /**
     * Defaults to true until it is set.
     */
    private Boolean alwaysWeex = true;
    @ColumnVersion(8)
    private String excludeUrls;
    private String verifyUrlPath;
    private String verifyMD5;
    @ColumnVersion(11)
    private long cacheUpdateTime; //缓存更新时间

    static {
        ReportUtil.addClassCallTime(83510366);
        ReportUtil.addClassCallTime(-2024340230);
    }

    public String getUrl() {
        return url;
    }
    public String getBundlePath() {
        return bundlePath;
    }
    public String getMinSuppVer() {
        return minSuppVer;
    }
    public Boolean getAlwaysWeex() {
        return alwaysWeex;
    }
    public String getVerifyUrlPath() {
        return verifyUrlPath;
    }
    public String getVerifyMD5() {
        return verifyMD5;
    }
    public String getExcludeUrls() {
        return excludeUrls;
    }
    public long getCacheUpdateTime() {
        return cacheUpdateTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    public void setBundlePath(String bundlePath) {
        this.bundlePath = bundlePath;
    }
    public void setMinSuppVer(String minSuppVer) {
        this.minSuppVer = minSuppVer;
    }
    public void setAlwaysWeex(Boolean alwaysWeex) {
        this.alwaysWeex = alwaysWeex;
    }
    public void setVerifyUrlPath(String verifyUrlPath) {
        this.verifyUrlPath = verifyUrlPath;
    }
    public void setVerifyMD5(String verifyMD5) {
        this.verifyMD5 = verifyMD5;
    }
    public void setExcludeUrls(String excludeUrls) {
        this.excludeUrls = excludeUrls;
    }
    public void setCacheUpdateTime(long cacheUpdateTime) {
        this.cacheUpdateTime = cacheUpdateTime;
    }

    public static OOColumn getURLKEYColumn() {
        return DbObject.getColumn(WxUrlMapItem.class, 0);
    }
    public static OOColumn getBUNDLEPATHColumn() {
        return DbObject.getColumn(WxUrlMapItem.class, 1);
    }
    /**
     * With several rows for the key, the first one returned is used; with none, null is returned.
     */
    public static WxUrlMapItem queryByURLKEY(String urlKey) {
        List<WxUrlMapItem> urlMapItems = DbObject.query(WxUrlMapItem.class, DbObject.equalSelection(getURLKEYColumn(), urlKey));
        if(urlMapItems != null && urlMapItems.size()>0){
            return urlMapItems.get(0);
        }
        return null;
    }
    @Override
    public String toString() {
        return "url:"+url+"--bundlePath:"+bundlePath+"--minSuppVer:"+minSuppVer+"--alwaysWeex:"
                +alwaysWeex+"--excludeUrls:"+excludeUrls;
    }
    public static List<WxUrlMapItem> queryAll() {
        List<WxUrlMapItem> urlMapItems = DbObject.query(WxUrlMapItem.class, null);
        if(urlMapItems == null){
            urlMapItems = new ArrayList<>();
        }
        try{
            // Walks backwards so that removing an index does not shift the items not yet visited;
            // stale rows are dropped only from the returned list, not from the database.
            for(int pos = (urlMapItems.size()-1); pos >= 0; pos--){
                WxUrlMapItem wxUrlMapItem = urlMapItems.get(pos);
                //判断是否超过两周
                if(System.currentTimeMillis() - wxUrlMapItem.cacheUpdateTime > 14*24*60*60*1000){
                    urlMapItems.remove(pos);
                }
            }
        }catch (Throwable e){
            ErrorReporter.report(e);
        }

        return urlMapItems;
    }

    @Override
    public boolean equals(Object o){
        if(o == null || !(o instanceof  WxUrlMapItem)){
            return false;
        }
        WxUrlMapItem wxUrlItem = (WxUrlMapItem)o;
        // toString covers only url, bundlePath, minSuppVer, alwaysWeex and excludeUrls, so items
        // that differ only in verification fields or cacheUpdateTime compare equal; otherwise
        // DbObject's equals decides.
        return this.toString().equals(wxUrlItem.toString()) ? true : super.equals(o);
    }
}
