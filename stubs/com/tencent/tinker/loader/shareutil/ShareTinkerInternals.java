// Stand-in for Tinker's loader helpers (com.tencent.tinker.loader.shareutil.ShareTinkerInternals; Tinker
// gets stand-ins): the TINKER_ID is read from the manifest's application meta-data, as Tinker does.
package com.tencent.tinker.loader.shareutil;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ShareTinkerInternals {

    public static String getManifestTinkerID(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return null;
            }
            Object id = info.metaData.get("TINKER_ID");
            return id != null ? String.valueOf(id) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
