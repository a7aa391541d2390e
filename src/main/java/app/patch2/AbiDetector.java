/*
 * Finds which ARM native-library folders the installed APK ships by scanning the zip entries of
 * its source file. The result is a pair whose first flag means armeabi-v7a and whose second means
 * arm64-v8a. The first successful result is cached in a static field under the class lock, so
 * later calls skip the scan. A failure returns both flags false without caching, so the next call
 * scans again.
 */
package app.patch2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Pair;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 检测当前安装的Apk包是否支持对应的ABI架构
 */
public class AbiDetector {

    public static Pair<Boolean, Boolean> abiSupport;

    public static synchronized Pair<Boolean, Boolean> detectAbiSupport(Context context) {

        if (abiSupport != null) {
            return abiSupport;
        }
        ZipFile zf = null;
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            final String packageSourcePath = applicationInfo.sourceDir;
            zf = new ZipFile(packageSourcePath);
            final Enumeration<? extends ZipEntry> files = zf.entries();
            boolean arm64Bit = false;
            boolean arm32Bit = false;
            while (files.hasMoreElements()) {
                final ZipEntry entry = files.nextElement();
                final String entryName = entry.getName();
                // Entry names containing "../" are ignored. Matching is by prefix, so any file
                // under lib/arm64-v8a or lib/armeabi-v7a sets its flag.
                if (entryName != null && !entryName.contains("../")) {
                    if (entryName.startsWith("lib/arm64-v8a")) {
                        arm64Bit = true;
                    } else if (entryName.startsWith("lib/armeabi-v7a")) {
                        arm32Bit = true;
                    }
                }
                // Stops reading entries as soon as both folders have been seen.
                if (arm64Bit && arm32Bit) {
                    break;
                }
            }
            abiSupport = Pair.create(arm32Bit, arm64Bit);
            return abiSupport;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zf != null) {
                try {
                    zf.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return Pair.create(false, false);
    }
}
