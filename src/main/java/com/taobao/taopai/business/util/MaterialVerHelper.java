package com.taobao.taopai.business.util;

import android.content.Context;

/**
 * The material version that the client sends with its material requests (category lists, material
 * lists, the sticker catalog): the version of material packages that this client can read.
 */
public class MaterialVerHelper {

    /**
     * The version the material requests carry when the caller names none (the material type
     * request's own default).
     */
    public static final int DEFAULT_VERSION = 2;

    public static int getVer(Context context) {
        return getVer(context, DEFAULT_VERSION);
    }

    /**
     * No engine of this build reads a newer material format than the caller's, so the caller's
     * version is the one sent.
     */
    public static int getVer(Context context, int version) {
        return version;
    }
}
