/*
 * Builds local file paths for shared and advertising files under the directory from StorageUtils2,
 * plus share file names. Each path method tries a named subfolder first, creating it if needed,
 * and falls back to the base directory when the folder can't be made. The methods differ in
 * naming: some use the given name as is and some use its hashCode. findExistingSharePath layers an
 * existence check on top of resolveSharePath.
 */
package app.share;

import android.text.TextUtils;

import app.util.StorageUtils2;
import app.util.StringHelper;
import com.quanoto.base.util.StringUtils;

import java.io.File;

/**
 * 分享文件命名等工具类
 */

public class ShareFiles {

    /**
     * The file name is path.hashCode() in decimal, so it can be negative; for example a hash of
     * -123 gives ".../advertise/-123". Returns null for an empty path.
     */
    public static String getAdvertisePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        } else {
            File file = StorageUtils2.getOrCreateDir("");
            File shareDir = new File(file.getAbsolutePath() + File.separator + "advertise");
            String genralPath;
            if (shareDir.exists() || shareDir.mkdirs()) {
                genralPath = shareDir.getAbsolutePath() + File.separator + path.hashCode();
            } else {
                genralPath = file.getAbsolutePath() + File.separator + path.hashCode();
            }
            return genralPath;
        }
    }


    /**
     * Unlike resolveSharePath, the given name is appended unchanged, so both methods give
     * different files for the same input.
     */
    public static String getSharePath(String path) {
        if (!StringUtils.isNotBlank(path)) {
            return null;
        } else {
            File file = StorageUtils2.getOrCreateDir("");
            File shareDir = new File(file.getAbsolutePath() + "/share/");
            String savePath;
            if (shareDir.exists() || shareDir.mkdirs()) {
                savePath = shareDir.getAbsolutePath() + File.separator + path;
            } else {
                savePath = file.getAbsolutePath() + File.separator + path;
            }
            return savePath;
        }
    }

    public static String resolveSharePath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        File file = StorageUtils2.getOrCreateDir("");
        String localPath = url;
        // A url that already lies under the base directory is taken as a local path and returned
        // unchanged; any other url maps to its hash code inside "share".
        if (!localPath.startsWith(file.getAbsolutePath())) {
            File shareDir = new File(file.getAbsolutePath() + "/share/");
            if (shareDir.exists() || shareDir.mkdirs()) {
                localPath = shareDir.getAbsolutePath() + File.separator + url.hashCode();
            } else {
                localPath = file.getAbsolutePath() + File.separator + url.hashCode();
            }
        }
        return localPath;
    }

    public static String findExistingSharePath(String url) {
        String localPath;
        try {
            localPath = resolveSharePath(url);
            if (!StringHelper.isNotEmpty(localPath)) {
                return null;
            }
            File saveFile = new File(localPath);
            // Returns the path only if a regular file is already there; a directory at that path,
            // a missing file or any exception gives null.
            return (saveFile.exists() && saveFile.isFile()) ? localPath : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same layout as getSharePath, but rooted at the external storage directory.
     */
    public static String getShareExternalPath(String path) {
        if (!StringUtils.isNotBlank(path)) {
            return null;
        } else {
            File file = StorageUtils2.getExternalStorageDir();
            File shareDir = new File(file.getAbsolutePath() + "/share/");
            String savePath;
            if (shareDir.exists() || shareDir.mkdirs()) {
                savePath = shareDir.getAbsolutePath() + File.separator + path;
            } else {
                savePath = file.getAbsolutePath() + File.separator + path;
            }
            return savePath;
        }
    }

    public static String buildJpgFileName(String url) {
        return buildFileName(url, "jpg");
    }

    public static String buildFileName(String url, String type) {
        return buildShareFileName(url, false, type);
    }

    /**
     * The name is "create_share_" plus the url, or plus the current time in milliseconds when the
     * url is blank.
     */
    public static String buildShareFileName(String url, boolean isMD5, String type) {
        String shareUrl = url;
        if (!StringUtils.isNotBlank(url)) {
            shareUrl = "create_share_" + System.currentTimeMillis();
        } else {
            shareUrl = "create_share_" + shareUrl;
        }

        // The extension is added only when the name has no dot at all: "abc" with "jpg" gives
        // "create_share_abc.jpg", while "a.png" stays "create_share_a.png".
        if (!shareUrl.contains(".") && StringUtils.isNotBlank(type)) {
            shareUrl += "." + type;
        }
        return shareUrl;
    }
}
