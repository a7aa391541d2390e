/*
 * Copies an asset folder, with its nested folders, into a directory on disk. Each listed entry
 * that opens as a stream is copied to a file of the same name, and any entry that cannot be opened
 * becomes a subdirectory that is copied by recursion.
 */
package com.taobao.android.alimedia.ui.util;

import android.content.res.AssetManager;
import android.util.Log;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TPFileUtils {
    static {
        ReportUtil.addClassCallTime(-1312054575);
    }

    public static void doCopy(AssetManager assets, String assetPath, File outDir) throws Exception {
        for (String filename : assets.list(assetPath)) {
            File outFile = new File(outDir, filename);
            String infile = assetPath + File.separator + filename;
            // The asset root is passed as an empty path, so its entries are opened by their bare
            // name, without a leading separator.
            if (assetPath.equals("")) {
                infile = filename;
            }
            Log.e("tag", "========= assets: " + assetPath + "  filename: " + filename + " infile: " + infile + " outFile: " + outFile);
            boolean opened = false;
            try {
                try (InputStream in = assets.open(infile);
                        OutputStream out = new FileOutputStream(outFile)) {
                    opened = true;
                    copy(in, out);
                }
            } catch (IOException e) {
                // A failure after both streams opened is a real copy error, so the partial file is
                // deleted and the exception is rethrown.
                if (opened) {
                    outFile.delete();
                    throw e;
                }
                // opening failed, so treat the entry as a directory and copy it recursively
                outFile.mkdir();
                doCopy(assets, infile, outFile);
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while (-1 != (read = in.read(buffer))) {
            out.write(buffer, 0, read);
        }
    }
}
