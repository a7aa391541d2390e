/*
 * Static helpers for fetching, checking and unpacking native-library patches. A PatchObject
 * describes an expected archive: downloadPatchObject fetches its URL through downloadToFile, which
 * uses the Downloader SDK when its singleton can be obtained and HttpURLConnection otherwise.
 * PatchObjectFileCheck then compares the file's size and MD5 with the object's fields, and any
 * failure is reported to Monitor. unzipPatchObject expands the archive beside itself and returns
 * one new PatchObject for each extracted .so file. The other helpers convert between bare library
 * names and file names, copy streams, delete trees and log timings; the only shared state is the
 * cached ABI string.
 */
package com.taobao.soloader;

import android.os.Build;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.soloader.SoLoaderConstants.SoLoaderError;
import com.taobao.soloader.object.PatchObject;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import static com.taobao.soloader.SoLoaderConstants.ERROR;
import static com.taobao.soloader.SoLoaderConstants.FILE_NOT_FIND;
import static com.taobao.soloader.SoLoaderConstants.SO_FILE_MD5_IS_INVALID;
import static com.taobao.soloader.SoLoaderConstants.SO_FILE_SIZE_IS_INVALID;
import static com.taobao.soloader.SoLoaderConstants.SO_OBJECT_IS_INVALID;
import static com.taobao.soloader.SoLoaderConstants.SUCCESS;

public class SoLoaderUtils {

    static {
        ReportUtil.addClassCallTime(-1299532395);
    }

    /**
     * Lowercased ABI cached by cpuType; null or empty means it has not been computed yet, so the
     * next call fills it.
     */
    private static String mAbi = null;

