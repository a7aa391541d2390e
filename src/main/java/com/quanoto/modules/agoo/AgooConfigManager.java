/*
 * Decides whether an activity's page id is on a blacklist. The list comes from the
 * "headsup_black_page_list" config group, and defaultBlackPageList is used when the config returns
 * null. The list is read afresh on each isBlackPage call. listenConfigUpdate only logs changes.
 */
package com.quanoto.modules.agoo;

import android.app.Activity;

import account.ServiceRegistry;

import app.config.ConfigService;

import app.log.KLog;

import com.quanoto.modules.brick.component.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * desc:	黑名单页面列表配置
 */
public class AgooConfigManager {

    /**
     * A double-brace ArrayList of page ids, used whenever the config returns null. It is shared
     * and mutable.
     */
    public static final List<?> defaultBlackPageList = new ArrayList<String>(){
        {
            this.add("page_kla_productpage");
            this.add("page_kla_paywaypage");
            this.add("page_kla_buylayer");
            this.add("page_kla_submitpage");
            this.add("page_kla_searchpage");
            this.add("page_kla_searchkeypage");
        }
    };

    public static List<?> getBlackPageList() {
        // Called with a null callback, and its return value is taken as the current list as a raw
        // List.
        List tmpBlackPageList = ServiceRegistry.getService(ConfigService.class).observeConfigGroup(
                "headsup_black_page_list", "quanoto_android_message", List.class, null);
        List blackPageList = tmpBlackPageList;
        // A list is always returned. When config gives null, the fallback is this shared default
        // instance.
        if (null == blackPageList) {
            blackPageList = defaultBlackPageList;
        }
        KLog.debugFormatted("KLMSG", "AgooConfig", "get black list %s", blackPageList);
        return blackPageList;
    }

    public static boolean isBlackPage(Activity activity) {
        // Any activity that is not a BaseActivity is never treated as blacklisted.
        if (activity instanceof BaseActivity) {
            List blackPageList = getBlackPageList();
            if (null == blackPageList) {
                return false;
            }
            String spmbPageID = ((BaseActivity)activity).getSpmbPageID();
            // The match uses the list's contains, so a config list holding non-string entries will
            // not match a string page id.
            if (blackPageList.contains(spmbPageID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * desc:   配置更新回调
     *
     */
    public static void onConfigUpdate(List msgCategoryList) {
        KLog.debugFormatted("KLMSG", "AgooConfig", "on config update %s", msgCategoryList);
    }

    public static void listenConfigUpdate() {
        // The callback only logs the new list. isBlackPage fetches the list again each time
        // anyway.
        ServiceRegistry.getService(ConfigService.class).observeConfigGroup("headsup_black_page_list", "quanoto_android_message", List.class, msgCategoryList -> {
            onConfigUpdate(msgCategoryList);
        });
    }
}
