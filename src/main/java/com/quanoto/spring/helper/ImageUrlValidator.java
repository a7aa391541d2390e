package com.quanoto.spring.helper;

import android.text.TextUtils;

import com.quanoto.app.HTApplication;
import com.quanoto.common.utils.CacheDirUtils;
import com.quanoto.framework.util.FileNameUtils;

import java.io.File;

/**
 * Advert images are downloaded ahead into the "advertise" folder of the download cache, each
 * under {@link FileNameUtils#fromUrl(String)}; an image that is there is shown from the file.
 */
public final class ImageUrlValidator {

    private ImageUrlValidator() {
    }

    /** The downloaded copy of the image, or null when it is not there (yet). */
    public static String getLocalImagePath(String url) {
        String name = FileNameUtils.fromUrl(url);
        if (name == null) {
            return null;
        }
        File dir = new File(CacheDirUtils.getDirectory(HTApplication.getInstance().getApplicationContext(),
                "example/shop"), "advertise");
        File file = new File(dir, name);
        return file.isFile() ? file.getAbsolutePath() : null;
    }

    /** The url to load: the downloaded copy as a file url when there is one, else the url itself. */
    public static String validate(String url) {
        String path = getLocalImagePath(url);
        return TextUtils.isEmpty(path) ? url : "file://" + path;
    }
}
