/*
 * Describes an available app upgrade, parsed by fastjson from the appVersion response value, and
 * saves it. serializeData compares the incoming versionCode with the one saved earlier. When the
 * incoming code is newer, it marks both the object and a preference flag. It then writes every
 * field except totalPopupThreshold to preferences under the constants declared here. The other
 * members are accessors that fastjson fills.
 */
package com.quanoto.spring.model.app;

import app.util.PreferenceUtils;

import java.io.Serializable;

public class Upgrade implements Serializable{
    private static final long serialVersionUID = 7399450960906691871L;
    public static final String UNREAD_UPGRADE = "exist_unread_upgrade";
    public static final String DOWN_LOADED_VERSION = "down_loaded_version";
    public static final String NEW_PACKAGE_SIZE = "new_package_size";
    public static final String UPGRADE_TITLE = "upgrade_title";
    public static final String UPGRADE_CONTENT = "upgrade_content";
    public static final String UPGRADE_APK_URL = "upgrade_apk_url";
    public static final String UPGRADE_FORCE = "upgrade_force";
    public static final String UPGRADE_OLD_VERSION = "upgrade_old_version";
    public static final String UPGRADE_NEW_VERSION = "upgrade_new_version";
    public static final String UPGRADE_VERSION_NAME = "upgrade_version_name";
    public static final String GOOGLE_MARKET = "18";
    public static final String UPGRADE_CHECK_COUNT = "upgrade_check_count_";
    
    
    /**
     * forceUpdate is saved as a boolean that is true only for FORCE_UPGRADE; NOT_FORCE_UPGRADE, 0
     * or any other value all store false.
     */
    public final static int FORCE_UPGRADE = 0x01; // 强制升级
    public final static int NOT_FORCE_UPGRADE = 0x02; // 非强制升级

    private int versionCode;
    /**
     * Read and written through getOld_id and setOld_id, and saved under UPGRADE_OLD_VERSION.
     */
    private int oldVersion;
    private int packageSize;

    private String title;
    private String content;

    private String url;

    private boolean existUnReadUpgrade;
    private int forceUpdate;

    private String versionName;

    /**
     * Not saved by serializeData; it is only available on the parsed object.
     */
    private int totalPopupThreshold;

    /**
     * A null upgrade writes nothing. The stored version starts at 0 and is compared with the
     * incoming code. For example, saved 120 and incoming 121 sets the unread flag, while a second
     * call with 121 finds them equal and clears the flag on the object. UNREAD_UPGRADE is only
     * ever set to true in this method.
     */
    public static void serializeData(Upgrade upgrade){
        if (upgrade != null) {
            int officePackageVersionNo = PreferenceUtils.getInt(Upgrade.UPGRADE_NEW_VERSION, 0);
            if (officePackageVersionNo < upgrade.getVersionCode()) {
                upgrade.setExistUnReadUpgrade(true);
                PreferenceUtils.putBoolean(Upgrade.UNREAD_UPGRADE, true);
            }else{
                upgrade.setExistUnReadUpgrade(false);
            }
            // Overwritten after the comparison, even when the incoming code is lower, so the
            // unread check fires once for each new version.
            PreferenceUtils.saveInt(Upgrade.UPGRADE_NEW_VERSION, upgrade.getVersionCode());
            PreferenceUtils.saveInt(Upgrade.UPGRADE_OLD_VERSION, upgrade.getOld_id());
            PreferenceUtils.saveInt(Upgrade.NEW_PACKAGE_SIZE, upgrade.getPackageSize());
            PreferenceUtils.putBoolean(Upgrade.UPGRADE_FORCE, upgrade.getForceUpdate() == Upgrade.FORCE_UPGRADE);
            PreferenceUtils.saveString(Upgrade.UPGRADE_VERSION_NAME, upgrade.getVersionName());
    
            PreferenceUtils.saveString(Upgrade.UPGRADE_TITLE, upgrade.getTitle());
            PreferenceUtils.saveString(Upgrade.UPGRADE_CONTENT, upgrade.getContent());
            PreferenceUtils.saveString(Upgrade.UPGRADE_APK_URL, upgrade.getUrl());
        }
    }
    public String getContent() {
        return content;
    }

    public boolean getExistUnReadUpgrade() {
        return existUnReadUpgrade;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public int getOld_id() {
        return oldVersion;
    }

    public int getPackageSize() {
        return packageSize;
    }


    /**
     * 获取更新包标题
     *
     * @return String - 更新包标题
     */
    public String getTitle() {
        return title;
    }

    public int getTotalPopupThreshold() {
        return totalPopupThreshold;
    }

    /**
     * 获取apk包地址
     *
     * @return String--apk包地址
     */
    public String getUrl() {
        return url;
    }

    /**
     * 获取更新包versionCode
     *
     * @return int - versionCode
     */
    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * 设置更新包内容
     *
     * @param content - 更新包内容
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setExistUnReadUpgrade(boolean isReaded) {
        this.existUnReadUpgrade = isReaded;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setOld_id(int oldVersion) {
        this.oldVersion = oldVersion;
    }

    public void setPackageSize(int size) {
        this.packageSize = size;
    }

    /**
     * 设置更新包标题
     *
     * @param title - 更新包标题
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalPopupThreshold(int totalPopupThreshold) {
        this.totalPopupThreshold = totalPopupThreshold;
    }

    /**
     * 设置apk包地址
     *
     * @param path - apk包地址
     */
    public void setUrl(String path) {
        this.url = path;
    }

    /**
     * 设置更新包versionCode
     *
     * @param code - versionCode
     */
    public void setVersionCode(int code) {
        this.versionCode = code;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

}
