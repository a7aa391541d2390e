/*
 * Serializable record of one Android patch: a Wi-Fi-only flag and a forced-restart flag held as
 * ints, the target version as a string, and three patch download URLs split by CPU ABI (32-bit,
 * 64-bit and both). The class only has getters, setters and toString. Nothing here picks a URL or
 * reads the flags, so callers decide which URL applies and what each flag value means.
 */
package com.quanoto.modules.tinker.model;

import java.io.Serializable;

public class PatchModel implements Serializable {

    /**
     * Carries the same value as HotSwapModel's serialVersionUID. It must stay unchanged for
     * previously serialized instances of this class to deserialize.
     */
    private static final long serialVersionUID = 6332160193168192688L;

    /**
     * 是否只在wifi连接时更新补丁
     */
    private int appPatchOnlyWifi;

    /**
     * 是否强制重启App
     */
    private int forceRestart;

    /**
     * 补丁对应的目标版本
     */
    private String targetVersionCode;

    /**
     * 差异更新差异包文件(armeabi)
     */
    private String appPatchUrlArm32;

    /**
     * 差异更新差异包文件(arm64-v8a)
     */
    private String appPatchUrlArm64;

    /**
     * 差异更新差异包文件(arm32 + arm64)
     */
    private String appPatchUrlUniversal;

    public int getAppPatchOnlyWifi() {
        return appPatchOnlyWifi;
    }

    public String getAppPatchUrlArm32() {
        return appPatchUrlArm32;
    }

    public String getAppPatchUrlArm64() {
        return appPatchUrlArm64;
    }

    public String getAppPatchUrlUniversal() {
        return appPatchUrlUniversal;
    }

    public int getForceRestart() {
        return forceRestart;
    }

    public String getTargetVersionCode() {
        return targetVersionCode;
    }

    public void setAppPatchOnlyWifi(int appPatchOnlyWifi) {
        this.appPatchOnlyWifi = appPatchOnlyWifi;
    }

    public void setAppPatchUrlArm32(String appPatchUrlArm32) {
        this.appPatchUrlArm32 = appPatchUrlArm32;
    }

    public void setAppPatchUrlArm64(String appPatchUrlArm64) {
        this.appPatchUrlArm64 = appPatchUrlArm64;
    }

    public void setAppPatchUrlUniversal(String appPatchUrlUniversal) {
        this.appPatchUrlUniversal = appPatchUrlUniversal;
    }

    public void setForceRestart(int forceRestart) {
        this.forceRestart = forceRestart;
    }

    public void setTargetVersionCode(String targetVersionCode) {
        this.targetVersionCode = targetVersionCode;
    }

    /**
     * The string fields are wrapped in single quotes, so an unset URL prints as 'null', which
     * tells it apart from an empty string ('').
     */
    @Override
    public String toString() {
        return "PatchModel{" +
                "appPatchOnlyWifi=" + appPatchOnlyWifi +
                ", forceRestart=" + forceRestart +
                ", targetVersionCode='" + targetVersionCode + '\'' +
                ", appPatchUrlArm32='" + appPatchUrlArm32 + '\'' +
                ", appPatchUrlArm64='" + appPatchUrlArm64 + '\'' +
                ", appPatchUrlUniversal='" + appPatchUrlUniversal + '\'' +
                '}';
    }
}
