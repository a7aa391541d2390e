/*
 * Downloads and unpacks a zipped patch for the page and reports the unpacked folder. onEvent
 * builds a folder name and a zip name from the parameters and starts a DownloadTask; its
 * PatchDownloadListener owns the reply. If that task fails, the listener calls downloadPatch.
 * downloadPatch clears the folder, fetches the same URL with a client derived from
 * QuanotoRequestEngine.sClient, writes the body to the zip and unzips it beside itself.
 * downloadPatch never answers the page itself; only its listener does.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.bridge_plugin.BridgePlugin;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.net.CookieSavingCallback;
import com.quanoto.modules.net.DownloadTask;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.NetTrackModel;

import app.log2.ErrorReporter;
import app.util.StorageUtils2;
import app.util.ZipUtils;

import fileutil.FileUtils2;

import task.TaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import net.melsatia.ContextJsonCallback;

public class JsObserverDownloadFlutterPatch implements JsObserver {

    /**
     * Every outcome reaches the listener through TaskExecutor.runOnMainThread, so listener code
     * runs on the main thread, while the body is read inside the call's callback.
     */
    final void downloadPatch(String patchUrl, String dirPath, String fileName, DownloadTask.DownloadListener3 listener) {
        // 先删除原有文件
        File fileDir = new File(StorageUtils2.getDirPath(dirPath));
        // Wiping the folder before the fetch keeps the new zip and its unpacked files from mixing
        // with an older copy of the same patch.
        FileUtils2.deleteRecursively(fileDir.getAbsolutePath());

        if (!fileDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            fileDir.mkdirs();
        }
        File target = new File(fileDir, fileName);
        OkHttpClient.Builder builder = QuanotoRequestEngine.sClient.newBuilder();
        final OkHttpClient client = builder.build();
        Request request;
        // OkHttp's Request.Builder.url throws on a malformed URL. That case is reported with code
        // -90004 and never reaches the network.
        try {
            Request.Builder requestBuilder = new Request.Builder().tag(new NetTrackModel(false));
            requestBuilder.url(patchUrl).addHeader("trackSource", "download");
            request = requestBuilder.build();
        } catch (Exception e) {
            e.printStackTrace();
            TaskExecutor.getInstance().runOnMainThread(() -> listener.onFail(patchUrl, -90004, "参数不正确"));
            return;
        }
        Call call = client.newCall(request);
        call.enqueue(new CookieSavingCallback() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // Any status outside 200–299 is reported with code -4, the same code used for a
                // failed connection.
                if (!response.isSuccessful()) {
                    TaskExecutor.getInstance().runOnMainThread(() -> reportServerError(listener, patchUrl));
                    return;
                }

                InputStream is = null;
                byte[] buffer = new byte[10240];
                int len;
                FileOutputStream fos = null;
                try {
                    ResponseBody responseBody = response.body();
                    if (responseBody == null) {
                        throw new NullPointerException("body == null");
                    }
                    is = responseBody.byteStream();
                    // The file is opened in append mode only for a 206 partial response. Any other
                    // success code truncates the zip and rewrites it.
                    fos = new FileOutputStream(target, response.code() == 206);
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    fos.flush();
                } catch (final Exception e) {
                    e.printStackTrace();
                    TaskExecutor.getInstance().runOnMainThread(() -> reportNetworkErrorAfterWrite(listener, patchUrl));
                    return;
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // The zip is expanded into its own folder, so the success report passes the
                    // zip's path and callers use its parent as the patch folder.
                    ZipUtils.unzip(target, target.getParent());
                    TaskExecutor.getInstance().runOnMainThread(() -> reportDownloaded(listener, patchUrl, target));
                } catch (Exception e) {
                    e.printStackTrace();
                    TaskExecutor.getInstance().runOnMainThread(() -> reportUnzipError(listener, patchUrl));
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                TaskExecutor.getInstance().runOnMainThread(() -> reportNetworkError(listener, patchUrl));
            }

            private void reportNetworkError(DownloadTask.DownloadListener3 listener, String patchUrl) {
                listener.onFail(patchUrl, -4, "网络连接异常");
            }

            private void reportNetworkErrorAfterWrite(DownloadTask.DownloadListener3 listener, String patchUrl) {
                listener.onFail(patchUrl, -4, "网络连接异常");
            }

            private void reportDownloaded(DownloadTask.DownloadListener3 listener, String patchUrl, File target) {
                if (listener == null) {
                    return;
                }
                listener.onSuccess(patchUrl, target.getAbsolutePath());
            }

            private void reportUnzipError(DownloadTask.DownloadListener3 listener, String patchUrl) {
                listener.onFail(patchUrl, 1001, "解压缩失败");
            }

            private void reportServerError(DownloadTask.DownloadListener3 listener, String patchUrl) {
                listener.onFail(patchUrl, -4, "网络连接异常");
            }
        });
    }

    @Override
    public void onEvent(Context context, int callbackId, JSONObject params, ContextJsonCallback jsonCallback) throws JSONException,
            NumberFormatException {
        // Without a callback there is nobody to answer, so nothing is downloaded.
        if(jsonCallback == null) {
            return;
        }
        try {
            JSONObject resultData = new JSONObject();
            String patchUrl = params.getString("patchUrl");
            String patchName = params.getString("patchName");
            String patchVersionName = params.getString("patchVersionName");

            // If any of the three values is missing or empty, the method returns and the page gets
            // no reply.
            if (TextUtils.isEmpty(patchUrl) || TextUtils.isEmpty(patchName) || TextUtils.isEmpty(patchVersionName)) {
                return;
            }
            // For example, patchName home and patchVersionName 2 give fileName home_2, and dirPath
            // flutter_patch/home_2 with Android's / separator.
            String fileName = patchName.concat("_").concat(patchVersionName);
            String dirPath = "flutter_patch".concat(File.separator).concat(fileName);
            // Masking with 0x7FFFFFFF clears the sign bit, so the zip name never starts with a
            // minus. A hash of -5 becomes 2147483643.zip.
            String patchHash = String.valueOf(patchUrl.hashCode() & 0x7FFFFFFF).concat(".zip");

            DownloadTask downloadTask = new DownloadTask(patchUrl, dirPath, patchHash, 0L);
            downloadTask.listener = new PatchDownloadListener(this, resultData, jsonCallback, context, callbackId,
                    patchUrl, dirPath, patchHash);
            downloadTask.execute();

        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.upload(e);
            jsonCallback.onCallback(context, callbackId, BridgePlugin.assembleJsCallbackException(e));
        }
    }

    @Override
    public String getJsMethod() {
        return "DownloadFlutterPatch";
    }
}
