/*
 * Reports whether a package name is installed by listing installed packages and comparing names
 * without regard to case. It returns false on a null context, an empty name, a null list or any
 * exception. It also offers a garbage-collection request.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.alibaba.wireless.security.aopsdk.replace.android.content.pm.PackageManager;

import java.util.List;

public class PackageChecker {

     public static boolean isPackageInstalled(final Context context, final String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags of 0 return only basic info for each package, which is all the name comparison
            // needs.
            final List<PackageInfo> packageInfoList = PackageManager.getInstalledPackages(context.getPackageManager(), 0);
            if(packageInfoList == null){
                return false;
            }
            for (int index = 0; index < packageInfoList.size(); index++) {
                final PackageInfo packageInfo = packageInfoList.get(index);
                if (packageInfo.packageName.equalsIgnoreCase(packageName)) {
                    return true;
                }
            }
        } catch (final Exception ex) {
        }
        return false;
    }

    public static void requestGarbageCollection(){
        // Runtime.gc is only a hint, and the VM may skip the collection.
        Runtime.getRuntime().gc();
    }
}