    /**
     * Returns the file's MD5 as 32 lowercase hex digits, or null if the file is null, missing or
     * not a regular file, or if reading it fails.
     */
    public static String getFileMD5(File file) {
        if (file == null || !file.exists() || !file.isFile()) {
            return null;
        }
        MessageDigest digest;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            closeIo(in);
            return null;
        }
        // Signum 1 makes the digest a non-negative number, and %032x pads it with leading zeros,
        // so a digest whose first byte is 0x0a still yields 32 characters starting with 0a.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return String.format("%032x", bigInt);

    }

    /**
     * An absent object or empty path reports FILE_NOT_FIND before the object's other fields are
     * validated.
     */
    public static SoLoaderError PatchObjectFileCheck(PatchObject patchObject) {
        if (patchObject == null || TextUtils.isEmpty(patchObject.patchFilePath)) {
            return FILE_NOT_FIND;
        }
        return PatchObjectFileCheck(patchObject, new File(patchObject.patchFilePath));
    }

    public static SoLoaderError PatchObjectFileCheck(PatchObject patchObject, File file) {
        // patchObjectValid already requires a non-empty size and md5, so both comparisons below
        // always run.
        if (!patchObjectValid(patchObject)) return SO_OBJECT_IS_INVALID;
        if (file == null || !file.exists()) {
            return FILE_NOT_FIND;
        }
        // Size is compared as a decimal string, so a size field of "1024" matches a 1024-byte file
        // but "01024" does not.
        if (!TextUtils.isEmpty(patchObject.size) && !TextUtils.equals(patchObject.size, String.valueOf(file.length()))) {
            return SO_FILE_SIZE_IS_INVALID;
        }
        // String.valueOf turns a null MD5, returned when the file cannot be read, into "null",
        // which never equals a real hex digest, so an unreadable file fails here.
        if (!TextUtils.isEmpty(patchObject.md5) && !TextUtils.equals(patchObject.md5, String.valueOf(getFileMD5(file)))) {
            return SO_FILE_MD5_IS_INVALID;
        }
        return SUCCESS;
    }

    /**
     * Renders the throwable's full stack trace as a string; a null throwable gives an empty
     * string.
     */
    public static String getStackTrace(Throwable e) {
        if (e == null) return "";
        StringWriter writer = null;
        PrintWriter printWriter = null;
        try {
            writer = new StringWriter();
            printWriter = new PrintWriter(writer);
            e.printStackTrace(printWriter);
            printWriter.flush();
            writer.flush();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (printWriter != null) {
                printWriter.close();
            }
        }
        // Closing a StringWriter has no effect on its buffer, so the trace can still be read after
        // the finally block.
        return writer.toString();
    }

    /**
     * Copies the stream to the file in 8 KB chunks, replacing any existing content; the output is
     * closed even on failure, but the input stream is left for the caller to close.
     */
    private static void inputStreamToFile(InputStream inputStream, File file) throws Exception {
        OutputStream output = null;
        try {
            output = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int length;
            while ((length = inputStream.read(buffer, 0, 8192)) != -1) {
                output.write(buffer, 0, length);
            }
        } finally {
            closeIo(output);
        }
    }

    public static void copyFileWithException(File src, File target) throws Exception {
        InputStream in = null;
        try {
            in = new FileInputStream(src);
            inputStreamToFile(in, target);
        } finally {
            closeIo(in);
        }
    }

    /**
     * Closes quietly: null is ignored, and any throwable from close is logged instead of being
     * propagated.
     */
    public static void closeIo(Closeable io) {
        try {
            if (io != null) io.close();
        } catch (Throwable e) {
            LogUtils.throwAble(e);
        }
    }

    /**
     * Returns Build.CPU_ABI in lowercase, falling back to armeabi when reading it throws or it is
     * empty; the value is computed once and then cached in mAbi.
     */
    public static String cpuType() {
        if (TextUtils.isEmpty(mAbi)) {
            try {
                mAbi = Build.CPU_ABI;
            } catch (Throwable e) {
                LogUtils.throwAble(e);
                mAbi = "armeabi";
            }
            if (TextUtils.isEmpty(mAbi)) {
                mAbi = "armeabi";
            }
            mAbi = mAbi.toLowerCase();
        }
        return mAbi;
    }


    /**
     * @param patchObject 解压文件
     */
    public static List<PatchObject> unzipPatchObject(PatchObject patchObject) throws Exception {
        // Returns null, not an empty list, when the object fails patchObjectValid or its archive
        // does not exist.
        if (!patchObjectValid(patchObject)) return null;
        File patchFile = new File(patchObject.patchFilePath);
        if (!patchFile.exists()) return null;
        // Entries are extracted into the archive's own folder, keeping their relative paths.
        File targetCacheDir = patchFile.getParentFile();
        InputStream inZip = null;
        ZipFile zipFile = null;
        List<PatchObject> result = new ArrayList<>();
        try {
            zipFile = new ZipFile(patchFile);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            String soName;
            PatchObject obj;
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry == null) continue;
                File target = new File(targetCacheDir, entry.getName());
                // Skips any entry whose resolved path would fall outside that folder, for example
                // a name like ../../x.so.
                if (!isInsideDir(targetCacheDir, target)) continue;
                if (entry.isDirectory()) {
                    if (!target.exists()) {
                        mkdirs(target);
                    }
                    continue;
                } else {
                    File parent = target.getParentFile();
                    if (parent != null && !parent.exists()) {
                        mkdirs(parent);
                    }
                }
                // inZip is reassigned for each entry and closed before the next one is opened.
                inZip = zipFile.getInputStream(entry);
                if (inZip == null) continue;
                inputStreamToFile(inZip, target);
                soName = target.getName();
                // Files not ending in .so are still written to disk but are not added to the
                // result.
                if (!target.exists() || TextUtils.isEmpty(soName) || !soName.endsWith(".so")) {
                    closeIo(inZip);
                    continue;
                }
                obj = new PatchObject();
                // Strips the extension and a lib prefix, so libfoo.so is recorded with the name
                // foo.
                soName = soName.replace(".so", "");
                if (soName.startsWith("lib")) {
                    soName = soName.substring("lib".length());
                }

                obj.patchFilePath = target.getAbsolutePath();
                obj.name = soName;
                obj.md5 = getFileMD5(target);
                obj.size = String.valueOf(target.length());
                // The cpu type is the name of the folder holding the file, so an entry
                // lib/arm64-v8a/libfoo.so gives arm64-v8a.
                obj.cpuType = target.getParentFile().getName().toLowerCase();
                result.add(obj);

                closeIo(inZip);
            }

        } finally {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                closeIo(zipFile);
            }
        }

        return result;
    }


    /**
     * Compares canonical paths, so .. segments and symlinks are resolved first; appending a
     * separator to the base stops a sibling such as /data/cache2 from matching /data/cache. A null
     * dir resolves to the working directory.
     */
    private static boolean isInsideDir(File dir, File target) throws IOException {
        String base = (dir != null ? dir : new File("")).getCanonicalPath();
        String path = target.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }


    /**
     * 下载补丁包
     */
    public static SoLoaderError downloadPatchObject(PatchObject patchObject) throws Exception {
        // A download URL and a destination path are both required; otherwise the generic ERROR is
        // returned and nothing is reported.
        if (patchObject == null || TextUtils.isEmpty(patchObject.downloadUrl) || TextUtils.isEmpty(patchObject.patchFilePath)) {
            return ERROR;
        }

        File file = new File(patchObject.patchFilePath);
        // A successful transfer is then checked against the expected size and MD5; a transfer
        // failure or a failed check is committed to Monitor with its code and message before it is
        // returned.
        SoLoaderError downloadError = downloadToFile(patchObject.downloadUrl, file);
        if (downloadError == SUCCESS) {
            downloadError = PatchObjectFileCheck(patchObject);
            if (downloadError != SUCCESS){
                Monitor.CommitUpdateFailed(patchObject.patchVersion,String.valueOf(downloadError.errorCode),downloadError.msg);
            }
        }else {
            Monitor.CommitUpdateFailed(patchObject.patchVersion,String.valueOf(downloadError.errorCode),downloadError.msg);
        }
        return downloadError;
    }

    /**
     * Uses a 3-second connect timeout; only HTTP 200 writes the body to the file, and any other
     * code returns DOWNLOAD_FAILED with that code appended to its message.
     */
    private static SoLoaderError downloadToFileUseHttp(String download, File file) throws Exception {
        SoLoaderError result;
        HttpURLConnection conn;
        InputStream inputStream = null;
        try {
            URL url = new URL(download);
            conn = (HttpURLConnection) url.openConnection();
            //设置连接超时时间
            conn.setConnectTimeout(3000);
            int code = conn.getResponseCode();
            if (HttpURLConnection.HTTP_OK == code) {
                inputStream = conn.getInputStream();
                if (inputStream != null) {
                    inputStreamToFile(inputStream, file);
                    inputStream.close();
                    return SUCCESS;
                }
                // DOWNLOAD_FAILED is copied before its msg is extended, so the shared constant
                // keeps its original text.
                result = SoLoaderConstants.DOWNLOAD_FAILED.copy();
                result.msg += "download inputStream is null";
                return result;
            }
            result = SoLoaderConstants.DOWNLOAD_FAILED.copy();
            result.msg += "ResponseCode is " + code;
        } finally {
            closeIo(inputStream);
        }
        return result;
    }

    /**
     * Queues a single item named after the target file and stored in the target's parent folder,
     * then blocks the calling thread until the SDK calls onFinish.
     */
    private static SoLoaderError downloadToFileUseTBDownloadSdk(String download, File file) throws Exception {
        DownloadRequest downloadRequest = new DownloadRequest();

        Item item = new Item();
        item.url = download;
        item.name = file.getName();
        downloadRequest.downloadList.add(item);
        downloadRequest.downloadParam.bizId = "soLoader";

        downloadRequest.downloadParam.fileStorePath = file.getParent();

        final CountDownLatch latch = new CountDownLatch(1);
        // A one-slot array lets the anonymous listener set the result; it starts as SUCCESS and
        // only onDownloadError replaces it.
        final SoLoaderError[] result = new SoLoaderError[1];
        result[0] = SUCCESS;
        Downloader.getInstance().download(downloadRequest, new DownloadListener() {

            @Override
            public void onDownloadFinish(String url, String path) {
                LogUtils.log_test(url + " : " + path);
            }

            @Override
            public void onDownloadError(String url, int code, String msg) {
                LogUtils.log_test(url + " : " + msg);
                result[0] = SoLoaderConstants.DOWNLOAD_FAILED.copy();
                result[0].msg += code + " msg:" + msg;
            }

            @Override
            public void onFinish(boolean ret) {
                // The latch is released only here, so the await below returns only after onFinish
                // has been called.
                latch.countDown();
            }

            @Override
            public void onDownloadStateChange(String url, boolean isDownloading) {
            }

            @Override
            public void onDownloadProgress(int progress) {
            }

            @Override
            public void onNetworkLimit(int unfinished, Param param, NetworkLimitCallback networkLimitCallback) {

            }

        });
        latch.await();
        return result[0];
    }

    /**
     * 将url 的资源下载到file
     * 采用两种策略，如果有淘宝下载sdk,就用淘宝下载sdk
     * 如果没有使用代码里的下载方式
     *
     * @param download 下载链接
     * @param file     保存的file
     */
    public static SoLoaderError downloadToFile(String download, File file) throws Exception {
        // If Downloader.getInstance throws or returns null, the HttpURLConnection path is used
        // instead.
        Downloader downloader = null;
        try {
            downloader = Downloader.getInstance();
        } catch (Throwable e) {
            LogUtils.throwAble(e);
        }
        return downloader != null ? downloadToFileUseTBDownloadSdk(download, file) : downloadToFileUseHttp(download, file);
    }


    /**
     * Requires a non-null object whose baseVersion, downloadUrl, md5, patchVersion and size are
     * all non-empty; patchFilePath is not checked here.
     */
    public static boolean patchObjectValid(PatchObject patchObject) {
        return patchObject != null
                && !TextUtils.isEmpty(patchObject.baseVersion)
                && !TextUtils.isEmpty(patchObject.downloadUrl)
                && !TextUtils.isEmpty(patchObject.md5)
                && !TextUtils.isEmpty(patchObject.patchVersion)
                && !TextUtils.isEmpty(patchObject.size);
    }

    /**
     * Reduces a file name to the bare library name, so libfoo.so becomes foo; null or empty input
     * is returned unchanged.
     */
    public static String cutSoName(String soName) {
        if (!TextUtils.isEmpty(soName)) {
            if (soName.startsWith("lib")) {
                soName = soName.substring("lib".length());
            }
            if (soName.endsWith(".so")) {
                soName = soName.replace(".so", "");
            }
        }
        return soName;
    }

    /**
     * Trims the input, then adds whatever lib prefix and .so suffix are missing, so " foo "
     * becomes libfoo.so; soName must not be null.
     */
    public static String reBuildSoName(String soName) {
        soName = soName.trim();
        if (!TextUtils.isEmpty(soName)) {
            if (!soName.startsWith("lib")) {
                soName = "lib" + soName;
            }
            if (!soName.endsWith(".so")) {
                soName = soName + ".so";
            }
        }
        return soName;
    }


    public static void calTime(Runnable runnable) {
        calTime(runnable, null);
    }

    /**
     * Runs the task on the calling thread and logs its wall-clock time in milliseconds, prefixed
     * with the tag when one is given.
     */
    public static void calTime(Runnable runnable, String tag) {
        long start = System.currentTimeMillis();
        runnable.run();
        long cost = System.currentTimeMillis() - start;
        LogUtils.log_test((tag == null ? "" : tag) + " cost : " + cost);
    }

    /**
     * Splits on semicolons, and String.split drops trailing empty tokens, so "foo;bar;" gives
     * [foo, bar]; the list from Arrays.asList has a fixed size, while empty input gives a new
     * empty ArrayList.
     */
    public static List<String> soNamesToList(String soNames) {
        List<String> result = new ArrayList<>();
        if (!TextUtils.isEmpty(soNames)) {
            result = Arrays.asList(soNames.split(";"));
        }
        return result;
    }

    /**
     * Cuts each name and appends a semicolon after it, skipping names that end up empty, so
     * [libfoo.so, bar] becomes "foo;bar;".
     */
    public static String listToSoNames(List<String> names) {
        StringBuilder builder = new StringBuilder();
        if (names != null && !names.isEmpty()) {
            String tmp;
            for (String name : names) {
                tmp = cutSoName(name);
                if (!TextUtils.isEmpty(tmp)) {
                    builder.append(tmp);
                    builder.append(";");
                }
            }
        }
        return builder.toString();
    }


    /**
     * 清理制定目录
     */
    public static boolean deleteDir(File dir) {
        // Deletes depth-first; a null or missing path counts as success, and the first child that
        // fails to delete stops the walk and returns false.
        if (dir == null || !dir.exists()) return true;
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String file : children) {
                    boolean success = deleteDir(new File(dir, file));
                    if (!success) {
                        return false;
                    }
                }
            }
        }
        return dir.delete();
    }

    /**
     * Parses a decimal long, returning 0 for null or unparsable input.
     */
    public static long getLong(String value) {
        long exceed = 0;
        try {
            exceed = Long.parseLong(value);
        } catch (Throwable e) {

        }
        return exceed;
    }


    /**
     * Creates the directory and its parents, retrying once if mkdirs returns false; an existing
     * path gives true, null gives false, and if mkdirs throws, the result is whether the path
     * exists afterwards.
     */
    public static boolean mkdirs(File file) {
        boolean result = true;
        if (file == null) {
            result = false;
        } else if (!file.exists()) {
            try {
                result = file.mkdirs();
                if (!result) {
                    result = file.mkdirs();
                }
            } catch (Throwable e) {
                result = file.exists();
            }
        }
        return result;
    }
}
