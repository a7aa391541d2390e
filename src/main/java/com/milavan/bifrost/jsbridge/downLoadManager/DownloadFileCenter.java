/*
 * Turns a bundle URL into a local folder under the app's files directory and downloads the bundle
 * into it. Query parameters of the URL choose the model subfolder (__md__) and the file type
 * (__ft__), while DxEnvironment supplies the folder below that. downloadFile keeps one
 * DownloadFileWorker per URL in a map and adds a listener to it. On SUCCEED the listener unzips
 * zip bundles into the same folder and reports bundle.js, or reports the plain file. On FAILED it
 * reports an error, and either outcome drops the worker from the map. Every path builder checks,
 * by canonical path, that the result stays inside the base folder.
 */
package com.milavan.bifrost.jsbridge.downLoadManager;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import com.quanoto.common.utils.FileUtils;
import util.DxEnvironment;
import util.DynamicXProvider;
import util.AppContext2;

@Keep
public class DownloadFileCenter {

    private Context context;

    /**
     * Entries live only while a download is pending; both SUCCEED and FAILED remove the URL, so a
     * later call builds a fresh worker.
     */
    private HashMap<String,DownloadFileWorker> downloadManagers = new HashMap<String, DownloadFileWorker>(); //key就是url

    /**
     * Lazily creates the shared instance from the application context; synchronized so concurrent
     * first calls still create a single one.
     */
    public static synchronized DownloadFileCenter getInstance(Context context){
        if(mInstance == null){
            mInstance = new DownloadFileCenter(context.getApplicationContext());
        }

        return mInstance;
    }

    private static volatile DownloadFileCenter mInstance;

    /**
     * The field initializer for jsFilePath runs before this body, so this assignment replaces ""
     * with <filesDir>/bifrost_js_file/. The trailing separator lets the path builders append names
     * directly.
     */
    public DownloadFileCenter(Context context){
        this.context = context.getApplicationContext();

        jsFilePath = this.context.getFilesDir().getAbsolutePath() + File.separator + "bifrost_js_file" + File.separator;
    }

    /**
     * Deletes the whole __md__ folder of the URL. The emptiness check matters: with an empty
     * value, modelDir resolves to the base folder itself, which passes the inside check and would
     * wipe every bundle.
     */
    public boolean clearModelJsDirectory(final String url){
            String modelDir = jsFilePath + getBundleParam(url, "__md__") + File.separator;
            if (TextUtils.isEmpty(getBundleParam(url, "__md__")) || !isInsideJsFilePath(modelDir)) {
                return false;
            }
            return FileUtils.deleteDirectory(modelDir);
    }

