/*
 * Works on the patch directory flutter_patch/<md5> in app storage. It checks whether that
 * directory holds extracted files, deletes it, and unzips and validates a downloaded patch in
 * place. unzipAndValidate extracts the zip into its own directory through unzip. unzip rejects
 * entries that would land outside that directory, writes each file entry, deletes the zip and
 * returns the written paths. isPatchValid then requires at least two existing files, with .json
 * and .dilp files non-empty.
 */
package app.patch;

import android.text.TextUtils;

import fileutil.FileUtils2;
import app.util.StorageUtils2;
import app.util.ZipUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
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

public class PatchFileUtil {

    /**
     * True only when the md5 directory has more than one entry; a directory holding just the
     * downloaded patch.zip counts as having no patch files.
     */
    public static boolean hasPatchFiles(String md5) {
        if (TextUtils.isEmpty(md5)) {
            return false;
        }
        File file = StorageUtils2.getFilesSubDir("flutter_patch" + File.separator + md5);
        return file.exists() && file.listFiles().length > 1;
    }


    /**
     * 校验补丁的合法性
     *
     * @param filePaths 文件列表
     * @return 合法为TRUE
     */
    public static boolean isPatchValid(List<String> filePaths) {
        if (filePaths.isEmpty()) {
            return false;
        }

        // 补丁包中应至少有两个文件
        if (filePaths.size() <= 1) {
            return false;
        }

        // Every listed path must exist; only .json and .dilp files must also be non-empty, so a
        // zero-byte file of another type still passes.
        for (String filePath : filePaths) {
            File file = new File(filePath);
            if (!file.exists()) {
                return false;
            }
            // 如果是 json 文件或者 dilp,文件不能是空文件
            if ((filePath.endsWith(".json") || filePath.endsWith(".dilp")) && file.length() <= 0) {
                return false;
            }

        }
        return true;
    }

    /**
     * Removes the whole md5 directory with the zip and extracted files; an empty md5 returns early
     * so the flutter_patch parent itself is not the target.
     */
    public static void deletePatch(String md5) {
        if (TextUtils.isEmpty(md5)){
            return;
        }
        File dir = StorageUtils2.getFilesSubDir("flutter_patch" + File.separator + md5);
        FileUtils2.deleteRecursively(dir.getAbsolutePath());
    }

    /**
     * 解压文件
     *
     * @param srcFile  需要解压的文件
     * @param destPath 解压到的目录
     */
    public static  List<String> unzip(File srcFile, String destPath) throws IOException {
        // Entries are handled in the zip's own order; the returned list holds destPath-based paths
        // for file entries only, in that order.
        ZipFile zipFile = new ZipFile(srcFile);             //创建zip文件
        Enumeration enumeration = zipFile.entries();        //获取 zip 文件里的文件
        ZipEntry zipEntry = null;                           //每一项文件
        byte buffer[] = new byte[1024];                     //缓冲数据
        int length = 0;                                     //读取到缓冲区的长度
        InputStream in = null;                              //输入流
        OutputStream out = null;                            //输出流
        List<String> filePaths = new ArrayList<>();
        while (enumeration.hasMoreElements()) {
            zipEntry = (ZipEntry) enumeration.nextElement(); //获取该项
            try {
                // Each entry is checked before anything is written for it; a bad entry closes the
                // zip and aborts extraction, leaving files from earlier entries on disk.
                checkEntryInsideDir(destPath, zipEntry.getName());
            } catch (IOException e) {
                zipFile.close();
                throw e;
            }
            if (zipEntry.isDirectory()) {                   //如果是目录就创建目录
                String path = destPath + File.separator + zipEntry.getName();
                // Directory paths are re-decoded from ISO-8859-1 bytes as GB2312 before the
                // directory is made; file entries below are not converted this way.
                path = new String(path.getBytes("8859_1"), "GB2312");
                File file = new File(path);
                file.mkdir();
            } else {
                filePaths.add(destPath + File.separator + zipEntry.getName());
                try {
                    // Names containing aion.json are passed to createFileWithDirs with a leading
                    // slash; all other names are passed unchanged.
                    if (zipEntry.getName().contains("aion.json")){
                        out = new BufferedOutputStream(new FileOutputStream(ZipUtils.createFileWithDirs(destPath, "/" + zipEntry.getName())));
                    } else {
                        out = new BufferedOutputStream(new FileOutputStream(ZipUtils.createFileWithDirs(destPath, zipEntry.getName())));
                    }
                    in = new BufferedInputStream(zipFile.getInputStream(zipEntry));
                    // Copies in 1024-byte chunks until read returns -1.
                    while (true) {
                        length = in.read(buffer, 0, 1024);
                        if (length == -1) {
                            break;
                        }
                        out.write(buffer, 0, length);
                    }
                    in.close();
                    out.close();
                } catch (IOException e) {
                    // On a read or write failure all three resources are closed quietly so that
                    // the original exception is the one rethrown.
                    closeQuietly(in);
                    closeQuietly(out);
                    closeQuietly(zipFile);
                    throw e;
                }
            }
        }
        zipFile.close();
        // The zip is deleted only after every entry has been extracted, so on any failure it stays
        // on disk.
        if (srcFile.isFile()) {
            srcFile.delete();           //删除压缩包
        }
        return filePaths;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Canonical paths resolve .. segments: with destPath /d, entry ../x gives /x, which neither
     * equals /d nor starts with /d/, so it is rejected. The separator suffix stops /dx from
     * passing as inside /d.
     */
    private static void checkEntryInsideDir(String destPath, String entryName) throws IOException {
        String base = new File(destPath).getCanonicalPath();
        String target = new File(destPath, entryName).getCanonicalPath();
        if (!target.equals(base) && !target.startsWith(base + File.separator)) {
            throw new IOException("Invalid zip entry: " + entryName);
        }
    }

    /**
     * Extracts into the zip's own parent directory; an empty path, a missing file or any I/O error
     * gives false.
     */
    public static boolean unzipAndValidate(String zipFilePath) {
        if (TextUtils.isEmpty(zipFilePath)) {
            return false;
        }
        File file = new File(zipFilePath);
        if (!file.exists()){
            return false;
        }
        try {
            List<String> filePath = PatchFileUtil.unzip(file, file.getParent());
            return PatchFileUtil.isPatchValid(filePath);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
