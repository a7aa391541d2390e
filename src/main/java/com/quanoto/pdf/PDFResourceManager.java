/*
 * Manages a local copy of the viewer's script and page files in an app files subfolder. A version
 * check against a remote text file decides whether to download and extract a zip of those files,
 * and small helpers read and write files there. The same folder holds the JSON page memento that
 * loadMemento and saveMemento read and rewrite. Results on checkVersion's own network path are
 * posted to the main-thread handler, while the download path calls the callback directly from
 * DownloadTask's listener.
 */
package com.quanoto.pdf;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.util.StorageUtils2;
import com.quanoto.modules.net.DownloadTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class PDFResourceManager {
    public static final String assetsDir = StorageUtils2.getFilesSubDir("assets_pdf").getAbsolutePath();
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Cache that getViewScript fills on its first call.
     */
    public static String viewScript = null;
    public static String cachedVersion = null;

    public interface DownloadCallback {
        void success();
        void onProgress();
        void onError(int errorCode);
    }

    /**
     * Assets are reused only when the stored and remote versions are both non-empty and equal
     * after trimming. Any other outcome, including a missing local version file, downloads them
     * again. Code 0 means a failed request or an unsuccessful response, and code 1 means the body
     * could not be read. A null callback makes the call a no-op.
     */
    public static void checkVersion(final DownloadCallback callback) {
        if(callback == null) {
            return;
        }
        final String oldVersion = PDFResourceManager.readAssetFile("version.dat");
        // The connect timeout is 500 ms, so an unreachable server fails quickly into onError(0).
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(500L, TimeUnit.MILLISECONDS).build();
        Request request = new Request.Builder()
                .url("https://cdn.example/version2.dat").build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                PDFResourceManager.getMainHandler().post(() -> notifyError(callback));
            }

            @Override
            public void onResponse(Call call, Response response) {
                if(response.isSuccessful() && response.body() != null) {
                    // try-with-resources closes the body after string() reads it; the other branch
                    // closes the response explicitly.
                    try (ResponseBody body = response.body()) {
                        try {
                            String newVersion = body.string().trim();
                            if(!TextUtils.isEmpty(oldVersion) && !TextUtils.isEmpty(newVersion)
                                    && newVersion.equals(oldVersion)) {
                                PDFResourceManager.getMainHandler().post(() -> notifySuccess(callback));
                            } else {
                                // This call runs on OkHttp's callback thread rather than the main
                                // thread, because it is not posted.
                                PDFResourceManager.ensureAssets(callback);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            PDFResourceManager.getMainHandler().post(() -> notifyParseError(callback));
                        }
                    }
                } else {
                    response.close();
                    PDFResourceManager.getMainHandler().post(() -> notifyError(callback));
                }
            }

            private void notifyError(DownloadCallback callback) {
                callback.onError(0);
            }

            private void notifySuccess(DownloadCallback callback) {
                callback.success();
            }

            private void notifyParseError(DownloadCallback callback) {
                callback.onError(1);
            }
        });
    }

    public static void ensureAssets(final DownloadCallback cb) {
        downloadAssets(cb);
    }

    /**
     * Downloads the zip through DownloadTask and passes the resulting path and assetsDir to
     * ZipExtractor.unzip. success is reported only if unzip does not throw; otherwise the code is
     * 2. A failed download reports 3, and each progress event maps to an argument-less onProgress.
     */
    public static void downloadAssets(final DownloadCallback cb) {
        DownloadTask task = new DownloadTask("https://cdn.example/assets_pdf.zip",
                "pdf_res", "assets_pdf.zip", 0L);
        task.listener = new DownloadTask.DownloadListener3() {
            @Override
            public void onSuccess(String key, String path) {
                try {
                    ZipExtractor.unzip(path, assetsDir);
                    cb.success();
                } catch (Exception e) {
                    e.printStackTrace();
                    cb.onError(2);
                }
            }

            @Override
            public void onProgress(String key, long current, long total) {
                cb.onProgress();
            }

            @Override
            public void onFail(String key, int errCode, String errMsg) {
                cb.onError(3);
            }
        };
        task.execute();
    }

    public static String getViewScript() {
        // The cache is filled once with whatever readAssetFile returns, including an empty string,
        // so later changes to the file are not seen while the field is set.
        if (viewScript == null) {
            viewScript = readAssetFile("pdf_view.js");
        }
        return viewScript;
    }

    /**
     * Reads a whole file from assetsDir as UTF-8 into a buffer sized from available(). Any
     * failure, such as a missing file, returns an empty string rather than null.
     */
    public static String readAssetFile(String fileName) {
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(assetsDir + "/" + fileName);
            int lenght = inputStream.available();
            byte[] buffer = new byte[lenght];
            inputStream.read(buffer);
            inputStream.close();
            return new String(buffer, "utf-8");
        } catch (Exception e) {
            return "";
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static PDFMemento loadMemento(String pdfSavePath) {
        return PDFMemento.fromJson(readAssetFile("pdf_memento.json"), pdfSavePath);
    }

    /**
     * Reads, merges and writes back, so the stored array keeps other PDFs' entries; the write's
     * boolean result is ignored here.
     */
    public static void saveMemento(PDFMemento memento) {
        String filePath = "pdf_memento.json";
        String fileContent = memento.mergeInto(readAssetFile(filePath));
        writeAssetFile(filePath, fileContent);
    }

    /**
     * Overwrites the file with the content's bytes in the default charset and returns false on any
     * I/O error.
     */
    public static boolean writeAssetFile(String fileName, String content) {
        FileOutputStream outputStream = null;
        try {
            File file = new File(assetsDir + "/" + fileName);
            outputStream = new FileOutputStream(file);
            outputStream.write(content.getBytes());
            return true;
        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException e) {
            return false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }


}