    /**
     * Canonical paths resolve ".." and links before comparing, so a __md__ value of "../x" becomes
     * <filesDir>/x/ and fails. The appended separator keeps a sibling such as bifrost_js_file2/
     * from matching the prefix. An IOException counts as outside.
     */
    private boolean isInsideJsFilePath(String path) {
        try {
            String base = new File(jsFilePath).getCanonicalPath() + File.separator;
            String target = new File(path).getCanonicalPath() + File.separator;
            return target.startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Each call adds one more listener to the URL's worker. If that worker is already RUNNING,
     * startDownloadFile returns early, and the new listener is told when the running download
     * finishes. Listeners run on the main thread, because the worker posts to the main Looper.
     */
    public void downloadFile(final String url,FileDownloadListener callback){

        DownloadFileWorker manager;
        if (downloadManagers.get(url) != null) {
            manager = downloadManagers.get(url);
        } else {
            manager = new DownloadFileWorker(this.context);
            downloadManagers.put(url,manager);
        }

        final FileDownloadListener finalCallback = callback;

        manager.addListener(new DownloadFileWorker.StatusListener() {
            @Override
            public void onStatusChanged(String status) {
                if("SUCCEED".equals(status)){
                    // 从 map中删除
                    downloadManagers.remove(url);
                    // 解压下载好的文件（如果文件是zip的话）
                    if("zip".equals(getBundleType(url))){
                        try {
                            AppContext2.unzip(getZipFilePath(url), getFileDir(url));
                            if(FileUtils.exists(getJsFilePath(url))) {
                                if (finalCallback != null) {
                                    // Same path getJsFilePath(url) gives: the unpacked bundle.js
                                    // in the bundle folder.
                                    String filePath = getFileDir(url) + "bundle.js";
                                    finalCallback.onDownloadSuccess(filePath);
                                }
                            }else{
                                new File(getZipFilePath(url)).delete();
                                if (finalCallback != null) {
                                    finalCallback.onDownloadFailed("文件下载成功，但是解压失败");
                                }
                            }
                        }catch(Exception e) {
                            new File(getZipFilePath(url)).delete();
                            if (finalCallback != null) {
                                finalCallback.onDownloadFailed("文件下载成功，但是解压异常");
                            }
                        }
                    }
                    //如果是普通文本文件
                    else{
                        // For non-zip types the download target was bundle.js itself, so its
                        // presence decides success.
                        if(FileUtils.exists(getFilePath(url))) {
                            if (finalCallback != null) {
                                finalCallback.onDownloadSuccess(getFilePath(url));
                            }
                        }else{
                            if (finalCallback != null) {
                                finalCallback.onDownloadFailed("文件下载成功，但是本地找不到文件");
                            }
                        }
                    }
                }else if("FAILED".equals(status)){
                    // 从 map中删除
                    downloadManagers.remove(url);
                    if (finalCallback != null) {
                        finalCallback.onDownloadFailed("文件下载失败");
                    }
                }
            }
        });

        // getFileDir runs here on the caller's thread and creates the folder before the worker
        // thread writes its temp file into it.
        manager.startDownloadFile(getFileDir(url),getFilePath(url),url);

    }

    /**
     * Returns "" for an empty key or a missing parameter, never null from this method's own
     * branches, so callers can concatenate the result into paths.
     */
    public String getBundleParam(String url, String key){

        String result = "";

        if (TextUtils.isEmpty(key)) {
            return result;
        }

        Map<String, String> params = DynamicXProvider.parseUrlParams(url);
        if (params.containsKey(key)) {
            result = params.get(key);
        }
        return result;
    }

    /**
     * Defaults to "js" when __ft__ is absent; elsewhere only the exact value "zip" changes
     * behaviour.
     */
    public String getBundleType(String url){
        String identify = "js";

        Map<String, String> params = DynamicXProvider.parseUrlParams(url);
        if (params.containsKey("__ft__")) {
            identify = params.get("__ft__");
        }

        return identify;
    }

    /**
     * Layout is base + __md__ + "/" + bundle folder + "/". For example, md "home" and folder "v1"
     * give <filesDir>/bifrost_js_file/home/v1/. It throws before creating anything if the path
     * escapes the base, and it creates missing folders as a side effect of every path query.
     */
    public String getFileDir(String url){


        String filePath = jsFilePath + getBundleParam(url,"__md__") + File.separator + getBundleFolderFromUrl(url) + File.separator;

        if (!isInsideJsFilePath(filePath)) {
            throw new IllegalArgumentException("bundle path outside of js file directory: " + url);
        }

        File file = new File(filePath);
        if(!file.exists()){
            file.mkdirs();
        }

        return filePath;
    }

    /**
     * Download target: bundle.zip when __ft__ is "zip", otherwise bundle.js.
     */
    public String getFilePath(String url){

        String jsPath = getJsFilePath(url);
        String zipPath = getZipFilePath(url);

        String filePath = jsPath;

        String type = getBundleType(url);
        if(type.equals("zip")){
            filePath = zipPath;
        }

        return filePath;
    }

    /**
     * Returns the text of bundle.js when it exists, else null. For zip bundles that is the
     * previously unpacked file, so a cached zip alone does not count.
     */
    public String getFileUrlCache(String url){
        String result = null;

        String filePath = getJsFilePath(url);

        if (FileUtils.exists(filePath)) {
            File file = new File(filePath);
            result = FileUtils.readFile(file);
        }

        return result;
    }

    private String getBundleFolderFromUrl(String url){
        return DxEnvironment.getBundleFolder(url);
    }

    private String jsFilePath = "";

    public String getJsFilePath(String url){
        return getFileDir(url) + "bundle.js";
    }

    public String getZipFilePath(String url){
        return getFileDir(url) + "bundle.zip";
    }


}
