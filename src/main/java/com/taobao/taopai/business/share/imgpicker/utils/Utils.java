package com.taobao.taopai.business.share.imgpicker.utils;

import android.os.Environment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Storage helpers of the image picker. */
public class Utils {

    /** Whether external storage is mounted and writable. */
    public static boolean existSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** A new JPEG file name from the current time. */
    public static String getImageName() {
        return new SimpleDateFormat("'IMG_'yyyyMMdd_HHmmss_SSS'.jpg'", Locale.US).format(new Date());
    }
}
