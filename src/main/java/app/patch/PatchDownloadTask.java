/*
 * Downloads one patch zip from a URL into a directory named by its md5, verifies it and reports
 * the outcome to a DownloadListener2. The chained setters fill url, md5 and patchName. The
 * listener field is read only when a result is posted, so a result with no listener set is
 * dropped. startDownload builds an OkHttp request, streams the body to patch.zip, checks its MD5
 * with Md5Verifier, and on success records the directory in filePath. Results go through
 * TaskExecutor, which runs dispatchSuccess or dispatchError to call the listener.
 */
package app.patch;

import com.quanoto.modules.net.CookieSavingCallback;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.NetTrackModel;

import task.TaskExecutor;
import fileutil.FileUtils2;
import app.hash.Md5Utils;
import app.util.StorageUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载任务
 */
public class PatchDownloadTask {

    /**
     * Source of the download; it is also passed back with errors.
     */
    public String url;

    /**
     * Expected MD5 of the zip; it names the save directory and is compared by Md5Verifier, so it
     * must be set before start().
     */
    public String md5;

    public String patchName;

    /**
     * Set only after verification passes, to the directory holding patch.zip rather than to the
     * zip itself.
     */
    public String filePath;

    public DownloadListener2 listener;

    /**
     * Receives the outcome of start(); PatchDownloadManager implements it.
     */
    public interface DownloadListener2 {

        void onDownloadSucceeded(PatchDownloadTask task, String location);

        void onDownloadFailed(PatchDownloadTask task, String url,
                              int errorCode,String errorMsg);
    }

    public static PatchDownloadTask create() {
        return new PatchDownloadTask();
    }

    public void start() {
        startDownload();
    }

    public PatchDownloadTask setUrl(String url) {
        this.url = url;
        return this;
    }

    public PatchDownloadTask setListener(DownloadListener2 listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The listener is called through TaskExecutor rather than inline; a null listener drops the
     * error.
     */
    public final void postError(final DownloadListener2 listener, final String url,
                           final int errorCode,final String errorMsg) {
        if (listener == null) {
            return;
        }
        TaskExecutor.getInstance().execute(() -> dispatchError(listener, url, errorCode, errorMsg));
    }

    public final void postSuccess(final DownloadListener2 listener, final String url, final String location) {
        if (listener == null) {
            return;
        }
        TaskExecutor.getInstance().execute(() -> dispatchSuccess(listener, location));
    }

    public final void startDownload() {
        // Each md5 gets its own directory under flutter_patch, so different patches never share a
        // zip, while a repeated md5 reuses the same patch.zip.
        File saveFile = StorageUtils2.getFilesSubDir("flutter_patch" + File.separator + md5);
        if (!saveFile.exists()) {
            saveFile.mkdirs();
        }
        File file = new File(saveFile, "patch.zip");

        OkHttpClient client = QuanotoRequestEngine.sClient.newBuilder()
                .build();
        Request request;
        // An invalid or missing URL makes the builder throw, which becomes error -90004 before any
        // network call.
        try {
            Request.Builder builder = new Request.Builder();
            builder.tag(new NetTrackModel(false));
            builder.url(url);
            builder.addHeader("trackSource", "download");
            request = builder.build();
        } catch (Exception e) {
            e.printStackTrace();
            postError(listener, url, -90004, "参数不正确");
            return;
        }
        Call call =client.newCall(request);
        call.enqueue(new CookieSavingCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Transport failures use code -4, with the exception's message when there is one.
                if (e != null) {
                    postError(listener, url, -4, e.getLocalizedMessage());
                } else {
                    postError(listener, url, -4, "网络请求失败");
                }
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // Responses outside the 2xx range fail with -4 and leave the file untouched.
                if (response.isSuccessful()) {
                    InputStream inputStream = null;
                    OutputStream outputStream = null;
                    try {
                        ResponseBody body = response.body();
                        if (body == null) {
                            throw new NullPointerException("body == null");
                        }
                        inputStream = body.byteStream();

                        //返回响应码为206则支持断点续传
                        boolean isSupportRange = response.code() == 206;
                        // A 206 response appends to any existing patch.zip; any other success code
                        // overwrites it. Either way the whole file is then checked against md5.
                        outputStream = new FileOutputStream(file,isSupportRange);
                        // Copies in 10240-byte chunks until read returns -1 at end of stream.
                        byte[] buffer = new byte[10240];
                        int len = 0;
                        while ((len = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, len);
                        }
                        outputStream.flush();

                        // Verification reads the file back after the flush; a mismatch or read
                        // error gives null, which becomes error -1.
                        File dest = new Md5Verifier(md5).verify(file);

                        if (dest==null){
                            //校验失败
                            postError(listener, url, -1, "文件校验失败");
                        } else {
                            // filePath must be set before postSuccess because finishTaskCallbacks
                            // hands it to callers; it holds the directory, while the location
                            // passed on is the zip's own path.
                            filePath = file.getParent();
                            postSuccess(listener, url, file.getAbsolutePath());
                        }
                    } catch (Exception e) {
                        // Any failure while streaming, including a null body, is reported as -4
                        // with the exception message.
                        e.printStackTrace();
                        postError(listener, url, -4, e.getLocalizedMessage());
                    } finally {
                        // Streams are closed whether or not the copy succeeded; close failures are
                        // only printed, never reported.
                        try {
                            if (outputStream != null) {
                                outputStream.close();
                            }
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    postError(listener, url, -4, "response failed");
                }
            }
        });

    }

    /**
     * Passes this task so the listener can look up the callbacks registered for it.
     */
    private void dispatchError(DownloadListener2 listener, String url,
                               int errorCode,String errorMsg) {
        if (listener == null) {
            return;
        }
        listener.onDownloadFailed(this, url, errorCode,errorMsg);
    }

    private void dispatchSuccess(DownloadListener2 listener, String location) {
        if (listener == null) {
            return;
        }
        listener.onDownloadSucceeded(this, location);
    }

    public PatchDownloadTask setMd5(String md5) {
        this.md5 = md5;
        return this;
    }

    public PatchDownloadTask setPatchName(String patchName) {
        this.patchName = patchName;
        return this;
    }

    /**
     * Compares a file's MD5 with an expected value, returning the file on a match and null
     * otherwise.
     */
    public static class Md5Verifier {

        public String expectedMd5;

        public Md5Verifier(String expectedMd5) {
            this.expectedMd5 = expectedMd5;
        }

        /**
         * 计算文件的md5，并且校验文件md5和期望值
         *
         * @return {@code null} 如果计算的md5对比不相等，或者文件不存在
         */
        public File verify(File file) {
            // A null file, a mismatch or any exception all give null, so callers need a single
            // null check.
            if (file == null) {
                return null;
            }
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                // String.equals is case-sensitive, so the expected value must match computeMd5's
                // output exactly; a null expectedMd5 throws, is caught, and ends in null.
                if (this.expectedMd5.equals(Md5Utils.computeMd5(fileInputStream))) {
                    return file;
                } else {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                FileUtils2.closeQuietly(fileInputStream);
            }
            return null;
        }
    }
}
