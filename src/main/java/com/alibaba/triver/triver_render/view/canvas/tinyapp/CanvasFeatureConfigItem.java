package com.alibaba.triver.triver_render.view.canvas.tinyapp;

import android.text.TextUtils;

/**
 * canvas特性黑白名单
 */
public class CanvasFeatureConfigItem {

    /**
     * 是否开关，true时检查黑名单，false时检查白名单
     */
    private boolean enabled;

    /**
     * appId黑名单
     */
    private String[] appIdBlackList;

    /**
     * appId白名单
     */
    private String[] appIdWhiteList;

    /**
     * set enable
     *
     * @param enable enable
     */
    public void setEnabled(Boolean enable) {
        // Null counts as false, so the whitelist rule applies.
        if (enable == null) {
            this.enabled = false;
        } else {
            this.enabled = enable;
        }
    }

    /**
     * set app id black list
     *
     * @param blackList black list
     */
    public void setAppIdBlackList(String[] blackList) {
        this.appIdBlackList = blackList;
    }

    /**
     * set app id white list
     *
     * @param appIdWhiteList white list
     */
    public void setAppIdWhiteList(String[] appIdWhiteList) {
        this.appIdWhiteList = appIdWhiteList;
    }

    /**
     * get enable
     *
     * @return enable
     */
    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * is enable
     *
     * @param appId app id
     * @return enable
     */
    public boolean isEnabled(String appId) {
        // Enabled means every app passes unless it is blacklisted; disabled means only whitelisted
        // apps pass. Example: enabled with blacklist {"a"} gives false for "a" and true for "b".
        if (this.enabled) {
            return !isInList(appIdBlackList, appId);
        } else {
            return isInList(appIdWhiteList, appId);
        }
    }


    /**
     * is in list
     *
     * @param list   list
     * @param appId appId
     * @return app in list
     */
    private boolean isInList(String[] list, String appId) {
        // An empty appId or a null or empty list is never a match, so such an app passes when
        // enabled and fails when disabled.
        if (!TextUtils.isEmpty(appId) && list != null && list.length > 0) {
            for (int i = 0; i < list.length; i++) {
                // Exact, case-sensitive comparison.
                if (TextUtils.equals(appId, list[i])) {
                    return true;
                }
            }
        }
        return false;
    }
}
