// Stand-in for the Phenix image-loading SDK of Taobao (com.taobao.phenix). Local images (file,
// asset, resource) are decoded with BitmapFactory off the main thread; network images are not
// fetched in this build and end with a failure event.
package com.taobao.phenix.request;

public final class SchemeInfo {

    public static final String FILE = "file://";
    public static final String ASSET = "asset://";
    public static final String RES = "res://";

    private SchemeInfo() {
    }

    public static String wrapFile(String path) {
        return path == null ? null : FILE + path;
    }

    public static String wrapAsset(String name) {
        return name == null ? null : ASSET + name;
    }

    public static String wrapRes(int resId) {
        return RES + resId;
    }
}
