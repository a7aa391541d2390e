/*
 * Extracts every entry of a zip file under a base directory, creating parent directories as
 * needed, and returns the paths of the extracted .js entries. Before an entry is written,
 * checkInsideDir compares canonical paths and stops with an IOException when the entry would land
 * outside the base directory. The base directory string is joined to entry names by plain
 * concatenation, so it is expected to end with a separator. The zip file itself is deleted once
 * every entry has been written.
 */
package app.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {
    public static File createFileWithDirs(String baseDir, String entryName) {
        // Creates each parent directory of a slash-separated entry name one level at a time. Base
        // "/d/" with "a/b/c.js" makes /d/a/ and /d/a/b/ and returns /d/a/b/c.js. A name without
        // '/' goes through File(baseDir, name) and creates no directories.
        String[] split = entryName.split("/");
        StringBuilder sb = new StringBuilder(baseDir);
        if (split.length > 1) {
            for (int i = 0; i < split.length - 1; i++) {
                sb.append(split[i]);
                sb.append("/");
                File dir = new File(sb.toString());
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }
            return new File(sb.toString(), split[split.length - 1]);
        }
        return new File(baseDir, entryName);
    }

    private static void checkInsideDir(String baseDir, File target) throws IOException {
        // An empty base means the current directory. Comparing with base plus a separator keeps a
        // sibling such as "/d/out2" from passing as inside "/d/out".
        String base = new File(baseDir.isEmpty() ? "." : baseDir).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        String path = target.getCanonicalPath();
        if (!path.equals(base) && !path.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target dir: " + target.getPath());
        }
    }

    public static List<String> unzip(File file, String imgLocalPath) throws IOException {
        // Returns the .js paths in archive order, each as base plus entry name. If any step
        // throws, the archive is not deleted, and the finally block still closes the zip and the
        // last pair of streams.
        ZipFile zipFile = new ZipFile(file);
        ArrayList arrayList = new ArrayList();
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            byte[] buffer = new byte[1024];
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                if (zipEntry.isDirectory()) {
                    // Use the directory name as already decoded by ZipFile
                    String dirPath = imgLocalPath + zipEntry.getName();
                    checkInsideDir(imgLocalPath, new File(dirPath));
                    // mkdir creates one level only; when files inside are written,
                    // createFileWithDirs makes any deeper parents that are still missing.
                    new File(dirPath).mkdir();
                } else {
                    String entryName = zipEntry.getName();
                    File target = entryName.split("/").length > 1
                            ? new File(imgLocalPath + entryName)
                            : new File(imgLocalPath, entryName);
                    checkInsideDir(imgLocalPath, target);
                    if (zipEntry.getName().endsWith(".js")) {
                        arrayList.add(imgLocalPath + zipEntry.getName());
                    }
                    bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(createFileWithDirs(imgLocalPath, zipEntry.getName())));
                    bufferedInputStream = new BufferedInputStream(zipFile.getInputStream(zipEntry));
                    while (true) {
                        int read = bufferedInputStream.read(buffer, 0, 1024);
                        if (read == -1) {
                            break;
                        } else {
                            bufferedOutputStream.write(buffer, 0, read);
                        }
                    }
                    // Each entry's streams are closed before the next entry is opened; closing
                    // them again in the finally block has no further effect.
                    bufferedInputStream.close();
                    bufferedOutputStream.close();
                }
            }
            // Reached only after the loop has written every entry.
            if (file.isFile()) {
                file.delete();
            }
            return arrayList;
        } finally {
            try {
                zipFile.close();
            } catch (Exception e4) {
            }
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (Exception e5) {
                }
            }
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (Exception e6) {
                }
            }
        }
    }
}
