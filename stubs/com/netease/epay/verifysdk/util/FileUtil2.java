// Stand-in for part of the NetEase verify SDK (com.netease.epay.verifysdk) that the tree lacks: written from its
// callers. There is no verification server: no check or scan ever passes.
package com.netease.epay.verifysdk.util;

import android.content.Context;

import com.netease.epay.sdk.base.util.FileUtil;

import java.io.File;

/** Files of the SDK: the OCR kit's model folder, deleting the kit's pictures, a file's MD5. */
public final class FileUtil2 {

    private FileUtil2() {
    }

    /** Where the OCR kit keeps its recognition models (the app's "epayverify_ocr" folder). */
    public static String getModelPath(Context context) {
        return FileUtil.getExternalFilePath(context, "epayverify_ocr");
    }

    public static void delete(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    public static String getFileMd5(File file) {
        return FileUtil.getMd5(file);
    }
}
