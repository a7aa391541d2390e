/*
 * Marks an Intent with the extra "activitybase_from_type_key" set to 1.
 */
package com.quanoto.notification;

import android.content.Intent;

/**
 * 跳转Intent构建帮助类
 */
public class IntentHelper {

    public static void setFromTypeExtra(Intent intent) {
        intent.putExtra("activitybase_from_type_key", 1);
    }

}
