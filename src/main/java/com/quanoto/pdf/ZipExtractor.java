package com.quanoto.pdf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipExtractor {
    public ZipExtractor() {
    }

    /**
     * Compares canonical paths so "..", "." and symlinks are resolved before the check. The
     * trailing separator keeps a sibling such as "/out2/x" from matching base "/out".
     */
    private static boolean isWithin(String basePath, File target) throws IOException {
        String path = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return path.equals(basePath) || path.startsWith(prefix);
    }

    public static void unzip(String zipFile, String descDir) {
        File pathFile;
        ZipFile zip;
        pathFile = new File(zipFile);
        zip = null;

        InputStream in = null;
        OutputStream out = null;
        File newFile = new File(descDir);
        if (!newFile.exists()) {
            newFile.mkdirs();
        }
        try {
            zip = new ZipFile(pathFile);
            // Taken after the directory is created, so the canonical form reflects the real path;
            // every entry is checked against this one value.
            String basePath = newFile.getCanonicalPath();
            for (Enumeration entries = zip.entries(); entries.hasMoreElements();) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String zipEntryName = entry.getName();
                String outPath = (descDir + "/" + zipEntryName).replace("\\*", "/");
                // Entries that resolve outside descDir are skipped silently; extraction continues
                // with the next entry.
                if (!isWithin(basePath, new File(outPath))) {
                    continue;
                }
                in = zip.getInputStream(entry);
                // Parent directories are created first. A directory entry ends in '/', so this
                // creates the directory itself, and the isDirectory check below then skips it.
                File file = new File(outPath.substring(0, outPath.lastIndexOf('/')));
                if (!file.exists()) {
                    file.mkdirs();
                }
                if (new File(outPath).isDirectory()) {
                    continue;
                }
                try {
                    out = new FileOutputStream(new File(outPath));
                    byte buf1[] = new byte[4096];
                    int len;
                    while ((len = in.read(buf1)) >= 0){
                        out.write(buf1, 0, len);
                    }
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure ends extraction. Files already written stay, and the caller gets no
            // signal.
            e.printStackTrace();
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
