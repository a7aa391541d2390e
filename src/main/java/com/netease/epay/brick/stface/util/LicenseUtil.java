/*
 * Prepares the files the liveness SDK needs. copy resolves paths in a "senseTime2" folder under
 * the app's external files directory (or its internal files directory), copies three model files
 * and a license from assets there, and records the paths in static fields. If a stored update time
 * names a downloaded license file that exists, that file replaces the bundled license. copy must
 * run before checkModelFile or checkLicenseFile, because until then the static paths are null and
 * both checks return false.
 */
package com.netease.epay.brick.stface.util;

import android.content.Context;
import android.text.TextUtils;

import com.sensetime.senseid.sdk.liveness.interactive.common.util.FileUtil;

import java.io.File;

public class LicenseUtil {
    /**
     * Static paths shared with callers; they are null until copy runs.
     */
    public static String detectModelPath, alignModelPath, frameModelPath;
    public static String livenessLicPath;

    public static boolean copy(Context context) {
        detectModelPath = getExternalFilePath(context, "M_Detect_Hunter_SmallFace.model");
        alignModelPath = getExternalFilePath(context, "M_Align_occlusion.model");
        frameModelPath = getExternalFilePath(context, "M_Liveness_Cnn_half.model");
        livenessLicPath = getExternalFilePath(context, "SenseID_Liveness_Interactive.lic");

        FileUtil.copyAssetsToFile(context, "M_Detect_Hunter_SmallFace.model", detectModelPath);
        FileUtil.copyAssetsToFile(context, "M_Align_occlusion.model", alignModelPath);
        FileUtil.copyAssetsToFile(context, "M_Liveness_Cnn_half.model", frameModelPath);
        FileUtil.copyAssetsToFile(context, "SenseID_Liveness_Interactive.lic", livenessLicPath);

        // prefer an updated license file, if one was saved
        String licenseFile = null;
        // A saved license is named as the stored update time followed by this suffix, so a stored
        // value "X" resolves to "<files dir>/senseTime2/X#SenseTime_Face.lic".
        String licenseFileMime = "#SenseTime_Face.lic";
        String licenseFileUpdateTime = SpUtil.readString(context, "shared_st_face_lic_file_updatetime", "");
        if (!TextUtils.isEmpty(licenseFileUpdateTime)) {
            licenseFile = getExternalFilePath(context, licenseFileUpdateTime + licenseFileMime);
        }

        // With no stored update time, or no file at that path, the bundled license path set above
        // is kept.
        if (!TextUtils.isEmpty(licenseFile) && isFileExists(licenseFile)) {
            livenessLicPath = licenseFile;
        }

        // True only if all four files exist after copying. A failed copy shows up here only as
        // false, not as an exception.
        return (isFileExists(detectModelPath) && isFileExists(alignModelPath)
                && isFileExists(frameModelPath) && isFileExists(livenessLicPath));
    }

    public static boolean checkModelFile() {
        return (isFileExists(detectModelPath) && isFileExists(alignModelPath) && isFileExists(frameModelPath));
    }

    public static boolean checkLicenseFile() {
        return (isFileExists(livenessLicPath));
    }

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    // 外部目录
    public static String getExternalFilePath(Context context, String fileName) {
        String filePath = null;

        File externalFilesDir = context.getApplicationContext().getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files directory is used instead.
        if (externalFilesDir == null) {
            externalFilesDir = context.getApplicationContext().getFilesDir();
        }
        if (externalFilesDir != null) {
            String dirPath = externalFilesDir.getAbsolutePath() + File.separator + "senseTime2";
            File dir = new File(dirPath);
            // The folder is created on first use. The file path is returned even if mkdir fails,
            // and the existence checks catch that later.
            if (!dir.exists()) {
                dir.mkdir();
            }
            filePath = dirPath + File.separator + fileName;
        }

        // Null only when neither directory is available; isFileExists treats a null path as a
        // missing file.
        return filePath;
    }
}
