/*
 * Checks whether an app with a given package name is installed by scanning the installed-package
 * list.
 */
package com.taobao.android.sns4android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

public class Utils {

    /**
     * 判断指定包名的应用是否安装
     *
     * @return 安装-true / 未安装-false
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // Null or empty names return false without querying the package manager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        // The application context is used, so the lookup does not depend on the context passed in.
        final PackageManager packageManager = context.getApplicationContext().getPackageManager();
        if (packageManager == null) {
            return false;
        }
        // 获取手机包信息获取列表
        List<PackageInfo> packageInfos = com.alibaba.wireless.security.aopsdk.replace.android.content.pm.PackageManager.getInstalledPackages(packageManager,
                0);
        // A null list is treated as no match, so the method returns false.
        if (packageInfos != null) {
            // 遍历列表查看是否有匹配的包名
            for (int i = 0; i < packageInfos.size(); i++) {
                PackageInfo packageInfo = packageInfos.get(i);
                // Package names are case-sensitive, so they are compared exactly.
                if (TextUtils.equals(packageName, packageInfo.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
