/*
 * Holds one upgrade record from the server and defines the preference keys it is saved under.
 * serializeData compares the incoming version with the saved one to set the unread flag, writes
 * each field under its own key, and finally stores a JSON copy of the whole object.
 * ApkDownloadService reads several of these keys by their literal strings, among them
 * new_package_size, upgrade_apk_url and upgrade_new_version, so the strings must stay in step.
 * isGooglePlay compares the app's channel with GOOGLE_MARKET.
 */
package com.quanoto.modules.update;

import com.quanoto.common.utils.AppInfo;
import app.util.PreferenceUtils;
import com.quanoto.base.util.json.JsonUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class Upgrade implements Serializable {

    /**
     * A fixed UID keeps objects written by Java serialization readable when fields are added or
     * removed.
     */
    private static final long serialVersionUID = 7399450960906691871L;

    public static final String UNREAD_UPGRADE  = "exist_unread_upgrade";
    public static final String UPGRADE_CHECK_COUNT = "upgrade_check_count_";
    public static final String UPGRADE_NEW_VERSION = "upgrade_new_version";
    public static final String UPGRADE_OLD_VERSION = "upgrade_old_version";
    // 新安装包的大小
    public static final String NEW_PACKAGE_SIZE = "new_package_size";
    public static final String UPGRADE_FORCE = "upgrade_force";
    public static final String UPGRADE_VERSION_NAME = "upgrade_version_name";
    public static final String UPGRADE_TITLE = "upgrade_title";
    public static final String UPGRADE_CONTENT = "upgrade_content";
    public static final String UPGRADE_APK_URL = "upgrade_apk_url";
    // 序列化到本地的字段
    public static final String UPGRADE_SERIALIZE = "upgrade_serialize";

    public static final String DOWN_LOADED_VERSION = "down_loaded_version";

    /**
     * serializeData treats only 1 as forced; 2 and any other value are stored as not forced.
     */
    public static final int FORCE_UPGRADE = 1;
    public static final int NOT_FORCE_UPGRADE = 2;

    /** google play渠道号 */
    public static final String GOOGLE_MARKET = "212200";

    public int startId;
    public int endId;

    private int versionCode;
    private String versionName;
    private String url;
    private int packageSize;
    private String content;
    private String title;
    private int forceUpdate;
    private int old_id;
    private int totalPopupThreshold;
    // 是否存在未读升级
    private boolean existUnReadUpgrade;

    static {
        ReportUtil.addClassCallTime(179245613);
    }

    /**
     * 是否是googleplay
     */
    public static boolean isGooglePlay() {
        return GOOGLE_MARKET.equals(AppInfo.getChannel());
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPackageSize() {
        return packageSize;
    }

    public void setPackageSize(int packageSize) {
        this.packageSize = packageSize;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public int getOld_id() {
        return old_id;
    }

    public void setOld_id(int old_id) {
        this.old_id = old_id;
    }

    public int getTotalPopupThreshold() {
        return totalPopupThreshold;
    }

    public void setTotalPopupThreshold(int totalPopupThreshold) {
        this.totalPopupThreshold = totalPopupThreshold;
    }

    public boolean getExistUnReadUpgrade() {
        return existUnReadUpgrade;
    }

    public void setExistUnReadUpgrade(boolean existUnReadUpgrade) {
        this.existUnReadUpgrade = existUnReadUpgrade;
    }

    // 序列化数据到本地
    public static void serializeData(Upgrade data) {
        // A null argument writes nothing and leaves every stored key unchanged.
        if (data != null) {
            // 只有当前保存的版本小于新版本时,才记录存在未读升级
            int newVer = PreferenceUtils.getInt(
                    UPGRADE_NEW_VERSION, 0);
            // This must run before UPGRADE_NEW_VERSION is overwritten below; for example, stored
            // 118 and incoming 120 marks an unread upgrade, while incoming 118 does not. The else
            // branch clears only the object's field, leaving any stored UNREAD_UPGRADE value as it
            // was.
            if (newVer < data.getVersionCode()) {
                data.setExistUnReadUpgrade(true);
                PreferenceUtils.saveBoolean(UNREAD_UPGRADE, true);
            } else {
                data.setExistUnReadUpgrade(false);
            }

            // 分别保存升级字段
            PreferenceUtils.saveInt(UPGRADE_NEW_VERSION, data.getVersionCode());
            PreferenceUtils.saveInt(UPGRADE_OLD_VERSION, data.getOld_id());
            PreferenceUtils.saveInt(NEW_PACKAGE_SIZE, data.getPackageSize());
            PreferenceUtils.saveBoolean(UPGRADE_FORCE,
                    data.getForceUpdate() == FORCE_UPGRADE);
            PreferenceUtils.saveString(UPGRADE_VERSION_NAME,
                    data.getVersionName());
            PreferenceUtils.saveString(UPGRADE_TITLE, data.getTitle());
            PreferenceUtils.saveString(UPGRADE_CONTENT, data.getContent());
            PreferenceUtils.saveString(UPGRADE_APK_URL, data.getUrl());

            // Written last, so the JSON includes the existUnReadUpgrade value set above.
            PreferenceUtils.saveString(UPGRADE_SERIALIZE,
                    JsonUtils.toJSONString(data));
        }
    }

}
