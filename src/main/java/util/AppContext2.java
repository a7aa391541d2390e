/*
 * Unzips a zip file into a folder one entry at a time, copying through a single 8 KB buffer.
 * Entries that resolve outside the folder are skipped, and existing files are overwritten.
 */
package util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded zip bundle (the JS bridge's DownloadFileCenter) into a folder; entries that
 * would land outside the folder are skipped.
 */
public final class AppContext2 {
    private AppContext2() {
    }

    public static void unzip(String zipPath, String outDir) throws IOException {
        File root = new File(outDir);
        root.mkdirs();
        // The trailing separator makes the prefix check exact: with root /a/b, an entry resolving
        // to /a/bc/x would pass a check against "/a/b" but fails against "/a/b/".
        String rootPath = root.getCanonicalPath() + File.separator;
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(zipPath); ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(root, entry.getName());
                if (!target.getCanonicalPath().startsWith(rootPath)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // A file entry can arrive before any entry for its folder, so the parent folders
                // are created first.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int n;
                    while ((n = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
