/*
 * Reads a text file from the app's assets into a UTF-8 string, returning an empty string instead
 * of throwing when the path is blank, names a directory on disk, or cannot be opened or read.
 */
package com.huawei.hms.framework.network.grs.h;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class DynamicXProvider {

    public static String readLocalConfig(String filePath, Context context) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }



        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        InputStream inputStream = null;
        try {
            File file = new File(filePath);

            if (file.isDirectory()) {
                return "";
            }

            inputStream = context.getAssets().open(filePath);
            byte[] bt = new byte[8 * 1024];


            int len = -1;
            // Copies in 8 KB chunks until read returns -1, writing only len bytes each time so a
            // short final chunk adds no stale bytes.
            while ((len = inputStream.read(bt)) != -1) {
                outputStream.write(bt, 0, len);
            }
            outputStream.flush();
            return new String(outputStream.toByteArray(), "UTF-8");
        } catch (IOException e) {
            // Any IOException, a missing asset included, ends here, so an empty result can mean an
            // empty file or a failure.
            Logger.w("c", "local config file is not exist.filename is {%s}", filePath);
            return "";
        } finally {
            IoUtils.closeSecure(outputStream);
            IoUtils.closeSecure(inputStream);
        }
    }

}
