package com.quanoto.modules.share.core.util;

import java.io.File;

import app.util.StorageUtils2;

/**
 * Names and places the pictures that pages save for the user to share (the gallery's
 * "quanoto" folder).
 */
public final class ShareFileUtils {

    private ShareFileUtils() {
    }

    /** The current milliseconds with the given extension, as the app's other saved pictures. */
    public static String generateFileName(String extension) {
        return System.currentTimeMillis() + "." + extension;
    }

    /** The path of that file in the pictures folder, which is created when missing. */
    public static String getSavePath(String fileName) {
        File dir = StorageUtils2.getPublicPicturesDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName).getAbsolutePath();
    }
}
