package com.quanoto.ui.update;

import android.os.Environment;

import java.io.File;

/** Where downloads (update packages, advert images) are saved: the app's folder on external storage. */
public final class PackageDownloader {

    private PackageDownloader() {
    }

    /** The download folder, created when missing; null while external storage is not mounted. */
    public static File getDownloadDir() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "acmecorp/shop");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }
}
