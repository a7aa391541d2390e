/*
 * Turns an upgrade JSON response into an UpgradeInfo and copies it into shared preferences through
 * SpUtils, using the application context from HTApplication. parse decides whether the update is
 * forced by comparing the installed version code with the response's old_id. It decides whether
 * the upgrade is unread by comparing the incoming version code with the one saved by the previous
 * call.
 */
package com.quanoto.meta.upgrade;

import android.content.Context;

import com.quanoto.app.HTApplication;
import com.quanoto.common.utils.AppInfo;
import com.quanoto.common.utils.SpUtils;

import org.json.JSONObject;

public class UpgradeInfo {
    private int versionCode;
    private boolean forceUpdate;
    private String versionName;
    private String content;
    private String title;
    private long packageSize;
    private String apkUrl;
    private boolean hasUnreadUpgrade;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setPackageSize(long size) {
        this.packageSize = size;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHasUnreadUpgrade(boolean hasUnreadUpgrade) {
        this.hasUnreadUpgrade = hasUnreadUpgrade;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setApkUrl(String url) {
        this.apkUrl = url;
    }

    /**
     * Returns null only for a null object, and then touches no preferences. An exception part way
     * returns a partly filled info and can leave preferences partly written. The HTApplication
     * instance must already exist.
     */
    public static UpgradeInfo parse(JSONObject json) {
        if (null == json) {
            return null;
        }
        Context context = HTApplication.getInstance().getApplicationContext();
        UpgradeInfo info = new UpgradeInfo();
        try {
            int versionCode = json.optInt("versionCode");
            // Read as an int and widened to long when stored in the info.
            int packageSize = json.optInt("packageSize");
            int forceUpdate = json.optInt("forceUpdate");
            int oldVersionCode = json.optInt("old_id");
            String versionName = json.optString("versionName");
            String title = json.optString("title");
            String content = json.optString("content");
            String url = json.optString("url");
            info.setVersionCode(versionCode);
            info.setVersionName(versionName);
            info.setContent(content);
            info.setTitle(title);
            info.setApkUrl(url);
            info.setPackageSize(packageSize);
            // The update is forced only when the installed version code is at most old_id and the
            // flag is 1. With old_id 42, installed version 40 is forced and installed version 43
            // is not. The upgrade_force preference below stores the raw flag whatever this
            // comparison gives.
            if (AppInfo.getVersionCode() <= oldVersionCode && forceUpdate == 1) {
                info.setForceUpdate(true);
            } else {
                info.setForceUpdate(false);
            }
            //判断是否含有未读更新
            int oldVersion = SpUtils.getInt(context, "upgrade_new_version", 0);
            if (oldVersion < versionCode) {
                info.setHasUnreadUpgrade(true);
                SpUtils.setBoolean(context, "exist_unread_upgrade", true);
            } else {
                info.setHasUnreadUpgrade(false);
            }
            //缓存更新信息
            SpUtils.setInt(context, "upgrade_new_version", versionCode);
            SpUtils.setInt(context, "upgrade_old_version", oldVersionCode);
            SpUtils.setInt(context, "new_package_size", packageSize);
            SpUtils.setBoolean(context, "upgrade_force", (forceUpdate == 1));
            SpUtils.setString(context, "upgrade_version_name", versionName);
            SpUtils.setString(context, "upgrade_title", title);
            SpUtils.setString(context, "upgrade_content", content);
            SpUtils.setString(context, "upgrade_apk_url", url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
}
